/*
 * Tracking event without properties; its name is eventId, which defaults to a fixed label but can
 * be overridden.
 */
package analytics.events3

import analytics.core.TrackingEvent

data class ReservationsSearchCityZipcodeUpdatedEvent(
    override val eventId: String = "Reservations Search City Zipcode Updated"
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}
