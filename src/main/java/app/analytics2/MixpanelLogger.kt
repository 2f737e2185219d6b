/*
 * An AnalyticsHub sink that sends only PRODUCT events to a MixpanelAPI instance, turning the
 * context map into JSON properties, and ties user identity to the given userId.
 */
package app.analytics2

import analytics.core.TrackingEvent
import app.analytics.AnalyticsSink
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.mitavik.analytics.logging.AnalyticsLogType

@Suppress("LongLine")
class MixpanelLogger(private val product : MixpanelAPI) : AnalyticsSink() {

    override fun setScreen(screenKey: String, screenValue: String) {
    }

    override fun logEvent(
        type: AnalyticsLogType,
        event: TrackingEvent,
        contextParam: Map<String, Any?>?
    ) {
        when (type) {
            AnalyticsLogType.PRODUCT -> {
                val eventName = event.eventName
                // Event names containing "_" are not sent
                if (!eventName.contains("_")) {
                    // A null context map is passed on as null, so the event is tracked without
                    // properties.
                    product.track(event.eventName, contextParam?.let { JsonMapper.toJsonObject(it) })
                }
            }
            else -> {}
        }
    }

    override fun setUserEmail(userId: String?, email: String) {
        product.identify(userId)
        product.people.identify(userId)
    }
}
