/*
 * Tracking event reporting a location string; the name is eventId, and the single property maps
 * the key location to the required location value.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ReservationsSearchLocationUpdatedEvent(
    override val eventId: String = "Reservations Search Location Updated",
    val location: String
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf(
            "location" to location
        )
}
