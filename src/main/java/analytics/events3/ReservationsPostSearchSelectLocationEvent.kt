package analytics.events3

import analytics.core.TrackingEvent

/**
 * The user clicked a location on the ReservationsPostSearch screen.
 */
data class ReservationsPostSearchSelectLocationEvent(
    override val eventId: String = "Reservations Post Search Select Location"
) : TrackingEvent {
    /**
     * Returns eventId; which location was clicked is not recorded as a property.
     */
    override val eventName: String get() {
        return eventId
    }
}
