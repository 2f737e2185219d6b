/*
 * Follows the active-session notification for seeded session 88001: scheduling, the service run,
 * and taking the notification down. scheduleNotification either starts ParkingNotificationService
 * at once or sets an alarm, depending on whether the start time has passed. runService takes the
 * intent that was started, runs the service, and polls the main looper every 20 ms for up to 30 s
 * until notification 88001 appears. The notification needs three things set beforehand: the user
 * preference, the feature override and the notification permission.
 */
package io.mitavik.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.settings.setUsePersistentNotifications
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.UserSharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ManageBackendRule

/** The active-session notification of the seeded session 88001 (stand-in `myParking`), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ParkingNotificationServiceTest {
    /**
     * Uses the rule's defaults, which include a signed-in user and the seeded session.
     */
    @get:Rule val backend = ManageBackendRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The next started service has to exist before this is called, so each test schedules first.
     * The started intent is returned to the caller.
     */
    private fun runService(): Intent {
        val started = shadowOf(app).nextStartedService
        // Runs the service's command with flags 0 and startId 1.
        Robolectric.buildService(ParkingNotificationService::class.java, started).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 30_000
        while (shadowOf(manager).getNotification(88001) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return started
    }

    @Test fun postsTheSessionWithItsExtendActionsAndCancelsItAtTheStopAlarm() {
        // All three settings come before scheduling, because the service reads them when it runs.
        app.UserSharedPrefs.setUsePersistentNotifications(true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.PERSISTENT_NOTIFICATIONS_ENABLED, true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // a start time already past starts the service at once
        ParkingNotificationService.scheduleNotification(app, 88001, System.currentTimeMillis() - 1000)
        runService()

        val notification = shadowOf(manager).getNotification(88001)!!
        // the zone's hour/minute extensions are one option: its shortest, 10 minutes (nearest the recommended 5)
        assertEquals(listOf("10 mins"), notification.actions.map { it.title.toString() })
        // The action's deep link carries action 1, the session id and the extension length in
        // minutes (10).
        assertEquals("app://io.mitavik.sessions/routing?action=1&sessionId=88001&duration=10",
            shadowOf(notification.actions[0].actionIntent).savedIntent.data.toString())

        // the stop-time alarm clock goes to NotificationSchedulingReceiver, which takes the notification down
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // The alarm's PendingIntent keeps the intent it wraps, and that intent is checked and then
        // delivered by hand.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationSchedulingReceiver::class.java.name, fired.component!!.className)
        NotificationSchedulingReceiver().onReceive(app, fired)
        // Once the receiver runs, the notification with id 88001 is gone.
        assertNull(shadowOf(manager).getNotification(88001))
    }

    @Test fun theDelayedStartAlarmRunsTheService() {
        app.UserSharedPrefs.setUsePersistentNotifications(true)
        ConfigBehavior.setFeatureOverride(FeatureFlags.PERSISTENT_NOTIFICATIONS_ENABLED, true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // A start time 60 s ahead sets an alarm instead of starting the service.
        ParkingNotificationService.scheduleNotification(app, 88001, System.currentTimeMillis() + 60_000)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // Delivering the alarm's intent to the receiver is what starts the service, and runService
        // then picks that start up.
        NotificationSchedulingReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        runService()
        assertEquals("10 mins", shadowOf(manager).getNotification(88001)!!.actions.single().title.toString())
    }

    /**
     * No preference, flag or permission is set here, because only the alarms are checked.
     */
    @Test fun theNextSessionsStopAlarmLeavesThisSessionsDelayedStart() {
        ParkingNotificationService.scheduleNotification(app, 88001, System.currentTimeMillis() + 60_000)
        // Cancels a different session, 88002.
        ParkingNotificationService.cancelNotification(app, 88002)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // The next alarm still carries 88001, and the default of 0 makes the check fail if the
        // extra is missing.
        assertEquals(88001, shadowOf(alarm.operation).savedIntent.getIntExtra("SESSION_ID", 0))
    }
}
