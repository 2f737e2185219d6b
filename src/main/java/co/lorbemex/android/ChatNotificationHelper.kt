/*
 * Promotes the chat service to a foreground service with a sticky ongoing-chat notification. The
 * notification channel is created at construction on Android O and later.
 * startForegroundNotification then posts the notification under a fixed id on that channel.
 */
package co.lorbemex.android

import android.app.NotificationManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import co.lorbemex.android.service.UjetChatService

internal class ChatNotificationHelper(@JvmField val service: UjetChatService) : NotificationHelper2(service) {

    @JvmField
    var foregroundStarted: Boolean = false

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(R.string.ujet_channel_menu_chat, NotificationManager.IMPORTANCE_DEFAULT, CHAT_CHANNEL_ID)
        }
    }

    fun startForegroundNotification() {
        // Once foregroundStarted is set, repeated calls post nothing new until the flag is set
        // back to false.
        if (foregroundStarted) {
            return
        }
        val foregroundText = context.getString(R.string.ujet_chat_notification_sticky_ongoing_chat)
        val notification = createBuilder(CHAT_CHANNEL_ID)
            .setContentText(foregroundText)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ujet_ic_chat_white_img)
            .setOngoing(true)
            .setContentIntent(createContentIntent(CHAT_NOTIFICATION))
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .build()
        // Newer releases get an explicit remote-messaging foreground service type, and older ones
        // use the two-argument call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(CHAT_NOTIFICATION, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING)
        } else {
            service.startForeground(CHAT_NOTIFICATION, notification)
        }
        foregroundStarted = true
    }

    companion object {
        private const val CHAT_CHANNEL_ID = "ujet_chat_channel"
        private const val CHAT_NOTIFICATION = 100002
    }
}
