/*
 * Records the user tapping the payment button to start a zone, carrying amounts, payment method,
 * zone and supplier identifiers as a string property map. Every value is a String, so the caller
 * must turn amounts and distances into text first, and the five optional fields default to null.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * START_ZONE_TRANSACTION
 * User taps payment button (intends to start a zone).
 *
 */
data class StartZoneTransactionEvent(
    override val eventId: String = "Start Zone Transaction",
    val parkingAmount: String,
    val transactionFee: String,
    val paymentAmount: String,
    val paymentMethod: String,
    val checkoutType: String? = null,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
    val userDistance: String? = null,
    val vehicleState: String? = null,
    val zoneDurationType: String? = null
) : PropertiedTrackingEvent {
    /**
     * Each read builds a new map in declaration order with all fifteen keys present, and optional
     * fields left unset appear with null values rather than being dropped.
     */
    override val eventProperties: Map<String, String?> get() = mapOf(
        "parking_amount" to parkingAmount,
        "transaction_fee" to transactionFee,
        "payment_amount" to paymentAmount,
        "payment_method" to paymentMethod,
        "checkout_type" to checkoutType,
        "signage_code" to signageCode,
        "parking_type" to parkingType,
        "internal_zone_code" to internalZoneCode,
        "zone_location_name" to zoneLocationName,
        "supplier_id" to supplierId,
        "supplier_name" to supplierName,
        "android_refactored_flow" to androidRefactoredFlow,
        "user_distance" to userDistance,
        "vehicle_state" to vehicleState,
        "zone_duration_type" to zoneDurationType
    )
}
