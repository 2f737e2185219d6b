/*
 * Tracking event carrying no properties; eventName returns eventId, which defaults to a fixed
 * label and can be replaced by the caller.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchLocationServicesOffScreenViewedEvent(
    override val eventId: String = "Reservations Search Location Services Off Screen Viewed"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
