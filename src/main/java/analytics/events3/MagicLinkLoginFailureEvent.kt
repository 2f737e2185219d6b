package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user tries to log in with the magic link token but fails
 */
data class MagicLinkLoginFailureEvent(

    override val eventId: String = "Magic Link Login Failure",

    /**
     * The method the user used to log in
     */
    val logInMethod: String,

    /**
     * The error code displayed to the user if log in fails
     */
    val errorCode: String,

    /**
     * The user's login id
     */
    val loginId: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Magic Link Login Failure" but can be
     * overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * Key order differs from LogInFailureEvent, with method before error code; login_id is always
     * present, null when unknown.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("log_in_method" to logInMethod, "error_code" to errorCode, "login_id" to loginId)
}
