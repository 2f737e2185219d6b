/*
 * Reports a failed magic-link send; eventName echoes eventId, and the method, flow, error code and
 * optional login id map to snake_case keys.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SendMagicLinkFailureEvent (
    override val eventId: String = "Send Magic Link Failure",
    private val logInMethod: String,
    private val loginFlow: String,
    private val errorCode: String,
    private val loginId: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            put("log_in_method", logInMethod)
            put("login_flow", loginFlow)
            put("error_code", errorCode)
            // This key stays in the map with a null value when loginId is omitted.
            put("login_id", loginId)
        }
}
