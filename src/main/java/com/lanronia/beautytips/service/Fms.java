/*
 * Turns incoming Firebase Cloud Messaging data messages into a system notification; tapping it
 * opens this app's MainActivity or a link from the payload. onMessageReceived stores the payload
 * values in instance fields, builds the tap PendingIntent, downloads the icon, then calls
 * showNotification, which reads those same fields, so they must be set first. A link naming
 * another installed app drops the message. showNotification uses a channel-based Notification from
 * API 26 on, and NotificationCompat with sound, vibration and an optional big picture below that.
 */
package com.lanronia.beautytips.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanronia.beautytips.MainActivity;
import com.lanronia.beautytips.R;
import com.lanronia.beautytips.service.util.BitmapDownloader;
import com.lanronia.beautytips.service.util.PackageIdExtractor;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class Fms extends FirebaseMessagingService {

    /**
     * Set once when the service instance is created, so every notification from one instance uses
     * the same ID and a newer one replaces the older. The int cast keeps only the low 32 bits; for
     * example, 4294967297 becomes 1, and the result can be negative.
     */
    long timestamp = new Date().getTime();
    Bitmap bigImage;
    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Notification notification;
    PendingIntent contentIntent;
    Intent intent;
    NotificationManager systemNotificationManager;
    /**
     * Used only from API 26 on; registering an existing channel ID again leaves the user's
     * settings for that channel in place.
     */
    String channelId = "channel_01";
    CharSequence channelName = "App Name";
    int channelImportance = NotificationManager.IMPORTANCE_HIGH;
    NotificationChannel channel;
    Bitmap iconBitmap;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    String title, iconUrl, bigImageUrl;
    String message;
    String exLink; // externalUrl

    private void showNotification() {
        // From API 26 every notification must name a channel, so lights and vibration come from
        // the channel here; the big image URL is not used on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                channel = new NotificationChannel(channelId, channelName, channelImportance);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(false);
                channel.enableLights(true);
                channel.enableVibration(true);

                notification = new Notification.Builder(getApplicationContext())
                        .setLargeIcon(iconBitmap)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new Notification.BigTextStyle().bigText(message))
                        .setSmallIcon(R.drawable.ic_stat_shop)
                        .setChannelId(channelId)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setOngoing(true)
                        .build();

                systemNotificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel is registered before notify, since a notification for an unknown
                // channel is not shown.
                systemNotificationManager.createNotificationChannel(channel);
                systemNotificationManager.notify((int)timestamp, notification);
            } catch (Exception e) { }


        }

        // Below API 26 there are no channels, so sound and vibration go on the builder, and a
        // present big image URL chooses the picture layout over long text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            try {
                if (bigImageUrl != null) {
                    bigImage = BitmapDownloader.downloadBitmapAlt(bigImageUrl);
                }

                if (bigImageUrl != null) {
                    // The vibrate pattern {1000, 1000} means wait one second, then vibrate for one
                    // second.
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(iconBitmap)
                            .setLargeIcon(iconBitmap)
                            .setSmallIcon(R.drawable.ic_stat_shop)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setOngoing(true)
                            .setVibrate(new long[]{1000, 1000})
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImage))
                            .setSound(defaultSoundUri)
                            .setAutoCancel(true)
                            .setShowWhen(true)
                            .setContentIntent(contentIntent);

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int)timestamp, notificationBuilder.build());
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(iconBitmap)
                            .setSmallIcon(R.drawable.ic_stat_shop)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setOngoing(true)
                            .setVibrate(new long[]{1000, 1000})
                            .setSound(defaultSoundUri)
                            .setAutoCancel(true)
                            .setShowWhen(true)
                            .setPriority(Integer.MAX_VALUE)
                            .setContentIntent(contentIntent);

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify((int)timestamp, notificationBuilder.build());
                }


            } catch (Exception e) { }
        }


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // Any exception here ends handling with no notification; it is logged.
        try {
            // Every value comes from the data payload, and an absent key gives null; the message's
            // notification part is only logged above.
            title = remoteMessage.getData().get("title");
            iconUrl = remoteMessage.getData().get("icon_url");
            bigImageUrl = remoteMessage.getData().get("big_image");
            message = remoteMessage.getData().get("message");
            exLink = remoteMessage.getData().get("ex_link");

            // With a null link this sets the tap to reopen MainActivity; CLEAR_TOP finishes any
            // activities above an existing instance of it.
            if (exLink != "") {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }


            if (exLink != null) {

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(exLink));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }

            // Request code 0 with FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent
            // before this one is created.
            contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);


            // Icon image
            if (exLink == null || PackageIdExtractor.extractPackageId(exLink).equals(getPackageName())) {
                // No link, or a link to this app's own package id, means the notification is
                // shown; a failed download leaves iconBitmap null.
                iconBitmap = BitmapDownloader.downloadBitmap(iconUrl);
            }else {
                if (getPackageManager().getLaunchIntentForPackage(PackageIdExtractor.extractPackageId(exLink)) != null) {
                    return;
                }else {
                    iconBitmap = BitmapDownloader.downloadBitmap(iconUrl);
                }
            }



            showNotification();


        } catch (Exception e) { Log.e("FirebaseMessageService", "Message not shown", e); }


    }

}
