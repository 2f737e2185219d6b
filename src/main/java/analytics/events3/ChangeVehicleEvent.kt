/*
 * Tracking event carrying vehicle, zone and supplier details; eventName returns eventId, and
 * eventProperties maps each other constructor field to a snake_case key.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ChangeVehicleEvent(
    override val eventId: String = "Change Vehicle",
    val vehicleId: String,
    val vehicleIsDefault: String,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Built as a new map on each read from the immutable fields, so every key is always present,
     * including android_refactored_flow.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf(
            "vehicle_id" to vehicleId,
            "vehicle_is_default" to vehicleIsDefault,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow
        )
}
