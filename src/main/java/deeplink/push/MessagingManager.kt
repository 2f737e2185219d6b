/*
 * Wraps the push, in-app message and deep-link setup of Braze, Firebase and Branch behind one
 * object. The push token is cached in app preferences under PUSH_TOKEN. getPushToken reads it and,
 * when it is absent, fetches it from Firebase and saves it through storePushToken, while
 * initializeMessaging hands any cached token to Braze. The object has no fields; shared state
 * lives in those preferences and the libraries' singletons.
 */
package deeplink.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri

import com.braze.enums.NotificationSubscriptionType
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

import analytics.braze.events.DeepLinkMessageListener

import io.branch.referral.Branch
import io.mitavik.utils.extensions.getAppPreferences

import com.braze.ui.inappmessage.BrazeInAppMessageManager

object MessagingManager {
    fun createActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        return BrazeActivityLifecycleCallbackListener(true, true)
    }

    fun getPushToken(context: Context): String? {
        var registrationID: String? = null
        context.getAppPreferences().also { sharedPreferences ->
            registrationID = sharedPreferences.getString("PUSH_TOKEN", null)
        }

        if (registrationID == null) {
            // the token arrives asynchronously and is cached and registered for later calls
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    storePushToken(context, task.result)
                }
            }
        }
        // When nothing is cached this returns null even if the fetch later succeeds; the fetched
        // token is seen only by calls made after storePushToken has run.
        return registrationID
    }

    fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage) {
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)
        }
    }

    fun initializeMessaging(context: Context) {
        // Opts the current Braze user, if any, in to push and wires the in-app listener, then
        // re-registers a cached token so Braze has it at startup without waiting for a new
        // Firebase token.
        Braze.getInstance(context).currentUser?.setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN)
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(DeepLinkMessageListener(context))
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(context)

        context.getAppPreferences().let { sharedPreferences ->
            val registrationID =
                sharedPreferences.getString("PUSH_TOKEN", null)
            registrationID?.let {
                Braze.getInstance(context).registeredPushToken = it
            }
        }
    }

    fun handleDeepLink(activity: Activity, callback: DeepLinkCallback?, data: Uri?) {
        Branch.sessionBuilder(activity)
            .withCallback(callback)
            .withData(data)
            .init()
    }

    fun storePushToken(context: Context, registrationID: String) {
        context.getAppPreferences().edit()
            .putString("PUSH_TOKEN", registrationID).apply()
        val configurationProvider = BrazeConfigurationProvider(context)
        // The token is always cached, but it goes to Braze only when the Braze configuration
        // enables registration on new tokens.
        if (configurationProvider.isFirebaseMessagingServiceOnNewTokenRegistrationEnabled) {
            Braze.getInstance(context).registeredPushToken = registrationID
        }
    }
    /**
     * Differs from handleDeepLink only in calling reInit instead of init on the same session
     * builder.
     */
    fun checkDeepLink(activity: Activity, callback: DeepLinkCallback?, data: Uri?) {
        Branch.sessionBuilder(activity)
            .withCallback(callback)
            .withData(data)
            .reInit()
    }
}
