/*
 * Handles broadcasts that carry an action code and a session id as int extras. Code 2 passes the
 * session to ParkingNotificationService.handleSessionAction with true, and code 1 cancels that
 * session's notification. A missing or zero value in either extra ends handling with no effect.
 */
package io.mitavik.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver for delayed notification actions.
 * This receiver supports the following actions:
 * [CANCEL_NOTIFICATION_ACTION], [EXTEND_NOTIFICATION_ACTION]
 */
public class NotificationSchedulingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an absent extra both become 0, which means no action.
        val actionId = intent?.getIntExtra(EXTRA_DELAYED_ACTIONS ,0) ?: 0
        if (actionId==0)
            return
        val sessionSid = intent?.getIntExtra(EXTRA_SESSION_ID, 0) ?: 0
        if (sessionSid==0)
            return
        when(actionId){
            EXTEND_NOTIFICATION_ACTION->{
                ParkingNotificationService.handleSessionAction(context, sessionSid, true)
            }
            CANCEL_NOTIFICATION_ACTION->{
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                // The session id serves as the notification id, so this removes only a
                // notification posted under that same id.
                notificationManager?.cancel(sessionSid)
            }
        }
    }

    public companion object {
        /**
         * These are private, so senders must repeat the same key strings and codes.
         */
        private const val EXTRA_DELAYED_ACTIONS: String = "DELAYED_ACTIONS"
        private const val EXTRA_SESSION_ID: String = "SESSION_ID"
        private const val CANCEL_NOTIFICATION_ACTION: Int = 1
        private const val EXTEND_NOTIFICATION_ACTION: Int = 2
    }
}
