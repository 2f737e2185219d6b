package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked a lot pin on the ReservationsMap screen.
 */
data class ReservationsMapSelectLotPinEvent(
    override val eventId: String = "Reservations Map Select Lot Pin"
) : TrackingEvent {
    /**
     * Only the name is reported; which lot pin was tapped is not recorded.
     */
    override val eventName: String get() {
        return eventId
    }
}
