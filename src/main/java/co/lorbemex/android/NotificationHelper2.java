/*
 * Posts high-priority alarm notifications that open UjetActivity when tapped, and cancels them by
 * id. The constructor keeps the application context and accent color and creates the alarm
 * channel; showNotification builds through createBuilder, attaches a PendingIntent from
 * createContentIntent under the same id, then briefly wakes the screen. createBuilder caches in
 * channelSupported whether the channel-aware builder constructor exists.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import co.lorbemex.android.activity.UjetActivity;

/**
 * Shows and cancels notifications.
 */
public class NotificationHelper2 {

    /**
     * Channel id shared by the constructor's channel creation and every notification posted by
     * showNotification.
     */
    private static final String CHANNEL_ALARM = "ujet_alarm_channel";

    public final Context context;
    public final int accentColor;
    /**
     * Null until createBuilder first runs, then true or false depending on whether the
     * channel-aware builder constructor was found.
     */
    public Boolean channelSupported;

    public NotificationHelper2(@NonNull Context context) {
        // Keeping the application context avoids tying the helper's lifetime to the component
        // passed in.
        this.context = context.getApplicationContext();

        // Light color of the notification channel
        accentColor = SessionManager.getStyle(context).getColorPrimary();

        // Entered on API 24 and 25 too, but createNotificationChannel returns early below 26, so a
        // channel is created only on 26 and above.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            createNotificationChannel(R.string.ujet_common_support, NotificationManager.IMPORTANCE_HIGH, CHANNEL_ALARM);
        }

    }

    @TargetApi(26)
    public final void createNotificationChannel(@StringRes int nameResId, int channelImportance, String id) {

        if (android.os.Build.VERSION.SDK_INT < 26) {
            return;
        }

        NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            Logger2.warning("Failed to get notification service");
            return;
        }

        // An existing channel is left as it is, so the light color, vibration and sound below
        // apply only when the channel is first created.
        NotificationChannel channel = manager.getNotificationChannel(id);
        if (channel != null) {
            Logger2.debug("Notification channel %s already exists", id);
            return;
        }

        channel = new NotificationChannel(id, context.getString(nameResId), channelImportance);
        channel.enableLights(true);
        channel.setLightColor(accentColor);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{500});
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());

        manager.createNotificationChannel(channel);
    }

    /**
     * The notification id doubles as the request code, so each id gets its own PendingIntent, and
     * FLAG_CANCEL_CURRENT replaces an earlier one with the same code. From API 31 a mutability
     * flag must be given, hence FLAG_IMMUTABLE.
     */
    public final PendingIntent createContentIntent(int id) {
        Intent intent = new Intent(context, UjetActivity.class);

        int flags;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        return PendingIntent.getActivity(context, id, intent, flags);
    }

    public final void cancelNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(id);
        }
    }
    /**
     * The first call tries the channel-aware constructor; if it throws NoSuchMethodError the old
     * constructor is used and the result cached, so later calls skip the attempt.
     */
    public final NotificationCompat.Builder createBuilder(String channelId) {
        // Try creating the builder using the NotificationChannel (v4 support library 26.1.0 or above)
        if (channelSupported == null) {
            try {
                channelSupported = true;
                return new NotificationCompat.Builder(context, channelId);
            } catch (NoSuchMethodError e) {
                Logger2.info("Not using v4 support library 26.1.0 or above");
                channelSupported = false;
                return new NotificationCompat.Builder(context);
            }

        } else {
            if (channelSupported) {
                return new NotificationCompat.Builder(context, channelId);

            } else {
                return new NotificationCompat.Builder(context);
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public final void showNotification(int id, @NonNull String message) {
        // Null or empty messages post nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Logger2.warning("NotificationManager is null");
            return;
        }
        Logger2.debug("Display notification for [%d] [%s]", id, message);

        // Get a title
        String title = AppInfo.getAppName(context);

        // Get an icon
        int iconResId = context.getApplicationInfo().icon;
        // An application without an icon falls back to the bundled default drawable, since a
        // notification needs a small icon.
        if (iconResId == 0) {
            iconResId = R.drawable.ujet_agent_default;
        }

        // The same id is used for notify and the content intent, so cancelNotification with that
        // id removes this notification; auto-cancel also removes it when tapped.
        notificationManager.notify(id, createBuilder(CHANNEL_ALARM)
                .setContentTitle(title)
                .setContentText(message)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(createContentIntent(id))
                .setSmallIcon(iconResId)
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setVibrate(new long[]{500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build());

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock turns the screen on and is acquired with a 15000 ms timeout, so it releases
            // itself without an explicit release call.
            int levelAndFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
            try {
                PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(levelAndFlags, "ujet:notification_wake");
                mWakeLock.acquire(15000L /* ms */);
            } catch (IllegalArgumentException e) {
                Logger2.error("Unable to create/acquire lock", e);
            }
        }
    }

}
