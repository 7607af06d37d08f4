// Stand-in for the support library's NotificationCompat (android.support.v4.b.ak): its Builder d, built on Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class ak {

    public static class d {
        private static final String CHANNEL = "flawless";
        private final Context context;
        private final Notification.Builder builder;

        public d(Context context) {
            this.context = context;
            builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        }

        /** setLargeIcon. */
        public d a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** setSmallIcon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setTicker. */
        public d c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** setColor. */
        public d b(int color) {
            builder.setColor(color);
            return this;
        }

        /** setAutoCancel(true). */
        public d a() {
            builder.setAutoCancel(true);
            return this;
        }

        /** setContentIntent. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** build; from Android O the notification's channel is created first. */
        public Notification b() {
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL, context.getApplicationInfo().loadLabel(context.getPackageManager()),
                                NotificationManager.IMPORTANCE_DEFAULT));
            }
            return builder.build();
        }
    }
}
