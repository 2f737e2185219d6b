package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked a lot pin on the ReservationsMap screen.
 */
data class ReservationsMapSelectLotPinEvent(
    private val eventId: String = "Reservations Map Select Lot Pin"
) : TrackingEvent {
    /**
     * Only the name is reported; which lot pin was tapped is not recorded.
     */
    override fun getEventName(): String {
        return eventId
    }
}
