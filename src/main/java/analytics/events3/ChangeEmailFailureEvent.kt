package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks when an attempt to change the user's account email fails.
 */
data class ChangeEmailFailureEvent(
    override val eventId: String = "Change Email Failure",
    private val errorCode: String
) : PropertiedTrackingEvent {
    /**
     * Returns eventId; the failure detail goes in the properties.
     */
    override val eventName: String get() {
        return eventId
    }

    /**
     * errorCode is required and non-null, so the map always has exactly this one entry.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf("error_code" to errorCode)
    }
}
