package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * The user has selected the Reservations tab
 */
data class SelectReservationsTabEvent(

    override val eventId: String = "Select Reservations Tab",

    /**
     * The status of location services on the user's device.
     */
    val locationServices: String) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Select Reservations Tab" but can be overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * The value type is non-null because locationServices is required, unlike events with optional
     * fields.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf("location_services" to locationServices)
}
