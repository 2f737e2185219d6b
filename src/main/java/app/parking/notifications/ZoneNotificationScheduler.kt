/*
 * Schedules up to two local notifications for a parking session, each as an exact wake-up alarm
 * that later broadcasts a prebuilt Notification to PMBroadcastReceiver. The time-remaining
 * reminder fires a chosen number of minutes before the stop time, and the session-end notice fires
 * at the stop time itself. The reminder uses the session's id as notification id and request code,
 * while the session-end notice uses the negated masterId, so the two PendingIntents stay apart
 * whenever that id is nonzero. The chosen reminder minutes are saved per notification id so
 * getReminderMinutes can read them back. showReminderPicker lets the user pick a new reminder
 * offset, which reschedules or cancels the reminder for that session.
 */
package app.parking.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.logging.Logger2
import app.prefs.PreferencesStore
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.notifications.PMBroadcastReceiver
import io.mitavik.utils.extensions.secondsToMillis
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; each call builds its own PreferencesStore and system services from
 * the context it is given.
 */
object ZoneNotificationScheduler {
    /**
     * Returns the number of minutes from when the notification
     * should go off before the expiration of the zone.
     */
    fun getReminderMinutes(context: Context, notificationId: Int): Int {
        // Reads the value that scheduleRemainingNotification last stored for this id.
        return PreferencesStore(context).getParkingSessionsReminder(notificationId)
    }

    fun formatRemainingTime(context: Context, minutes: Int): String {
        // Zero gets its own "immediate" wording; any other count is put into the reminder
        // template, so 15 gives the template filled with "15".
        return if (minutes == 0) {
            (context.getString(R.string.zone_removal_reminder_immediate))
        } else {
            context.resources.getString(R.string.zone_removal_reminder_text, minutes.toString())
        }
    }

    /**
     * The alarm uses wall-clock epoch milliseconds with RTC_WAKEUP, so it can wake the device.
     * Times already in the past are dropped quietly and never fire.
     */
    private fun scheduleAlarm(context: Context, intent: PendingIntent, time: ZonedDateTime) {
        val now = ZonedDateTime.now()
        Logger2.instance.log("Notification schedule:%s", time.toInstant().toEpochMilli() )
        //Check if the alarm has already passed.
        if (now.isAfter(time)) {
            Logger2.instance.log("Not scheduling notification.  It already passed.")
            return
        }

        Logger2.instance.log("Schedule Notification Time")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // AlarmManager replaces an alarm whose PendingIntent is equal, so scheduling the same
        // session again moves the alarm instead of adding a second one.
        AlarmManagerCompat.setExactAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            time.toInstant().toEpochMilli(),
            intent
        )
    }

    /**
     * Schedule the notifications.
     * 1:  A reminder of how much parking time remains (if configured).
     * 2:  Removal of timer (if configured).
     */
    fun scheduleNotifications(context: Context, info: ActionInfo) {
        val preferences = PreferencesStore(context)
        // The reminder is only scheduled when the remote-extension flag is off and the user has
        // turned reminders on.
        if ( !ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE) && preferences.isTimeRemainingReminder()) {
            // The Date holds a length of time in milliseconds, not a point in time; only its time
            // value is used.
            val stayDuration = Date(
                info.stopDateUtc.toInstant().toEpochMilli() -
                        info.startDateUtc.toInstant().toEpochMilli()
            )
            // Suppose the saved amount is 30 minutes but the stay lasts 20. Then 30 min is more
            // than 20 min, so the listed items (without the last one) are checked in order. Each
            // item has its template text removed, leaving a number, and the first item under 20
            // minutes wins. If no item fits, the result is 0, which cancels the reminder instead
            // of scheduling it. Each item must parse as an Int once the template text is removed.
            val minutesBefore = preferences.getTimeRemainingReminderAmount().let {
                // if the stay is too short, use the first listed amount that fits within it.
                if (TimeUnit.MINUTES.toMillis(it.toLong()) > stayDuration.time) {
                    context.resources.getStringArray(R.array.time_remaining_reminder_items).toMutableList().let {
                        // check all but the last item.
                        it.remove(it.last())
                        it.firstOrNull { item ->
                            TimeUnit.MINUTES.toMillis(
                                item.replace(context.getString(R.string.zone_removal_reminder_text, ""), "")
                                    .toInt().toLong()
                            ) < stayDuration.time
                        }?.replace(context.getString(R.string.zone_removal_reminder_text, ""), "")?.toInt() ?: 0
                    }
                } else it
            }
            scheduleRemainingNotification(context, info.zone, info.stopDateUtc, info.masterId, minutesBefore)
        }
        // The session-end notice depends only on its own preference; the feature flag does not
        // affect it.
        if (preferences.isSessionEnd()) {
            /** Now the code to schedule Zone expiration warning. **/
            Logger2.instance.log("Schedule time end notification.")

            val zone = info.zone
            // zone!! throws if the session has no zone.
            val text =
                context.resources.getString(R.string.zone_removal_text, zone!!.signageCode, zone.locationName)

            val notifyBuilder =
                NotificationCompat.Builder(context, context.getString(R.string.remote_notification_channel_id))
                    .setContentTitle(context.resources.getString(R.string.session_end_title))
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setSmallIcon(R.drawable.ic_notification_default)
                    .setWhen(info.stopDateUtc.toEpochSecond().secondsToMillis())
            notifyBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)

            val zoneActivity = Intent(context, ZoneActivity::class.java)

            // Negating masterId keeps this request code apart from the reminder's request code for
            // the same session.
            val contentIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(zoneActivity)
                .getPendingIntent(
                    info.masterId * -1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE )
            notifyBuilder.setContentIntent(contentIntent)

            // The notification is fully built now and travels in the intent extras, so its text is
            // fixed at scheduling time.
            val notificationToBeScheduled = notifyBuilder.build()

            val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
            notificationIntent.putExtra(PMBroadcastReceiver.notificationIdExtra, info.masterId * -1)
            notificationIntent.putExtra(PMBroadcastReceiver.notificationExtra, notificationToBeScheduled)

            // FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent, so
            // the broadcast carries the newest notification.
            val pendingIntent = PendingIntent.getBroadcast(
                context, info.masterId * -1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            scheduleAlarm(context, pendingIntent, info.stopDateUtc)  //Schedule the alarm.
        }

    }

    /**
     * Builds the reminder, saves minutesBefore for this id, then either sets the alarm or cancels
     * any earlier one.
     */
    private fun scheduleRemainingNotification(context: Context, zone: Zone?, time: ZonedDateTime, notificationId: Int, minutesBefore: Int) {
            Logger2.instance.log("Schedule tme remaining notification: $minutesBefore")

            // For a stop time of 14:00 and 15 minutes, this gives the epoch milliseconds of 13:45.
            // That value is shown as the notification time.
            val zoneRemainingTime = time.minusMinutes( minutesBefore.toLong()).toEpochSecond().secondsToMillis()

        val notificationText =
            context.resources.getString(
                R.string.zone_removal_text_reminder,
                zone!!.signageCode,
                zone.locationName,
                minutesBefore
            )
        val notifyBuilder =
            NotificationCompat.Builder(context, context.getString(R.string.remote_notification_channel_id))
                .setContentTitle(context.resources.getString(R.string.time_remaining_title))
                .setContentText(notificationText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_notification_default)
                .setWhen(zoneRemainingTime)
        notifyBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)

        val zoneActivity = Intent(context, ZoneActivity::class.java)

        val contentIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(zoneActivity)
            .getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        notifyBuilder.setContentIntent(contentIntent)
        val notificationToBeScheduled = notifyBuilder.build()
        val notificationIntent = Intent(context, PMBroadcastReceiver::class.java)
        notificationIntent.putExtra(PMBroadcastReceiver.notificationIdExtra, notificationId)
        notificationIntent.putExtra(PMBroadcastReceiver.notificationExtra, notificationToBeScheduled)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationId, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The value is saved even when it is 0, so getReminderMinutes reports 0 after a cancel.
        PreferencesStore(context).setParkingSessionsReminder(notificationId, minutesBefore)

        // Only positive offsets schedule an alarm; zero or negative values go to the cancel
        // branch.
        if (minutesBefore > 0) {
            val notifyTime =  time.minusMinutes(minutesBefore.toLong())
            scheduleAlarm(context, pendingIntent, notifyTime)
        } else {
            //Cancel any notification so it does not get scheduled
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The cancel matches by equal PendingIntent, which removes a reminder set earlier for
            // this notification id.
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * which is the position of the tapped item in reminder_items and is used as an index into
     * reminder_values. The two arrays must therefore line up in order and length.
     */
    private fun onItemSelected(context: Context, info: ActionInfo, listener: (Int) -> Unit, di: DialogInterface, which: Int) {
        val list = context.resources.getIntArray(R.array.reminder_values)
        val minutesBefore = list[which]
        scheduleRemainingNotification(context, info.zone, info.stopDateUtc, info.id, minutesBefore)
        // The caller learns the chosen minutes only after the reminder has been rescheduled or
        // cancelled.
        listener(list[which])
    }

    /**
     * The dialog lists reminder_items; a tap reschedules using info.id as the notification id.
     */
    fun showReminderPicker(context: Context, info: ActionInfo, listener: (Int) -> Unit) {
        val builder = AlertDialog.Builder(context)
        with(builder) {
            setTitle(context.resources.getString(R.string.title_zone_removal_reminder))
            setItems(R.array.reminder_items) { di: DialogInterface, which: Int ->
                onItemSelected(context, info, listener, di, which)
            }
        }
        builder.create().show()
    }
}
