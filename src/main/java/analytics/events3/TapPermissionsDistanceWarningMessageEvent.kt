package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks when a user taps the tappable 'head to the parking zone...' message on the permissions screen.
 */
data class TapPermissionsDistanceWarningMessageEvent(
    private val eventId: String = "Tap Permissions Distance Warning Message",
    private val internalZoneCode: String,
    private val signageCode: String,
    private val locationName: String
) : PropertiedTrackingEvent {
    /**
     * Returns eventId; the three location fields travel separately as properties.
     */
    override fun getEventName(): String {
        return eventId
    }

    /**
     * All three values are required with no defaults, so every entry is present and non-null; key
     * order follows insertion.
     */
    override fun getEventProperties(): Map<String, String> {
        return mapOf(
            "internal_zone_code" to internalZoneCode,
            "signage_code" to signageCode,
            "location_name" to locationName
        )
    }
}
