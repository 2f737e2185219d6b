package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user tries to log in but fails
 */
data class LogInFailureEvent(

    override val eventId: String = "Log In Failure",

    /**
     * The error code displayed to the user if log in fails
     */
    val errorCode: String,

    /**
     * The method the user used to log in
     */
    val logInMethod: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Log In Failure" but can be overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * Both keys are always present; log_in_method maps to null when the method is unknown.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("error_code" to errorCode, "log_in_method" to logInMethod)
}
