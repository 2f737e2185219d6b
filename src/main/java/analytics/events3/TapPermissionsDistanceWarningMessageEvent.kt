package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks when a user taps the tappable 'head to the parking zone...' message on the permissions screen.
 */
data class TapPermissionsDistanceWarningMessageEvent(
    override val eventId: String = "Tap Permissions Distance Warning Message",
    private val internalZoneCode: String,
    private val signageCode: String,
    private val locationName: String
) : PropertiedTrackingEvent {
    /**
     * Returns eventId; the three location fields travel separately as properties.
     */
    override val eventName: String get() {
        return eventId
    }

    /**
     * All three values are required with no defaults, so every entry is present and non-null; key
     * order follows insertion.
     */
    override val eventProperties: Map<String, String> get() {
        return mapOf(
            "internal_zone_code" to internalZoneCode,
            "signage_code" to signageCode,
            "location_name" to locationName
        )
    }
}
