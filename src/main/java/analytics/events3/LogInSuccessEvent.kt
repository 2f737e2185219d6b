package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * Fired when a user successfully logs in
 */
data class LogInSuccessEvent(

    override val eventId: String = "Log In Success",

    /**
     * The user id related to this account
     */
    val pmUserId: String,

    /**
     * Whether a new refresh token was received after log in.
     */
    val newRefreshTokenReceived: String? = null,

    /**
     * The method the user used to log in
     */
    val logInMethod: String? = null) : PropertiedTrackingEvent {

    /**
     * The name follows eventId, which defaults to "Log In Success" but can be overridden.
     */
    override val eventName: String
        get() = eventId

    /**
     * All three keys are always sent; the two optional fields appear with null values when absent.
     * The refresh-token flag is a string, not a boolean.
     */
    override val eventProperties: Map<String, String?>
        get() = mapOf("pm_user_id" to pmUserId, "new_refresh_token_received" to newRefreshTokenReceived, "log_in_method" to logInMethod)
}
