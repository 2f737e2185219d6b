/*
 * Receives a broadcast that carries a ready-built notification and posts it. The notification and
 * its id come from the two extras named by the static fields, and the id defaults to 0 when that
 * extra is absent. After posting, a negative id also sends a session-ended broadcast.
 */
package io.mitavik.notifications;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import logging.Logger;

public class PMBroadcastReceiver extends BroadcastReceiver {
    /**
     * Senders must put the id and the notification under these exact extra names, or the defaults
     * apply.
     */
    public static String notificationIdExtra = "notification_id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("onReceive");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification = intent.getParcelableExtra(notificationExtra);
        // An absent id extra becomes 0, so such notifications share id 0 and replace one another.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        notificationManager.notify(id, notification);
        // Negative ids mark the notification posted when a parking session ends
        if (id < 0) {
            Logger.d("Send broadcast that session ended.");
            context.sendBroadcast(new Intent("broadcast_session_ended"));
        }
    }
}
