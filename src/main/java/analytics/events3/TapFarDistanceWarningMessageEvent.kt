/*
 * Records a tap on the far distance warning message, identifying the zone by internal code,
 * signage code and readable name.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class TapFarDistanceWarningMessageEvent(
    public override val eventId: String = "Tap Far Distance Warning Message",

    /** Internal zone code. */
    public val internalZoneCode: String,
    public val signageCode: String,

    /** Human readable label of the zone. */
    public val locationName: String
) : PropertiedTrackingEvent {
    /**
     * A fresh map is built on each read, and values pass through unchanged.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "internal_zone_code" to internalZoneCode,
            "signage_code" to signageCode,
            "location_name" to locationName
        )
}
