/*
 * A search tracking event that reports the zipcode a caller supplies, and whose eventName returns
 * eventId.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ReservationsSearchCityZipcodeSearchSelectedEvent(
    override val eventId: String = "Reservations Search City Zipcode Search Selected",
    val zipcode: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Built again on each read; the single zipcode key holds the value exactly as given, with no
     * format check or trimming.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "zipcode" to zipcode,
        )
}
