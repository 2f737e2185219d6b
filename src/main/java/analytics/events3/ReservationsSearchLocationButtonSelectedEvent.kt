/*
 * Tracking event with no properties, named by eventId, whose default is a fixed label set in the
 * constructor.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchLocationButtonSelectedEvent(
    override val eventId: String = "Reservations Search Location Button Selected"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
