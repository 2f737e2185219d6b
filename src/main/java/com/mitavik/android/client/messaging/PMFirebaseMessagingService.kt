package com.mitavik.android.client.messaging

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.utils.retry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import deeplink.push.MessagingManager

/**
 * Config-update pushes and all other pushes are routed differently. Pushes with the config key
 * never reach MessagingManager.
 */
class PMFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * SupervisorJob keeps one failed refresh from cancelling later refreshes launched on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A "remoteConfigUpdated" key in the data payload signals that the remote config should be refreshed
        if (remoteMessage.data.containsKey("remoteConfigUpdated")) {
            // Set staleness marker before the refresh
            applicationContext.getSharedPreferences("config.behavior", Context.MODE_PRIVATE).edit()
                .putBoolean("CONFIG_STALE", true).apply()

            // Refresh Remote.
            scope.launch(Dispatchers.Default) {
                // Runs off the main thread with up to 3 attempts. The CONFIG_STALE marker is set
                // before the launch, so it is already true while the refresh runs and stays true
                // here if every attempt fails.
                retry(times = 3) { ConfigBehavior.refreshRemote() }
            }
        }
        else {
            // Only pushes without the "remoteConfigUpdated" key are handed on here.
            MessagingManager.handleRemoteMessage(this, remoteMessage)
        }
    }

    /**
     * Called when a new FCM token is generated for the current device.
     */
    override fun onNewToken(token: String) {
        // Subscribing again on each new token keeps the device on the config topic after a token
        // change.
        FirebaseMessaging
            .getInstance()
            .subscribeToTopic("CONFIG_UPDATED_ANDROID")

        MessagingManager.storePushToken(this, token)
    }
}
