package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked an event on the ReservationsPostSearch screen.
 */
data class ReservationsPostSearchSelectEventEvent(
    override val eventId: String = "Reservations Post Search Select Event"
) : TrackingEvent {
    /**
     * Returns eventId; which event was clicked is not recorded as a property.
     */
    override val eventName: String get() {
        return eventId
    }
}
