/*
 * Records a sign-up attempt; eventName echoes eventId, and sign_up_method is always put, as null
 * when no method is given.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SignUpAttemptedEvent (
    override val eventId: String = "Sign Up Attempted",
    private val signUpMethod: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            put("sign_up_method", signUpMethod)
        }
}
