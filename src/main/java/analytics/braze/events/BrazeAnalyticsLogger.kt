/*
 * Forwards app analytics to the Braze SDK. Only MARKETING events become Braze custom events, with
 * props converted by toBrazeProperties, and email updates first switch Braze to the given user ID.
 */
package analytics.braze.events

import analytics.core.TrackingEvent
import android.content.Context
import app.analytics.AnalyticsSink
import com.braze.Braze
import io.mitavik.analytics.logging.AnalyticsLogType

internal class BrazeAnalyticsLogger(
    context: Context
): AnalyticsSink(){

    private var appboy: Braze = Braze.getInstance(context)

    override fun logEvent(type: AnalyticsLogType, event: TrackingEvent, props: Map<String, Any?>?) {
        when (type) {
            AnalyticsLogType.MARKETING -> appboy.logCustomEvent(event.eventName, props?.toBrazeProperties())
            else -> { }
        }
    }

    override fun setScreen(screenKey: String, screenValue: String) {
        // no-op
    }

    override fun setUserEmail(anonID: String?, email: String) {
        // changeUser runs only when the ID differs, so repeated calls keep the current Braze user.
        // The email is not set if currentUser is null.
        if (appboy.currentUser?.userId != anonID) {
            appboy.changeUser(anonID)
        }
        appboy.currentUser?.setEmail(email)
    }
}
