/*
 * Stand-in for Firebase's push service, which no registry reached here serves. On a device
 * Firebase calls onMessageReceived once for each push; here a test or PushExample does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
