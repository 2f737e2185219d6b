package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user attempts to sign in to the app but has not yet done so.
 */
data class LogInAttemptedEvent(

    override val eventId: String = "Log In Attempted",

    /**
     * The method the user used to log in
     */
    val logInMethod: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Log In Attempted" but can be overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * The log_in_method key is always sent, with a null value when no method was given.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("log_in_method" to logInMethod)
}
