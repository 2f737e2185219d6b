/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label of its own.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsPostSearchSelectViewAllEventsEvent(
    override val eventId: String = "Reservations Post Search Select View All Events",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
