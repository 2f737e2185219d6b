package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * The price of the selected zone has been updated
 */
data class ZonePriceUpdatedEvent(

    override val eventId: String = "Zone Price Updated",

    /**
     * The signage code that is associated with the selected zone
     */
    val signageCode: String,

    /**
     * The parking type for the selected zone
     */
    val parkingType: String,

    /**
     * The parking zone ID (NCS) / location ID (non-NCS)
     */
    val internalZoneCode: String,

    /**
     * Parking zone name (NCS) / Parking zone description (non-NCS)
     */
    val zoneLocationName: String,

    /**
     * The zone supplier's id
     */
    val supplierId: String,

    /**
     * The zone supplier's name
     */
    val supplierName: String,

    /**
     * The duration to purchase for the parking session
     */
    val duration: String,

    /**
     * The amount for the parking session
     */
    val totalPrice: String,

    /**
     * Whether the zone has multiple rates
     */
    val hasMultipleRates: String,

    /**
     * Whether the user is using the refactored flow to purchase a zone
     */
    val androidRefactoredFlow: String? = null) : PropertiedTrackingEvent {

    /**
     * The event name is whatever eventId holds, so passing a different eventId renames the event;
     * it defaults to "Zone Price Updated".
     */
    override val eventName: String
        get() = eventId

    /**
     * Every key is always present, even when androidRefactoredFlow is null; the map then holds a
     * null value rather than omitting the key. All values stay strings, so callers must format
     * duration, price and the multiple-rates flag before construction.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("signage_code" to signageCode, "parking_type" to parkingType, "internal_zone_code" to internalZoneCode, "zone_location_name" to zoneLocationName, "supplier_id" to supplierId, "supplier_name" to supplierName, "duration" to duration, "total_price" to totalPrice, "has_multiple_rates" to hasMultipleRates, "android_refactored_flow" to androidRefactoredFlow)
}
