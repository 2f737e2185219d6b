/*
 * Schedules up to two alarm-driven notifications for a parking session: a time-remaining reminder
 * some minutes before the end and a session-end notification at the end. schedule goes through
 * scheduleNotifications, which applies the preference and feature flag gates. Each builder method
 * then prepares a notification, wraps it in a broadcast PendingIntent for PMBroadcastReceiver and
 * passes it to scheduleAlarm. The reminder uses notificationId as its request code and the end
 * notification uses its negation, so the two alarms of one session do not replace each other. The
 * context is held weakly; once it is gone, nothing is scheduled.
 */
package notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.prefs.PreferencesStore
import app.settings.TimeOptions
import app.settings.getTimeRemainingReminderAmount
import app.settings.isSessionEnd
import app.settings.isTimeRemainingReminder
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.notifications.NotificationResourceIds
import io.mitavik.notifications.NotificationStringIds
import io.mitavik.notifications.PMBroadcastReceiver
import io.mitavik.utils.extensions.floorValue
import logging.Logger2
import tuples.DoublePair
import java.lang.ref.WeakReference
import java.time.Instant
import java.util.concurrent.TimeUnit

class ParkingReminderScheduler(context: Context, sharedPreferences: SharedPreferences) : ReminderScheduler {
    /**
     * Held weakly so the scheduler does not keep the context alive; every use goes through get()
     * and skips the work when that returns null.
     */
    private val contextRef = WeakReference(context)
    val prefs: SharedPreferences = sharedPreferences

    /**
     * Sets an exact wall-clock alarm that can wake the device and fire while idle, unless the time
     * has already passed.
     */
    private fun scheduleAlarm(context: Context, intent: PendingIntent, scheduledTime: Instant) {
        val now = Instant.now()
        Logger2.log("Notification schedule:%s", scheduledTime.toEpochMilli())

        // isAfter is strict, so a time equal to now is still scheduled; earlier times are dropped,
        // not fired at once.
        if (now.isAfter(scheduledTime)) {
            Logger2.log("Not scheduling notification.  It already passed.")
            return
        }

        Logger2.log("Schedule Notification Time")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP,
            scheduledTime.toEpochMilli(), intent)
    }

    private fun scheduleNotifications(
        start: Instant?,
        end: Instant?,
        signageCode: String,
        locationName: String,
        notificationId: Int
    ) {
        // Nothing is scheduled unless both start and end are present.
        if (!(start == null || end == null)) {
            val (parkingStartTime, parkingEndTime) = DoublePair(start, end)
            // With the REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE flag on, the local time-remaining
            // reminder is skipped; the end notification below does not depend on this flag.
            if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)) {
                if (prefs.isTimeRemainingReminder()) {
                    contextRef.get()?.let {
                        scheduleRemainingNotification(it, parkingStartTime, parkingEndTime, signageCode, locationName, notificationId)
                    }
                }
            }
            if (prefs.isSessionEnd()) {
                contextRef.get()?.let {
                    showEndNotification(it, signageCode, locationName, parkingEndTime, notificationId)
                }
            }
        }
    }

    /**
     * Builds the end notification, timestamped at the session end, and sets an alarm to deliver it
     * at that moment.
     */
    private fun showEndNotification(context: Context, signageCode: String, locationName: String, parkingEndTime: Instant, notificationId: Int) {
        Logger2.log("Schedule time end notification.")
        val contentText = context.resources.getString(NotificationStringIds.sessionEndText, signageCode, locationName)
        val notificationBuilder = NotificationCompat.Builder(context, context.getString(NotificationStringIds.channelId))
            .setContentTitle(context.resources.getString(NotificationStringIds.sessionEndTitle))
            .setContentText(contentText)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setSmallIcon(NotificationResourceIds.notificationLargeIconResId)
            .setWhen(parkingEndTime.toEpochMilli())

        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
        val notifyIntent = Intent()
        // Request code -notificationId keeps this PendingIntent apart from the reminder's;
        // FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
        val resultPendingIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(notifyIntent)
            .getPendingIntent(-notificationId, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentIntent(resultPendingIntent)
        val notification = notificationBuilder.build()

        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        // The receiver gets the built notification and the negated id as extras.
        notificationIntent.putExtra(PMBroadcastReceiver.notificationIdExtra, -notificationId)
        notificationIntent.putExtra(PMBroadcastReceiver.notificationExtra, notification)
        val pendingIntent = PendingIntent.getBroadcast(context, -notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        scheduleAlarm(context, pendingIntent, parkingEndTime)
    }

    /**
     * Works out how many minutes before the end to remind. It clamps the user's choice to the
     * session length, then either schedules the alarm or cancels a pending one.
     */
    private fun scheduleRemainingNotification(
        context: Context,
        parkingStartTime: Instant,
        parkingEndTime: Instant,
        signageCode: String,
        locationName: String,
        notificationId: Int
    ) {
        // Session length in milliseconds, used only for the clamp check below.
        var timeRemainingMilli = parkingEndTime.toEpochMilli() - parkingStartTime.toEpochMilli()
        var timeRemaining = prefs.getTimeRemainingReminderAmount()
        // Example: a 30-minute session (1,800,000 ms) with a 60-minute preference is too short, so
        // the amount becomes what floorValue picks from the option base times for 29 minutes (from
        // 1,799,999 ms); a null result or Int.MAX_VALUE stops all scheduling.
        if (TimeUnit.MINUTES.toMillis(timeRemaining.toLong()) > timeRemainingMilli) {
            val newTime = TimeOptions.options.map { it.baseTime }.floorValue(TimeUnit.MILLISECONDS.toMinutes(timeRemainingMilli - 1).toInt()) ?: return
            if (newTime == Int.MAX_VALUE) {
                return
            }
            timeRemaining = newTime
        }
        // From here this variable holds the reminder amount in minutes, not milliseconds; it
        // decides schedule versus cancel and is stored as the session reminder.
        timeRemainingMilli = timeRemaining.toLong()
        Logger2.log("Schedule tme remaining notification: " + timeRemaining)
        // Example: an end at 10:00 with a 15-minute amount gives an alarm at 9:45.
        val scheduledTime = parkingEndTime.minusMillis(TimeUnit.MINUTES.toMillis(timeRemaining.toLong()))

        // The text is formatted with signage code, location name and the minute count.
        val contentText = context.resources.getString(NotificationStringIds.timeRemainingText, signageCode, locationName, timeRemaining.toLong())

        val notificationBuilder = NotificationCompat.Builder(context, context.getString(NotificationStringIds.channelId))
            .setContentTitle(context.resources.getString(NotificationStringIds.timeRemainingTitle))
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(NotificationResourceIds.notificationLargeIconResId)
            .setWhen(scheduledTime.toEpochMilli())

        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
        val notifyIntent = Intent()
        val resultPendingIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(notifyIntent)
            .getPendingIntent(notificationId, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentIntent(resultPendingIntent)
        val notification = notificationBuilder.build()

        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        notificationIntent.putExtra(PMBroadcastReceiver.notificationIdExtra, notificationId)
        notificationIntent.putExtra(PMBroadcastReceiver.notificationExtra, notification)
        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // A positive amount stores the reminder and sets the alarm. Zero or less cancels an alarm
        // set earlier with a matching PendingIntent for this id.
        if (timeRemainingMilli > 0) {
            PreferencesStore(context).setParkingSessionsReminder(notificationId, timeRemainingMilli.toInt())
            scheduleAlarm(context, pendingIntent, scheduledTime)
        } else {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * The only entry point. scheduleNotifications takes signageCode and locationName before
     * notificationId, so the arguments are reordered here.
     */
    override fun schedule(start: Instant?, end: Instant?, notificationId: Int, signageCode: String, locationName: String) {
        scheduleNotifications(start, end, signageCode, locationName, notificationId)
    }

}
