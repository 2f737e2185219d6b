package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user attempts to log in with a magic link
 */
data class MagicLinkLoginAttemptedEvent(

    override val eventId: String = "Magic Link Login Attempted",

    /**
     * The method the user used to log in
     */
    val logInMethod: String,

    /**
     * The user's login id
     */
    val loginId: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Magic Link Login Attempted" but can be
     * overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * Here logInMethod is required, unlike in LogInAttemptedEvent; login_id maps to null when
     * absent.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("log_in_method" to logInMethod, "login_id" to loginId)
}
