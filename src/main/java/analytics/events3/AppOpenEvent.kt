package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks when the app is opened.
 */
data class AppOpenEvent(
    override val eventId: String = "App Open"
) : TrackingEvent {
    /**
     * Returns the constructor's eventId, so a caller can override the default "App Open" name.
     */
    override val eventName: String get() {
        return eventId
    }
}
