/*
 * Models an analytics event for an extended parking session, carrying twelve string fields that
 * eventProperties exposes under snake_case keys. The event name defaults to a fixed label, but
 * because it is a constructor parameter a caller may override it.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class ActiveSessionExtendedEvent(
    public override val eventId: String = "Active Session Extended",
    public val durationInMins: String,
    public val remainingDurationInMins: String,
    public val parkingAmount: String,
    public val transactionFee: String,
    public val paymentAmount: String,
    public val signageCode: String,
    public val parkingType: String,

    /** Internal zone code. */
    public val internalZoneCode: String,
    public val zoneLocationName: String,
    public val supplierId: String,
    public val supplierName: String,
    public val paymentMethod: String
) : PropertiedTrackingEvent {
    /**
     * Rebuilt on every read, in the key order written here; each value is passed through
     * unchanged, so empty strings reach the map as they are.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "duration_in_mins" to durationInMins,
            "remaining_duration_in_mins" to remainingDurationInMins,
            "parking_amount" to parkingAmount,
            "transaction_fee" to transactionFee,
            "payment_amount" to paymentAmount,
            "signage_code" to signageCode,
            "parking_type" to parkingType,
            "internal_zone_code" to internalZoneCode,
            "zone_location_name" to zoneLocationName,
            "supplier_id" to supplierId,
            "supplier_name" to supplierName,
            "payment_method" to paymentMethod
        )
}
