/*
 * A tracking event carrying eight required string properties about a vehicle choice and its zone,
 * under a name that mirrors its id. Every constructor value goes into the map under a snake_case
 * key, while the string form shows only three fields.
 */
package app.analytics.events

import analytics.core.PropertiedTrackingEvent

/**
 * The vehicle chosen on the zone detail screen, with the zone it was chosen for (logged when the
 * vehicle selection changes).
 */
data class OnDemandZoneDetailSelectAcctSelectionEvent(
    override val eventId: String = "ondemzonedetail_select_acctselection",
    private val inputVehicleId: String,
    private val inputVehicleDefault: String,
    private val zoneNumber: String,
    private val zoneType: String,
    private val internalZoneCode: String,
    private val zoneName: String,
    private val supplierId: String,
    private val supplierName: String,
) : PropertiedTrackingEvent {
    override val eventName get() = eventId
    /**
     * The getter builds a new map on each read, with keys in constructor order.
     */
    override val eventProperties get() = mapOf(
        "input_vehicle_id" to inputVehicleId, "input_vehicle_default" to inputVehicleDefault,
        "zone_number" to zoneNumber, "zone_type" to zoneType, "internal_zone_code" to internalZoneCode,
        "zone_name" to zoneName, "supplier_id" to supplierId, "supplier_name" to supplierName,
    )
    override fun toString(): String {
        // Two events can print alike here yet be unequal, since data class equality still compares
        // all nine constructor fields.
        return "ondemzonedetail_select_acctselection_event(eventId=$eventId, inputVehicleId=$inputVehicleId, internalZoneCode=$internalZoneCode)"
    }
}
