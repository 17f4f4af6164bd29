/*
 * Copies whichever of the five system properties are set into a data bundle and wraps it in a
 * RemoteMessage. It hands that message to an Fms built by Robolectric, on a thread of its own, and
 * waits for that thread to finish. It then prints the title, text, large-icon size and tap target
 * of every notification that the shadow NotificationManager recorded.
 */
package com.lanronia.beautytips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanronia.beautytips.service.Fms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Does the host's part for one push: delivers the message given by the system properties title,
 * message, icon_url, big_image and ex_link to Fms as Firebase does, then prints what was posted.
 * The plain test command does not run it; the README gives the command that does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void deliverOnePush() throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("from", "example");
        // Unset properties are left out of the bundle, so Fms sees them as absent rather than
        // empty; with none set, only "from" is sent.
        for (String key : new String[] {"title", "message", "icon_url", "big_image", "ex_link"}) {
            if (System.getProperty(key) != null) {
                data.putString(key, System.getProperty(key));
            }
        }
        Fms fms = Robolectric.setupService(Fms.class);
        // onMessageReceived runs off the test thread, and join blocks until it returns, so the
        // shadow's list read below already holds whatever was posted.
        Thread firebase = new Thread(() -> fms.onMessageReceived(new RemoteMessage(data)));
        firebase.start();
        firebase.join();

        List<Notification> posted = shadowOf(fms.getSystemService(NotificationManager.class)).getAllNotifications();
        if (posted.isEmpty()) {
            System.out.println("No notification was posted.");
        }
        for (Notification notification : posted) {
            // The large icon is null when none was attached, for example when the icon_url
            // download failed, so it prints "none" instead of throwing.
            Bitmap icon = notification.getLargeIcon() == null ? null : notification.getLargeIcon().getBitmap();
            System.out.println("title: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\ntext: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + "\nlarge icon: " + (icon == null ? "none" : icon.getWidth() + "x" + icon.getHeight())
                    + "\ntap target: " + shadowOf(notification.contentIntent).getSavedIntent().toUri(0));
        }
    }
}
