package analytics.events3

import analytics.core.TrackingEvent

/**
 * SUBMIT_EMAIL_FORGOT_PASSWORD_SUCCESS
 * When email forgot password call has succeeded
 *
 */
data class SubmitEmailForgotPasswordSuccessEvent(
    override val eventId: String = "Submit Email Forgot Password Success"
) : TrackingEvent
