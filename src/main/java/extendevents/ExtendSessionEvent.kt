package extendevents

import analytics.core.PropertiedTrackingEvent

/**
 * Logged after an active session was extended (ExtendConfirmationViewModel): where the user is,
 * which zone, and the new end time. Values the caller could not resolve are sent as null.
 */
data class ExtendSessionEvent(
    override val eventId: String = "extend_session",
    val metroName: String?,
    val stateName: String?,
    val numericSupplierCode: String?,
    val numericZoneCode: String?,
    val numericSignageCode: String?,
    val country: String?,
    val zoneName: String?,
    val expirationTime: String?,
    val parkingActionId: String?,
    val bookingId: String?,
) : PropertiedTrackingEvent {
    override val eventProperties: Map<String, String?>
        get() = mapOf(
            "metro_name" to metroName,
            "state_name" to stateName,
            "numeric_supplier_code" to numericSupplierCode,
            "numeric_zone_code" to numericZoneCode,
            "numeric_signage_code" to numericSignageCode,
            "country" to country,
            "zone_name" to zoneName,
            "expiration_time" to expirationTime,
            "parking_action_id" to parkingActionId,
            "booking_id" to bookingId,
        )
}
