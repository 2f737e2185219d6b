/*
 * Keeps a call service in the foreground with an ongoing call notification that offers mute and
 * speaker buttons. startForegroundNotification builds the notification, starts the service in the
 * foreground with it and then registers a receiver for the two button broadcasts; once isShown is
 * set, later calls do nothing. Each button press reaches the receiver, which flips a flag on the
 * service's audioState and has the service apply it. updateStatusLabel posts status text through
 * the base helper's showNotification.
 */
package co.lorbemex.android

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat

import co.lorbemex.android.service.UjetCallService

class CallNotificationService(
    val service: UjetCallService
) : NotificationHelper2(service) {

    var isShown = false

    /**
     * For the mute action it flips audioState.ready and calls applyMute, and for the speaker
     * action it flips audioState.busy and calls applySpeaker; any other action is ignored.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_MUTE == intent.action) {
                service.apply {
                    audioState.ready = !audioState.ready
                    applyMute()
                }
            } else if (ACTION_SPEAKER == intent.action) {
                service.apply {
                    audioState.busy = !audioState.busy
                    applySpeaker()
                }
            }
        }
    }

    init {
        // The channel is created only on API N or higher; below that the builder is used without
        // creating a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createNotificationChannel(
                CHANNEL_NAME_RES,
                NotificationManager.IMPORTANCE_DEFAULT,
                CHANNEL_ID
            )
        }
    }

    /**
     * Both action buttons broadcast a bare action string, and the receiver hears them only after
     * startForegroundNotification has registered it.
     */
    fun buildNotification(callerName: String?): Notification {
        val builder = createBuilder(CHANNEL_ID)
            .setContentText(callerName)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ujet_ic_call_white_img)
            .setCategory(NotificationCompat.CATEGORY_CALL)

        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and higher require the mutability of a PendingIntent to be set
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val iconMute = R.drawable.ujet_ic_mute_img
        val titleMute = service.getString(R.string.ujet_incall_mute)
        val muteIntent = Intent(ACTION_MUTE)
        // Request codes 1 and 2 keep the mute and speaker PendingIntents distinct, and
        // FLAG_UPDATE_CURRENT refreshes an existing match instead of creating another.
        val contentMute =
            PendingIntent.getBroadcast(context, REQUEST_MUTE, muteIntent, flags)
        builder.addAction(iconMute, titleMute, contentMute)

        val iconSpeaker = R.drawable.ujet_ic_volume_img
        val titleSpeaker = service.getString(R.string.ujet_incall_speaker)
        val speakerIntent = Intent(ACTION_SPEAKER)
        val contentSpeaker =
            PendingIntent.getBroadcast(context, REQUEST_SPEAKER, speakerIntent, flags)
        builder.addAction(iconSpeaker, titleSpeaker, contentSpeaker)

        // Tapping the notification body fires the content intent built for NOTIFICATION_ID, the
        // same id the service runs under.
        builder.setContentIntent(createContentIntent(NOTIFICATION_ID))

        return builder.build()
    }

    fun startForegroundNotification(contentText: String) {
        // Already in the foreground.
        if (isShown) return

        val notification = buildNotification(contentText)

        val sdk = Build.VERSION.SDK_INT

        // Only for Android U or higher,
        // we need to pass the type of foreground service.
        if (sdk > Build.VERSION_CODES.TIRAMISU) {
            service.startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            )
        } else {
            service.startForeground(NOTIFICATION_ID, notification)
        }

        Logger2.info("Start CallService as a foreground")

        // An IllegalArgumentException from registration is swallowed, so the service stays in the
        // foreground even when the buttons stay unwired.
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_MUTE)
            intentFilter.addAction(ACTION_SPEAKER)

            if (sdk > Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, intentFilter)
            }

        } catch (ignored: IllegalArgumentException) {
        }

        // Set only after starting and registering, so a call that throws earlier leaves it false
        // and can be retried.
        isShown = true
    }

    /**
     * Shows a status text of the call in the notification with the given id, while no call
     * screen shows it.
     */
    fun updateStatusLabel(id: Int, message: String) {
        // Passes the id and message unchanged to the base helper's showNotification.
        showNotification(id, message)
    }

    private companion object {
        /**
         * Used both for startForeground and for the content intent.
         */
        private const val NOTIFICATION_ID = 100012
        private const val REQUEST_MUTE = 1
        private const val REQUEST_SPEAKER = 2

        private const val ACTION_MUTE = "b_mute_internal"
        private const val ACTION_SPEAKER = "b_speaker_internal"

        private val CHANNEL_NAME_RES = R.string.ujet_common_call
        private const val CHANNEL_ID = "ujet_call_channel"
    }
}
