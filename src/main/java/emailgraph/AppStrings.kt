/*
 * Gathers the string resource ids of the email verification screen in one place. Each value is an
 * Int id resolved through a Context at display time, and errorTitle points at a generic shared
 * string.
 */
package emailgraph

import com.mitavik.android.client.R

/** String resources of the email verification screen. */
object AppStrings {
    val emailVerificationSuccess = R.string.email_verified
    val verifyEmailTitle = R.string.verify_email_title
    val verifyEmailHeading = R.string.verify_email_heading
    val errorTitle = R.string.generic_error_title
    val codeSentTo = R.string.verify_email_code_sent_to
    val verificationCodeLabel = R.string.verify_email_code_label
    val resendCode = R.string.verify_email_resend_code
    val verifyCode = R.string.verify_email_verify_code
    val skip = R.string.verify_email_skip
}
