package events

import analytics.core.TrackingEvent

/**
 * Logged when a reservations search is submitted; carries no properties.
 */
data class ReservationsSearchSubmitEvent(
    override val eventId: String = "Reservations Search Submit"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
