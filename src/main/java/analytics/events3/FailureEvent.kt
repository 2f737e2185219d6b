package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Tracks a submitted email verification code the server refused or that could not be sent
 * (EmailVerificationViewModel); the server error code goes in the properties.
 */
data class FailureEvent(
    override val eventId: String = "Verify Email Failure",
    private val errorCode: String
) : PropertiedTrackingEvent {
    override val eventName: String get() = eventId

    override val eventProperties: Map<String, String?> get() = mapOf("error_code" to errorCode)
}
