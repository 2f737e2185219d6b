/*
 * Adapts AnalyticsSink calls to an AnalyticsTracker built from the given Context. It forwards user
 * ids and screen views as they come, but filters events before they reach Firebase.
 */
package analytics

import android.content.Context
import analytics.core.TrackingEvent
import app.analytics.AnalyticsSink
import io.mitavik.analytics.logging.AnalyticsLogType

class FirebaseAnalyticsLogger(
    context: Context
) : AnalyticsSink() {
    private val tracker: AnalyticsTracker =
        AnalyticsTracker(context)

    override fun setUserEmail(userId: String?, email: String) {
        tracker.setUserId(userId, email)
    }

    override fun setScreen(screenKey: String, screenValue: String) {
        tracker.logScreenView(
            screenKey,
            screenValue
        )
    }

    override fun logEvent(
        type: AnalyticsLogType,
        event: TrackingEvent,
        map: Map<String, Any?>?
    ) {
        // Only PRODUCT events whose name contains an underscore are sent, so "add_to_cart" is
        // logged while "purchase" or any other log type is dropped. A null map is passed on as a
        // null bundle.
        when (type) {
            AnalyticsLogType.PRODUCT -> {
                if (event.eventName.contains("_")) {
                    tracker.logEvent(
                        event,
                        map?.toBundle()
                    )
                }
            }
            else -> Unit
        }
    }
}
