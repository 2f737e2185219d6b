package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked a venue pin on the ReservationsMap screen.
 */
data class ReservationsMapSelectVenuePinEvent(
    override val eventId: String = "Reservations Map Select Venue Pin"
) : TrackingEvent {
    /**
     * Only the name is reported; which venue pin was tapped is not recorded.
     */
    override val eventName: String get() {
        return eventId
    }
}
