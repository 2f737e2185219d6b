package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks when a user taps the Map Layers button.
 */
data class TapMapLayersButtonEvent(
    override val eventId: String = "Tap Map Layers Button"
) : TrackingEvent {
    /**
     * Returns eventId unchanged; the default applies only when no argument is given.
     */
    override val eventName: String get() {
        return eventId
    }
}
