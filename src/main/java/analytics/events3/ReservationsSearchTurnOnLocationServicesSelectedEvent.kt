/*
 * Tracking event carrying no properties; eventName returns eventId, which defaults to a fixed
 * label that callers may override.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchTurnOnLocationServicesSelectedEvent(
    override val eventId: String = "Reservations Search Turn On Location Services Selected"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
