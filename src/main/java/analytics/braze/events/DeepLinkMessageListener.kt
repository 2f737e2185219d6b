/*
 * Handles Braze in-app message clicks by opening the message's URI in a view intent. Whole-message
 * and button clicks both go through openDeepLinkForMessage, which checks for a URI and then calls
 * openDeepLink to start the activity. Each method reports true only after the activity was
 * started. Every message is displayed as soon as Braze asks.
 */
package analytics.braze.events

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import logging.Logger

class DeepLinkMessageListener(private val context: Context) : IInAppMessageManagerListener {

    private fun openDeepLink(uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is required because the stored context may not be an Activity. SINGLE_TOP with
        // CLEAR_TOP reuses a running instance of the target and removes activities above it.
        val flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = flags
        // Asks the Branch SDK to open a new session, so the link is read even when an existing
        // activity is reused.
        intent.putExtra("branch_force_new_session", true)
        // Only ActivityNotFoundException is caught; it turns into a false result instead of a
        // crash.
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            Logger.error("No activity found for Braze deep link")
            return false
        }
        return true
    }

    private fun openDeepLinkForMessage(message: IInAppMessage): Boolean {
        val uri = message.uri
        if (uri == null) {
            Logger.error("Error loading Braze deep link")
            return false
        }
        return openDeepLink(uri)
    }

    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean =
        openDeepLinkForMessage(inAppMessage)

    /**
     * The button argument is not read; each button opens the message's own URI.
     */
    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton): Boolean =
        openDeepLinkForMessage(inAppMessage)

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation =
        InAppMessageOperation.DISPLAY_NOW // We display all in-app message types immediately
}
