/*
 * Records a failed forgot-password email submission, carrying the error code as its only property.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * SUBMIT_EMAIL_FORGOT_PASSWORD_FAILURE
 * When email forgot password call has failed
 *
 */
data class SubmitEmailForgotPasswordFailureEvent(
    override val eventId: String = "Submit Email Forgot Password Failure",
    val errorCode: String
) : PropertiedTrackingEvent {
    /**
     * The error code is passed on as text and is never null.
     */
    override val eventProperties: Map<String, String?> get() = mapOf("error_code" to errorCode)
}
