/*
 * A tracking event with no properties, whose eventName getter returns eventId, which defaults to a
 * fixed label.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsPostSearchSelectVenueEvent(
    override val eventId: String = "Reservations Post Search Select Venue",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
