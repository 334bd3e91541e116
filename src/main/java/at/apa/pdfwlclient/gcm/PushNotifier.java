/*
 * Builds and posts one notification per push; tapping it opens SplashActivity with the Push
 * serialized under PUSHOBJECT. On Android N and above it also posts a group summary under the
 * fixed id 1000. On O and above it first creates a high-importance channel and attaches both
 * notifications to it. Each push is posted under its own notificationManagerId, so different ids
 * stack in the group while a repeated id replaces the earlier notification.
 */
package at.apa.pdfwlclient.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.splash.SplashActivity;

import timber.log.Timber;
public class PushNotifier {

    /**
     * Id of the group summary; every call reuses it, so only one summary exists per group.
     */
    private final int notificationId;


    PushNotifier() {
        notificationId = 1000;
    }

    public void showNotification(Context context, Push push) {
        Timber.i("bundledNotification: push=%s", push);
        String groupID = "group_" + context.getPackageName();
        int idNM = push.getNotificationManagerId();
        // A null or empty message becomes an empty body.
        String message = !TextUtils.isEmpty(push.getMessage()) ? push.getMessage() : "";
        String appName = APAWlApp.getAppName();
        String channelID = "channel_" + appName;

        Intent notifyIntent = new Intent(context, SplashActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notifyIntent.setAction("PUSH_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("PUSHOBJECT", push);
        notifyIntent.putExtras(bundle);

        // The request code is the push id plus one, so pushes with different ids get separate
        // PendingIntents. FLAG_UPDATE_CURRENT swaps in the latest extras when the same id comes
        // again, since extras do not make intents distinct.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, push.getNotificationManagerId() + 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(appName)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(notifyPendingIntent)
                .setAutoCancel(true)
                .setGroup(groupID);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            Intent notifyIntentBackgroundPush = new Intent(context, SplashActivity.class);
            notifyIntentBackgroundPush.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notifyIntentBackgroundPush.setAction("PUSH_ACTION");
            Bundle pushObject = new Bundle();
            pushObject.putSerializable("PUSHOBJECT", push);
            notifyIntentBackgroundPush.putExtras(pushObject);

            // The push's own request code, as for the content intent, so each action keeps its push.
            PendingIntent pendingIntentBackgroundPush = PendingIntent.getActivity(context, push.getNotificationManagerId() + 1, notifyIntentBackgroundPush, PendingIntent.FLAG_UPDATE_CURRENT);
            // Adds an open action whose target matches the content intent, labelled with
            // notification_issue_open.
            NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.icon_notification, context.getResources().getString(R.string.notification_issue_open), pendingIntentBackgroundPush).build();
            mBuilder.addAction(action);
        }

        // On N and above, also post a group summary notification.
        // On O and above, create the notification channel with light and vibration first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The summary shares the group id with the push notifications so the system bundles
            // them under it.
            NotificationCompat.Builder dummy_mBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(appName)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                    .setGroupSummary(true)
                    .setAutoCancel(true)
                    .setGroup(groupID);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelID,
                        APAWlApp.getAppName(),
                        NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // Values alternate off and on durations in milliseconds, starting with a 100 ms
                // delay.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                // Creating an existing channel again does not reset settings the user changed, so
                // calling this on every push does not undo them.
                manager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(channelID);
                dummy_mBuilder.setChannelId(channelID);
            }

            // The summary is posted before the child, under id 1000 rather than the push id.
            manager.notify(notificationId, dummy_mBuilder.build());
        }
        // Posted on every API level; below N it is the only notification shown.
        manager.notify(idNM, mBuilder.build());
    }
}
