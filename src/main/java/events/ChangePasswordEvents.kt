package events

import analytics.core.PropertiedTrackingEvent
import analytics.core.TrackingEvent

/*
 * The create password events of UpdatePasswordViewModel: a created password, and a password the
 * checks (or the server) refused, with the reason.
 */

data class ChangePasswordAttemptEvent(
    override val eventId: String = "Change Password Attempt",
) : TrackingEvent {
    override val eventName: String
        get() = eventId
}

data class ChangePasswordValidationEvent(
    override val eventId: String = "Change Password Validation",
    val errorCode: String,
) : PropertiedTrackingEvent {
    override val eventName: String
        get() = eventId
    override val eventProperties: Map<String, String?>
        get() = mapOf("error_code" to errorCode)
}
