/*
 * Records a continue tap on the distance warning modal, identifying the zone by internal code,
 * signage code and readable name.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class TapContinueDistanceWarningModalEvent(
    public override val eventId: String = "Tap Continue Distance Warning Modal",

    /** Internal zone code. */
    public val internalZoneCode: String,
    public val signageCode: String,

    /** Human readable label of the zone. */
    public val locationName: String
) : PropertiedTrackingEvent {
    /**
     * Recomputed on each read, and the map keeps its keys in the order shown.
     */
    override val eventProperties: Map<String, String>
        get() = mapOf(
            "internal_zone_code" to internalZoneCode,
            "signage_code" to signageCode,
            "location_name" to locationName
        )
}
