package analytics.events3

import analytics.core.TrackingEvent

/**
 * Logged when the user attempts to submit an email for a forgotten password.
 */
data class AttemptSubmitEmailForgotPasswordEvent(
    private val eventId: String = "Attempt Submit Email Forgot Password"
) : TrackingEvent {
    /**
     * The logged name is whatever eventId holds, defaulting to the string above.
     */
    override fun getEventName(): String {
        return eventId
    }
}
