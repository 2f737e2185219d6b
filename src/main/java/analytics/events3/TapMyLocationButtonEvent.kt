package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks when a user taps the My Location button.
 */
data class TapMyLocationButtonEvent(
    override val eventId: String = "Tap My Location Button"
) : TrackingEvent {
    /**
     * The name is eventId, so two instances are equal exactly when their names match.
     */
    override val eventName: String get() {
        return eventId
    }
}
