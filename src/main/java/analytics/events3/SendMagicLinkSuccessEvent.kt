/*
 * Reports a successful magic-link send; eventName echoes eventId, and the login method, flow and
 * optional login id become snake_case properties.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SendMagicLinkSuccessEvent (
    override val eventId: String = "Send Magic Link Success",
    private val logInMethod: String,
    private val loginFlow: String,
    private val loginId: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            put("log_in_method", logInMethod)
            put("login_flow", loginFlow)
            // A null loginId is still stored under its key.
            put("login_id", loginId)
        }
}
