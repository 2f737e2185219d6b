/*
 * Checks how PMBroadcastReceiver handles a reminder alarm. deliver creates the "parking" channel,
 * builds a notification, and puts it and its id as extras on an explicit intent. It confirms the
 * manifest resolves that intent to exactly this receiver, then calls onReceive directly. A
 * positive id only posts the notification. A negative id posts it under that same negative id and
 * also sends the "broadcast_session_ended" broadcast.
 */
package io.mitavik.notifications

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PMBroadcastReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun deliver(id: Int) {
        // The notification is built for the "parking" channel, so the channel is created before
        // anything is posted.
        manager.createNotificationChannel(NotificationChannel("parking", "Parking", NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(app, "parking")
            .setContentTitle("Your parking ends in 15 minutes").setSmallIcon(android.R.drawable.ic_dialog_info).build()
        // the receiver is registered in the manifest; deliver the alarm's explicit intent to it
        val intent = Intent(app, PMBroadcastReceiver::class.java)
            .putExtra(PMBroadcastReceiver.notificationIdExtra, id)
            .putExtra(PMBroadcastReceiver.notificationExtra, notification)
        // Resolving the intent through the package manager proves the manifest entry exists.
        // single() fails if none or more than one receiver matches.
        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0)
        assertEquals(PMBroadcastReceiver::class.java.name, receivers.single().activityInfo.name)
        // Calling onReceive directly means the result does not depend on Robolectric dispatching
        // the broadcast.
        PMBroadcastReceiver().onReceive(app, intent)
    }

    @Test fun postsTheReminderItCarries() {
        deliver(42)
        assertEquals("Your parking ends in 15 minutes",
            shadowOf(shadowOf(manager).getNotification(42)).contentTitle)
        // none() passes only if no intent sent during the test carries this action.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "broadcast_session_ended" })
    }

    @Test fun negativeIdAlsoAnnouncesTheSessionEnded() {
        deliver(-42)
        // The notification id is used as it is, sign included.
        assertNotNull(shadowOf(manager).getNotification(-42))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "broadcast_session_ended" })
    }
}
