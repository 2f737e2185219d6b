package analytics.events3

import analytics.core.TrackingEvent

/**
 * Tracks when a user taps the Park tab in the bottom bar.
 */
data class TapParkBottomBarTabEvent(
    override val eventId: String = "Tap Park Bottom Bar Tab"
) : TrackingEvent {
    /**
     * Returns eventId unchanged, defaulting to "Tap Park Bottom Bar Tab".
     */
    override val eventName: String get() {
        return eventId
    }
}
