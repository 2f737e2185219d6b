/*
 * A tracking event that reports zone, payment-method and supplier details. It also has three
 * optional fields that default to null: androidRefactoredFlow, userDistance and
 * priceBreakdownFeatureEnabled.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ViewZoneDetailsScreenEvent(
    override val eventId: String = "View Zone Details Screen",
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val paymentMethod: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
    val userDistance: String? = null,
    val priceBreakdownFeatureEnabled: String? = null,
) : PropertiedTrackingEvent {

    /**
     * The map has ten entries keyed by snake_case forms of the property names. Optional fields
     * left null still appear as keys with null values, so the map size is always ten.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "payment_method" to paymentMethod,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "android_refactored_flow" to androidRefactoredFlow,
            "user_distance" to userDistance,
            "price_breakdown_feature_enabled" to priceBreakdownFeatureEnabled,

            )
    }
}
