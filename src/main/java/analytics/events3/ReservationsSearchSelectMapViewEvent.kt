/*
 * Tracking event with no properties; its name is eventId, a fixed label by default.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchSelectMapViewEvent(
    override val eventId: String = "Reservations Search Select Map View"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
