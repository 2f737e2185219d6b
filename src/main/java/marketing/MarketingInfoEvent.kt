package marketing

import analytics.core.PropertiedTrackingEvent

/**
 * The marketing event of a started on-demand session: where the device is (city, state, country),
 * the zone (supplier, signage code, location name), when the session ends and its purchase id.
 */
data class MarketingInfoEvent(
    val cityName: String?,
    val stateName: String?,
    val supplierId: String?,
    val supplierName: String?,
    val signageCode: String?,
    val countryName: String?,
    val zoneLocationName: String?,
    val zoneTimeExpires: String?,
    val zonePurchaseMasterId: String?,
    override val eventId: String = "zone_purchase",
) : PropertiedTrackingEvent {
    override val eventName: String get() = eventId
    override val eventProperties: Map<String, Any?>
        get() = mapOf(
            "location" to cityName, "state" to stateName, "country" to countryName,
            "supplier_id" to supplierId, "supplier_name" to supplierName, "zone_number" to signageCode,
            "zone_location_name" to zoneLocationName, "end_time" to zoneTimeExpires,
            "parking_action_id" to zonePurchaseMasterId,
        )
}
