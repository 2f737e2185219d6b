/*
 * A tracking event that reports a duration value along with zone and supplier details. Each
 * constructor property except eventId becomes one string entry under its snake_case key.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SelectDurationEvent(
    override val eventId: String = "Select Duration",
    val duration: String,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
) : PropertiedTrackingEvent {

    /**
     * A new map is built on each access. When androidRefactoredFlow keeps its null default, it is
     * still sent as a key with a null value.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "duration" to duration,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow
        )

    }
}
