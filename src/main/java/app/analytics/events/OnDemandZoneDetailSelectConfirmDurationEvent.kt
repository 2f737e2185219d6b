/*
 * A tracking event carrying a confirmed duration and six zone fields, all required strings, as
 * properties under a name that mirrors its id.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

/**
 * The duration confirmed on the zone detail screen, with the zone it was confirmed for.
 */
data class OnDemandZoneDetailSelectConfirmDurationEvent(
    override val eventId: String = "ondemzonedetail_select_confirmduration",
    private val inputParkDuration: String,
    private val zoneNumber: String,
    private val internalZoneCode: String,
    private val zoneName: String,
    private val supplierId: String,
    private val supplierName: String,
    private val zoneType: String,
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * Each of the seven values maps to one snake_case key; a new map is built on each read.
     */
    override val eventProperties get() = mapOf(
        "input_park_duration" to inputParkDuration, "zone_number" to zoneNumber,
        "internal_zone_code" to internalZoneCode, "zone_name" to zoneName, "supplier_id" to supplierId,
        "supplier_name" to supplierName, "zone_type" to zoneType,
    )
    override fun toString(): String {
        // Events differing only in zone or supplier fields print alike here but stay unequal under
        // data class equality.
        return "ondemzonedetail_select_confirmduration_event(eventId=$eventId, inputParkDuration=$inputParkDuration, internalZoneCode=$internalZoneCode)"
    }
}
