package events

import analytics.core.TrackingEvent

/**
 * Logged when a city is picked from the search results; carries no properties.
 */
data class ReservationsPostSearchSelectCityEvent(
    override val eventId: String = "Reservations Post Search Select City"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
