package analytics.events3

import analytics.core.TrackingEvent

/**
 * Logged when the user attempts to submit an email for a forgotten password.
 */
data class AttemptSubmitEmailForgotPasswordEvent(
    override val eventId: String = "Attempt Submit Email Forgot Password"
) : TrackingEvent {
    /**
     * The logged name is whatever eventId holds, defaulting to the string above.
     */
    override val eventName: String get() {
        return eventId
    }
}
