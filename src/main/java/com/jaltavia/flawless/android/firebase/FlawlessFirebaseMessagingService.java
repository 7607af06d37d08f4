/*
 * Turns incoming Firebase data messages into a check-in notification. Only messages that carry
 * both a "name" and a "message" value are shown: the name is formatted into the title and the
 * message becomes the text and ticker. Tapping the notification opens MainActivity. The
 * NotificationHelper and its NotificationManager are created lazily and kept on the
 * FlawlessApplication instance, so later messages reuse them. Any other message is dropped
 * silently.
 */
package com.jaltavia.flawless.android.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.NotificationHelper;
import com.jaltavia.flawless.android.main.MainActivity;

public class FlawlessFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = FlawlessFirebaseMessagingService.class
            .getSimpleName();

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        new StringBuilder("Got push message = ").append(message.getData().toString());

        // containsKey alone does not rule out null values, so the values are checked again once
        // read.
        if (message.getData().containsKey("name") && message.getData().containsKey("message")) {
            String name = (String) message.getData().get("name");
            String msg = (String) message.getData().get("message");

            if (name != null && msg != null) {
                // The name fills the placeholder in the notify_check_in string resource.
                String title = getApplicationContext().getString(R.string.notify_check_in, name);

                // Show a check-in notification that opens the main screen
                FlawlessApplication application = (FlawlessApplication) getApplicationContext();
                // The helper lives on the application object, so it is created on the first
                // message and shared by all later ones.
                if (application.notificationHelper == null) {
                    application.notificationHelper = new NotificationHelper(application);
                }
                NotificationHelper notificationHelper = application.notificationHelper;
                Bitmap largeIcon = BitmapFactory.decodeResource(notificationHelper.application.getResources(), R.mipmap.ic_launcher);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.application).setLargeIcon(largeIcon).setSmallIcon(R.drawable.ic_star_white).setContentTitle(title).setContentText(msg).setTicker(msg)
                        .setColor(ContextCompat.getColor(notificationHelper.application, R.color.black)).setAutoCancel(true);
                FlawlessApplication context = notificationHelper.application;
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity, closing the
                // activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels the pending intent from an
                // earlier notification and replaces it, so only the newest one is live.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
                if (notificationHelper.notificationManager == null) {
                    notificationHelper.notificationManager = (NotificationManager) notificationHelper.application.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // The fixed id 1000 means each new check-in replaces the notification on screen
                // instead of adding another.
                notificationHelper.notificationManager.notify(1000, builder.build());
            }
        }
    }

}
