/*
 * Navigation requests: unwind, open an email app, or open login with its arguments.
 */
package io.mitavik.forgotpassword.screen

sealed class ForgotPasswordNavigationAction {
    data object UnwindAction : ForgotPasswordNavigationAction()
    data object OpenEmailAppAction : ForgotPasswordNavigationAction()

    /**
     * This is not a data class, so two instances with equal fields compare as unequal.
     */
    class OpenLoginAction(
        val input: String,
        val loginFlow: String,
        val loginMethod: String
    ) : ForgotPasswordNavigationAction()
}
