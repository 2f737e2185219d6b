/*
 * Reports a sign-up failure; eventName echoes eventId, and the required error code and optional
 * sign-up method become properties, the latter kept as null when absent.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SignUpFailureEvent (
    override val eventId: String = "Sign Up Failure",
    private val errorCode: String,
    private val signUpMethod: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            put("error_code", errorCode)
            put("sign_up_method", signUpMethod)
        }
}
