/*
 * Reports a successful magic-link login, naming the event by eventId and sending the login method
 * and id as properties.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class MagicLinkLoginSuccessEvent (
    override val eventId: String = "Magic Link Login Success",
    private val logInMethod: String,
    private val loginId: String? = null,
): PropertiedTrackingEvent {

    override val eventName: String
        get() = eventId

    override val eventProperties: Map<String, String?>
        get() = buildMap {
            put("log_in_method", logInMethod)
            // The key is added even when loginId is null.
            put("login_id", loginId)
        }
}
