package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * The user has successfully selected a zone
 */
data class SelectZoneEvent(

    override val eventId: String = "Select Zone",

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
     * How the user chose to select a zone
     */
    val zoneSelectMethod: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Select Zone" but can be overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * The four zone keys match those of ZonePriceUpdatedEvent, so both events can be joined on
     * them. zone_select_method is always present, null when not given.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("signage_code" to signageCode, "parking_type" to parkingType, "internal_zone_code" to internalZoneCode, "zone_location_name" to zoneLocationName, "zone_select_method" to zoneSelectMethod)
}
