/*
 * Records a parking session being stopped, with the remaining minutes, zone, supplier, session
 * type and payment method all as required string properties.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * STOP_SESSION
 *
 */
data class StopSessionEvent(
    override val eventId: String = "Stop Session",
    val remainingDurationInMins: String,
    val internalZoneCode: String,
    val signageCode: String,
    val zoneLocationName: String,
    val sessionType: String,
    val supplierId: String,
    val supplierName: String,
    val paymentMethod: String
) : PropertiedTrackingEvent {
    /**
     * There is one key for each constructor field except eventId, and the map is built fresh on
     * each read; no value can be null because every field is non-nullable.
     */
    override val eventProperties: Map<String, String?> get() = mapOf(
        "remaining_duration_in_mins" to remainingDurationInMins,
        "internal_zone_code" to internalZoneCode,
        "signage_code" to signageCode,
        "zone_location_name" to zoneLocationName,
        "session_type" to sessionType,
        "supplier_id" to supplierId,
        "supplier_name" to supplierName,
        "payment_method" to paymentMethod
    )
}
