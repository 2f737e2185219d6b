/*
 * Reports a sign-up success, with eventName echoing eventId and two optional string properties.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SignUpSuccessEvent (
    override val eventId: String = "Sign Up Success",
    private val newRefreshTokenReceived: String? = null,
    private val signUpMethod: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            // Both keys are always present; omitted values are stored as null rather than dropped.
            put("new_refresh_token_received", newRefreshTokenReceived)
            put("sign_up_method", signUpMethod)
        }
}
