/*
 * Posts and refreshes an ongoing parking-session notification with a live timer and extension
 * buttons, driven by alarms and explicit service starts. The companion functions are the entry
 * points: they set an alarm clock at the session's stop time or a wake-up alarm for a delayed
 * start, both aimed at NotificationSchedulingReceiver, and they start this service with SESSION_ID
 * and IS_NEW_NOTIFICATION extras. onStartCommand checks the user setting and feature flag and
 * validates the extras. A background coroutine then fetches the active session and, for extendable
 * sessions, the zone's duration options. showParkingNotification posts the notification under the
 * session id, which cancelNotification later uses to remove it along with its stop-time alarm.
 */
package io.mitavik.notifications

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.deeplink.SessionLinks
import app.settings.isUsePersistentNotifications
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.utils.DayDurationOptionsSelection
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationUtil
import io.mitavik.api.utils.HourMinutesDurationOptionsSelection
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.IntFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.notifications.networking.ActiveSessionRepo
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.nearestValue
import io.mitavik.utils.utils.Text
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ParkingNotificationService : Service() {

    /**
     * With a SupervisorJob, a failure in one launched fetch does not cancel the other coroutines
     * already running in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Created on the first accepted start command and reused by later start commands of the same
     * service instance.
     */
    private var activeSessionRepo: ActiveSessionRepo? = null

    /**
     * Target minute value for the minute-only extension button in buildDurationOption; it is 5
     * when the config has no value.
     */
    private val recommendedExtensionTime: Int = ConfigBehavior.getInt(IntFields.RECOMMENDED_EXTENSION_TIME, 5)

    /**
     * Largest allowed gap, in minutes, between recommendedExtensionTime and the value nearestValue
     * returns; a larger gap makes the button fall back to the first listed minute value.
     */
    private val toleranceFromRecommendedExtensionTime: Int = ConfigBehavior.getInt(IntFields.TOLERANCE_FROM_RECOMMENDED_EXTENSION_TIME, 5)

    companion object {
        // AlarmManager.cancel matches on an equal PendingIntent, so the intent is rebuilt with the
        // same receiver, extras and request code that scheduling used.
        private fun cancelAlarm(context: Context, id: Int, actionId: Int) {
            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
            createAlarmIntent(context, id, actionId)?.let { pendingIntent -> alarmManager.cancel(pendingIntent) }
        }

        // The request code is id * 2 + actionId, and the same code with FLAG_UPDATE_CURRENT replaces
        // an earlier alarm intent. This lets cancelAlarm rebuild an equal PendingIntent to cancel
        // it. Action 1 is the stop-time alarm clock and action 2 is the delayed start.
        private fun createAlarmIntent(context: Context, id: Int, actionId: Int): PendingIntent? {
            val intent = Intent(context, NotificationSchedulingReceiver::class.java)
            intent.putExtras(bundleOf(
                "SESSION_ID" to id,
                "DELAYED_ACTIONS" to actionId
            ))

            // Example: session 10 gets request code 21 for its stop-time alarm and 22 for its
            // delayed start. With actionId limited to 1 or 2, the codes of different sessions do
            // not overlap.
            return PendingIntent.getBroadcast(
                context,
                id * 2 + actionId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        @RequiresApi(Build.VERSION_CODES.N)
        private fun setAlarmClock(context: Context, actionInfo: ActionInfo) {
            val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager

            val pendingIntent = createAlarmIntent(context, actionInfo.id, 1)
            pendingIntent?.let {
                // Stop time is taken as wall-clock epoch milliseconds. An alarm clock fires at
                // that exact time even in idle mode, and the system shows it to the user as an
                // upcoming alarm.
                alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(actionInfo.stopDateUtc.toInstant().toEpochMilli(), pendingIntent), it)
            }
        }

        // The notification id equals the session id because showParkingNotification posts under
        // actionInfo.id. Only the stop-time alarm (action 1) is cancelled; a pending delayed start
        // stays.
        fun cancelNotification(context: Context, id: Int) {
            cancelAlarm(context, id, 1)

            val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.cancel(id)
        }

        fun cancelDelayedNotification(context: Context, id: Int) {
            cancelAlarm(context, id, 2)
        }

        // IS_NEW_NOTIFICATION is not put here, so Bundle.getBoolean in onStartCommand reads false
        // for this start.
        fun restartNotificationService(context: Context, actionId: Int, sessionId: Int) {
            cancelNotification(context, actionId)

            val serviceIntent = Intent(context, ParkingNotificationService::class.java)
            serviceIntent.putExtras(
                bundleOf(
                    "SESSION_ID" to sessionId,
                )
            )

            context.startService(serviceIntent)
        }

        // A time already in the past starts the service at once as a new session. Otherwise an
        // RTC_WAKEUP alarm is set that may fire in Doze but is not guaranteed to be exact.
        fun scheduleNotification(context: Context, id: Int, time: Long) {
            if (time < System.currentTimeMillis()) {
                startNotificationService(context, id, true)
            } else {
                val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
                val pendingIntent = createAlarmIntent(context, id, 2)

                pendingIntent?.let {
                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        time,
                        pendingIntent
                    )
                }
            }
        }

        /** Session ids whose notification the app has marked shown. */
        private val shownNotifications = mutableSetOf<Int>()

        // A delayed action that came due: the session's notification is (re)posted by the service.
        fun handleSessionAction(context: Context, sessionId: Int, isNewSession: Boolean) {
            startNotificationService(context, sessionId, isNewSession)
        }

        // Removes the notification together with both of its alarms.
        fun removeNotification(context: Context, id: Int) {
            cancelNotification(context, id)
            cancelDelayedNotification(context, id)
            // Clears the mark left by setNotificationShown(true).
            shownNotifications.remove(id)
        }

        // The session's end changed: the notification is posted again from the backend's state.
        fun updateNotification(context: Context, id: Int, expiresInMilli: Int) {
            restartNotificationService(context, id, id)
        }

        // Marking shown reposts the notification as an existing session. Unmarking only drops the
        // id from the set and leaves any posted notification in place.
        fun setNotificationShown(context: Context, id: Int, shown: Boolean) {
            if (shown) {
                shownNotifications.add(id)
                startNotificationService(context, id, false)
            } else {
                shownNotifications.remove(id)
            }
        }

        // Every companion path that posts a notification ends here or in
        // restartNotificationService; both use a plain startService.
        fun startNotificationService(context: Context, id: Int, isNewSession: Boolean) {
            val serviceIntent = Intent(context, ParkingNotificationService::class.java)
            serviceIntent.putExtras(
                bundleOf(
                    "SESSION_ID" to id,
                    "IS_NEW_NOTIFICATION" to isNewSession
                )
            )

            context.startService(serviceIntent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        getNotificationManager().cancel(1001)

        super.onDestroy()
    }

    @SuppressLint("NewApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val legacyPreferences = UserSharedPrefs
        // Both the user's setting and the remote flag must be on. Every branch returns
        // START_NOT_STICKY, so the system does not recreate the service with a null intent after
        // killing it.
        if (legacyPreferences.isUsePersistentNotifications() && ConfigBehavior.isFeatureEnabled(FeatureFlags.PERSISTENT_NOTIFICATIONS_ENABLED)) {
            // The notification code needs API 24 for the alarm clock helper and the countdown
            // chronometer, so older devices get no notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                stopForeground(true)
                return START_NOT_STICKY
            }

            // getInt returns 0 for a missing key, so this is null only when the intent or its
            // extras are null. The zero check below catches a missing SESSION_ID.
            val sessionId = intent?.extras?.getInt("SESSION_ID")
            if (sessionId == null) {
                stopForeground(true)
                return START_NOT_STICKY
            }

            // getBoolean returns false for a missing key, so this is null only without extras,
            // which the previous check already rules out.
            val isNewSession = intent?.extras?.getBoolean("IS_NEW_NOTIFICATION")
            if (isNewSession == null) {
                stopForeground(true)
                return START_NOT_STICKY
            }
            if (sessionId == 0) {
                stopForeground(true)
                return START_NOT_STICKY
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel must exist before posting on API 26 and up. Creating it again with
                // the same id does not reset settings the user changed.
                createNotificationChannel2()
            }

            if (activeSessionRepo == null) {
                activeSessionRepo = ActiveSessionRepo.create(this)
            }

            // Network calls run off the main thread. If the fetch fails or the session is not in
            // the active list, nothing is posted and any earlier notification stays unchanged.
            scope.launch(Dispatchers.Default) {
                val activeSessions = activeSessionRepo?.getActiveSessions()?.success ?: return@launch
                val actionInfo = activeSessions.actions?.filter { it.id == sessionId }?.firstOrNull() ?: return@launch

                // Zone details are fetched only for extendable sessions. A failed lookup gives an
                // empty list, so the notification shows no extend buttons.
                val allowedDurationOptions = if (actionInfo.canExtend) {
                    val zone = activeSessionRepo?.getZoneDetailsWithAllowedExtensions(actionInfo)?.success
                    if (zone != null) {
                        DurationUtil.getDurationOptions(zone.parkInfo)
                    } else {
                        listOf()
                    }
                } else {
                    listOf()
                }

                showParkingNotification(actionInfo, allowedDurationOptions, isNewSession)
            }

            return START_NOT_STICKY
        } else {
            stopForeground(true)
            return START_NOT_STICKY
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel2() {
        val channel =
            NotificationChannel(
                "PARKING_TIMER",
                "Parking Timer",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        channel.description = "Shows current remaining parking session duraction"
        channel.enableLights(true)
        channel.lightColor = Color.GREEN
        channel.enableVibration(true)

        getNotificationManager().createNotificationChannel(channel)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun showParkingNotification(actionInfo: ActionInfo, allowedDurationOptions: List<DurationOptionsSelection>, isNewSession: Boolean) {
        // Called on every post, so the stop-time alarm follows the latest stop date;
        // FLAG_UPDATE_CURRENT on the same request code replaces the earlier alarm.
        setAlarmClock(this, actionInfo)

        // Set notification
        val managerCompat = NotificationManagerCompat.from(this)
        val resultIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = SessionLinks.routing(0, actionInfo.id, 0)
        }

        val views = RemoteViews(packageName, NotificationLayoutIds.notificationLayoutResId).apply {
            // Ordinary sessions count down to the stop time. Gated sessions and those with garage
            // implementations count up from the start time, since this branch uses only the start
            // date.
            if (actionInfo.gatedExternalUuid == null && actionInfo.zone?.garageImplementations.isNullOrEmpty()) {
                val elapsedRealtimeMillis = SystemClock.elapsedRealtime()
                // Chronometer bases use the elapsedRealtime clock, so the wall-clock gap is added
                // to it. Example: stop 30 minutes from now and elapsedRealtime 1,000,000 gives a
                // base of 2,800,000, and the countdown shows 30:00.
                val stopTimeMillis = actionInfo.stopDateUtc.toInstant().toEpochMilli() - ZonedDateTime.now().toInstant().toEpochMilli()

                setChronometer(
                    NotificationViewIds.notificationTitleResId,
                    stopTimeMillis + elapsedRealtimeMillis,
                    null,
                    true
                )

                setChronometerCountDown(NotificationViewIds.notificationTitleResId, true)
            } else {
                val elapsedRealtimeMillis = SystemClock.elapsedRealtime()
                // Despite its name, this holds the time since the start. Example: a start 10
                // minutes ago gives 600,000, the base becomes elapsedRealtime minus 600,000, and
                // the timer shows 10:00 and counts up.
                val stopTimeMillis = ZonedDateTime.now().toInstant().toEpochMilli() - actionInfo.startDateUtc.toInstant().toEpochMilli()

                setChronometer(
                    NotificationViewIds.notificationTitleResId,
                    elapsedRealtimeMillis - stopTimeMillis,
                    null,
                    true
                )

                setChronometerCountDown(NotificationViewIds.notificationTitleResId, false)
            }
        }

        // The data URI differs per session, so sessions sharing request code 0 still get separate
        // PendingIntents. FLAG_ONE_SHOT lets each be sent only once.
        val resultPendingIntent: PendingIntent? = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        // Reservations show the lot's street; other sessions show the zone's signage code, or
        // nothing after "Zone: " when it is missing.
        val subTitle = if (actionInfo.zone?.isReservation == true) {
            "Lot: ${actionInfo.zone?.zoneInfo?.street}"
        } else {
            "Zone: ${actionInfo.zone?.signageCode ?: ""}"
        }

        views.setTextViewText(NotificationViewIds.notificationTextResId, subTitle)

        // Ongoing keeps the user from swiping it away, and setOnlyAlertOnce keeps reposts under
        // the same id from sounding or vibrating again.
        val buildNotification = NotificationCompat.Builder(this, "PARKING_TIMER")
            .setSmallIcon(NotificationResourceIds.notificationLargeIconResId)
            .setCustomContentView(views)
            .setLocalOnly(true)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(resultPendingIntent)
            .setOnlyAlertOnce(true)
            .setGroupSummary(true)
            .setOngoing(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
            .setGroup("Timer Groups")
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())

        // One button per option; addExtendAction drops any option whose value works out to 0.
        if (actionInfo.canExtend) {
            allowedDurationOptions.forEach {
                addExtendAction(it, actionInfo, buildNotification)
            }
        }

        // Without the grant, nothing is shown, although the stop-time alarm has already been set
        // above.
        if (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            managerCompat.notify(actionInfo.id, buildNotification
                .setContentIntent(resultPendingIntent)
                .build())
        }
    }

    private fun addExtendAction(durationOption: DurationOptionsSelection, actionInfo: ActionInfo, builder: NotificationCompat.Builder) {
        // The returned key is not used when building the button.
        val (title, durationValue, key) = buildDurationOption(durationOption)

        if (durationValue == 0) {
            return
        }

        // The duration query parameter is the option's minute value (for days, the day count). The
        // request code durationValue + 88880 gives each duration its own PendingIntent, so buttons
        // don't overwrite one another.
        val extendIntent = Intent()
        extendIntent.data = Uri.parse("app://io.mitavik.sessions/routing")
            .buildUpon()
            .appendQueryParameter("action", "1")
            .appendQueryParameter("sessionId", actionInfo.id.toString())
            .appendQueryParameter("duration", durationValue.toString())
            .build()
        extendIntent.action = Intent.ACTION_VIEW
        val extendPendingIntent: PendingIntent? = PendingIntent.getActivity(this, durationValue + 88880, extendIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        builder.addAction(
            NotificationResourceIds.notificationIconResId,
            title,
            extendPendingIntent
        )
    }

    /**
     * Returns the button title, the value passed as the duration parameter and the option's key.
     * The value is in minutes, except for day options, where it is a day count.
     */
    private fun buildDurationOption(durationOption: DurationOptionsSelection): Triple<String, Int, String?> {
        val (durationValue, title) = when (durationOption) {
            is HourMinutesDurationOptionsSelection -> {
                // Shortest option first: hours in minutes plus the first minute value
                val data = durationOption.options.sortedBy {
                    TimeUnit.HOURS.toMinutes(it.hour.toLong()) + (it.minutes?.firstOrNull() ?: 0)
                }.first()
                val hours = data.hour
                val minutes = data.minutes?.firstOrNull() ?: 0

                // Hour-only entry, meaning no minute values or just a single 0. Example: hour 2
                // gives 120 and "2 hours"; hour 0 falls through to the minute-only choice.
                if (data.minutes.isNullOrEmpty() || data.minutes?.size == 1 && data.minutes?.firstOrNull() == 0) {
                    if (hours != 0) {
                        val durationValue = TimeUnit.HOURS.toMinutes(hours.toLong()).toInt()
                        val title = "${data.hour} ${if (data.hour > 1) "hours" else "hour"}"
                        durationValue to title
                    } else {
                        val durationValue = (data.minutes?.toList() ?: listOf()).nearestValue(recommendedExtensionTime) ?: 0
                        // Example with recommended 5 and tolerance 5: a nearest value of 8 is
                        // within 3 and is used; a nearest value of 15 is 10 away, so the first
                        // minute value is used instead.
                        val isCheck = abs(recommendedExtensionTime - durationValue) <= toleranceFromRecommendedExtensionTime

                        val chosenDurationValue = if (isCheck) {
                            durationValue
                        } else {
                            data.minutes?.firstOrNull() ?: 0
                        }

                        // A chosen value of 0 still gets a title here, but addExtendAction then
                        // skips the button.
                        val title = "$chosenDurationValue ${if (chosenDurationValue > 1) "mins" else "min"}"
                        chosenDurationValue to title
                    }
                } else {
                    if (hours != 0) {
                        // Uses the first minute value only. Example: hour 1 with minutes [15, 30]
                        // gives 75 and "1 hour, 15 mins".
                        val durationValue = minutes + TimeUnit.HOURS.toMinutes(hours.toLong()).toInt()
                        val title = "${data.hour} ${if (data.hour > 1) "hours" else "hour"}, ${minutes} ${if (minutes > 1) "mins" else "min"}"
                        durationValue to title
                    } else {
                        val durationValue = (data.minutes?.toList() ?: listOf()).nearestValue(recommendedExtensionTime) ?: 0
                        val isCheck = abs(recommendedExtensionTime - durationValue) <= toleranceFromRecommendedExtensionTime

                        val chosenDurationValue = if (isCheck) {
                            durationValue
                        } else {
                            data.minutes?.firstOrNull() ?: 0
                        }

                        val title = "$chosenDurationValue ${if (chosenDurationValue > 1) "mins" else "min"}"
                        chosenDurationValue to title
                    }
                }
            }
            is PreDefinedDurationOptionsSelection -> {
                // Predefined options already carry minutes. An empty display text falls back to
                // the literal title "PreDefined".
                val durationValue = durationOption.minutes
                val title = when(val text = durationOption.durationDisplayText) {
                    Text.EmptyText -> { "PreDefined" }
                    is Text.ResourceText -> resources.getString(text.resId)
                    is Text.StringText -> text.value
                }

                durationValue to title
            }
            is DayDurationOptionsSelection -> {
                // Takes the last day count in the list, and List.last throws on an empty list.
                // Example: [1, 3, 7] gives 7 and "7 days".
                val days = durationOption.options.last()
                val durationValue = days
                val title = "$days ${if (days > 1) "days" else "day"}"
                durationValue to title
            }
        }

        return Triple(title, durationValue, durationOption.duractionKey)
    }

    private fun getNotificationManager(): NotificationManager {
        // The platform manager, used here for channel creation and for cancelling in onDestroy;
        // posting goes through NotificationManagerCompat instead.
        return getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
}
