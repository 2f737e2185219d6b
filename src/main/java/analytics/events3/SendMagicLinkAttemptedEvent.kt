package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user attempts to send a magic link
 */
data class SendMagicLinkAttemptedEvent(

    override val eventId: String = "Send Magic Link Attempted",

    /**
     * The method the user used to log in
     */
    val logInMethod: String,

    /**
     * Log in flow of the user
     */
    val loginFlow: String,

    /**
     * The user's login id
     */
    val loginId: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Send Magic Link Attempted" but can be
     * overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * Method and flow are required; login_id is always sent as a key, with a null value when
     * unknown.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("log_in_method" to logInMethod, "login_flow" to loginFlow, "login_id" to loginId)
}
