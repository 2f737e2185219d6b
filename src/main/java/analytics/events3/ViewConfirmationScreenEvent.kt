/*
 * A tracking event that reports parking amount, transaction fee, payment amount and payment method
 * alongside zone and supplier details. Every value already arrives as a String, so this class does
 * no arithmetic relating the three amounts.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ViewConfirmationScreenEvent(
    override val eventId: String = "View Confirmation Screen",
    val parkingAmount: String,
    val transactionFee: String,
    val paymentAmount: String,
    val paymentMethod: String,
    val signageCode: String,
    val parkingType: String,
    val internalZoneCode: String,
    val zoneLocationName: String,
    val supplierId: String,
    val supplierName: String,
    val androidRefactoredFlow: String? = null,
) : PropertiedTrackingEvent {

    /**
     * The map has eleven entries, one for each property except eventId. A null
     * androidRefactoredFlow stays as a null-valued entry rather than being omitted, and the map is
     * rebuilt on every read.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "parking_amount" to parkingAmount,
            "transaction_fee" to transactionFee,
            "payment_amount" to paymentAmount,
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
}
