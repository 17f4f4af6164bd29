/*
 * Stand-in for the support library's NotificationCompat in the build whose members carry short
 * names, which no registry reached here serves. Each member that Fms calls hands on to
 * android.app.Notification.Builder and its styles.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Large icon. */
        public Builder a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder a(Style style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Vibration pattern. */
        public Builder a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** Sound. */
        public Builder a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Tap target. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder b(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        public Builder c(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Priority. */
        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }

    public abstract static class Style {
        Notification.Style style;
    }

    public static class BigTextStyle extends Style {

        /** Big text. */
        public BigTextStyle a(CharSequence text) {
            style = new Notification.BigTextStyle().bigText(text);
            return this;
        }
    }

    public static class BigPictureStyle extends Style {

        /** Big picture. */
        public BigPictureStyle a(Bitmap picture) {
            style = new Notification.BigPictureStyle().bigPicture(picture);
            return this;
        }
    }
}
