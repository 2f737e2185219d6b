package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Seven values are required; only androidRefactoredFlow may be omitted, defaulting to null.
 */
data class ChangePaymentMethodEvent(
    override val eventId: String = "Change Payment Method",
    val paymentMethod: String,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    /**
     * Declared as Map<String, String?> so the nullable androidRefactoredFlow fits; all eight
     * keys are always present, with a null value when the flag was omitted.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf(
            "payment_method" to paymentMethod,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow
        )
}
