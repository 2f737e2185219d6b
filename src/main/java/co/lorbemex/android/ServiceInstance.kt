package co.lorbemex.android

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Base of the chat service: a communication service whose screen may be gone while the chat goes
 * on. The service answers for the screen it currently serves (its fragment manager, content view
 * and co-browse host, all null while no screen is attached), hears when that screen closes, and
 * says whether it may stop. As the session's [EventTracker], what the co-browse and smart-action
 * code reports goes into the chat: an event is sent to the agent as a notification message, a
 * co-browse code with its device id as the co-browse code message.
 */
abstract class ServiceInstance : UjetCommunicationService(), EventTracker {
    abstract fun canStop(): Boolean

    abstract override fun getFragmentManager(): FragmentManager?

    abstract fun getCoBrowseUI(): ViewContainer?

    abstract fun getContentView(): View?

    abstract fun onViewClosed()

    abstract fun showNotification(message: String)

    abstract fun sendNotificationMessage(message: String)

    abstract fun sendCobrowseCode(sessionCode: String, deviceId: String)

    override fun isEnabled(): Boolean = canStop()

    override fun trackScreen(screen: String) = showNotification(screen)

    override fun track(eventType: String) = sendNotificationMessage(eventType)

    override fun trackWithExtra(eventType: String, data: String) = sendCobrowseCode(eventType, data)

    override fun getViewContainer(): ViewContainer? = getCoBrowseUI()

    override fun getRootView(): View? = getContentView()

    override fun flush() = onViewClosed()
}
