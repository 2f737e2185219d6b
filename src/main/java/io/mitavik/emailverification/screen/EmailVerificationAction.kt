/*
 * Lists the inputs the email verification ViewModel reacts to; SubmitVerificationCode carries the
 * typed code and UnwindAction says whether the account already existed.
 */
package io.mitavik.emailverification.screen

internal sealed class EmailVerificationAction {
    object SendVerificationEmail : EmailVerificationAction()

    object GoToSignup : EmailVerificationAction()

    object ResendVerificationEmail : EmailVerificationAction()

    data class SubmitVerificationCode(val verificationCode: String) : EmailVerificationAction()

    data class UnwindAction(val existingAccount: Boolean) : EmailVerificationAction()
}
