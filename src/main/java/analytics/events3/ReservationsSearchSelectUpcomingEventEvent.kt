/*
 * Tracking event without properties, whose name is eventId, defaulting to a fixed label in the
 * constructor.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchSelectUpcomingEventEvent(
    override val eventId: String = "Reservations Search Select Upcoming Event"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
