package co.lorbemex.android

import android.app.NotificationManager
import android.os.Build
import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * The notifications of an in-app IVR (phone) call: the sticky foreground notification that keeps
 * [UjetInAppIvrCallService] alive while the user is on the phone, and its status messages.
 */
class IvrCallNotificationChannel(val service: UjetInAppIvrCallService) : NotificationHelper2(service) {

    /**
     * Whether the service's foreground notification is shown.
     */
    var isShown = false

    init {
        // The channel the foreground notification is built on, made before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                R.string.ujet_common_call,
                NotificationManager.IMPORTANCE_DEFAULT,
                CHANNEL_ID
            )
        }
    }

    fun dismissNotification(id: Int) {
        cancelNotification(id)
    }

    private companion object {
        const val CHANNEL_ID = "ujet_support_call_channel"
    }
}
