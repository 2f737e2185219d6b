/*
 * Base class for analytics destinations. Each typed log method by default passes a log type, the
 * event and an optional property map to the abstract three-argument logEvent. Subclasses implement
 * logEvent, setScreen and setUserEmail, and may override the typed methods instead.
 */
package app.analytics

import analytics.core.PropertiedTrackingEvent
import analytics.core.TrackingEvent
import io.mitavik.analytics.logging.AnalyticsLogType

abstract class AnalyticsSink {
    private fun dispatchEvent(type: AnalyticsLogType, event: TrackingEvent, map: Map<String, Any?>?) {
        logEvent(type, event, map)
    }

    open fun logAbTest(event: TrackingEvent) {
        dispatchEvent(AnalyticsLogType.AB_TEST, event, null)
    }

    open fun logMarketing(event: PropertiedTrackingEvent) {
        // The cast is unchecked; if eventProperties is not a Map at runtime, this throws
        // ClassCastException before logEvent runs.
        dispatchEvent(AnalyticsLogType.MARKETING, event, event.eventProperties as Map<String, Any?>)
    }

    open fun logProductWithParams(event: PropertiedTrackingEvent) {
        dispatchEvent(AnalyticsLogType.PRODUCT, event, event.eventProperties as Map<String, Any?>)
    }

    /**
     * Events with no properties reach logEvent with a null map, so implementations must accept
     * null.
     */
    open fun logProduct(event: TrackingEvent) {
        dispatchEvent(AnalyticsLogType.PRODUCT, event, null)
    }

    open fun logRevenue(event: PropertiedTrackingEvent) {
        dispatchEvent(AnalyticsLogType.REVENUE, event, event.eventProperties as Map<String, Any?>)
    }

    /**
     * Every default typed method ends here.
     */
    abstract fun logEvent(type: AnalyticsLogType, event: TrackingEvent, map: Map<String, Any?>?)

    /** The screens' plain log call: a product event, with its properties when it has them. */
    fun logEvent(event: TrackingEvent) =
        if (event is PropertiedTrackingEvent) logProductWithParams(event) else logProduct(event)

    /**
     * Gives the same result as the one-argument logEvent, so a PropertiedTrackingEvent still goes
     * to logProductWithParams.
     */
    fun trackEvent(event: TrackingEvent) = logEvent(event)

    abstract fun setScreen(screenKey: String, screenValue: String)

    abstract fun setUserEmail(userId: String?, email: String)
}
