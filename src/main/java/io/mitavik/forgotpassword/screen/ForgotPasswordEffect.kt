/*
 * One-off effects: show an error, go back, or show a resent toast with the input.
 */
package io.mitavik.forgotpassword.screen

sealed class ForgotPasswordEffect {
    object ShowErrorEffect : ForgotPasswordEffect()
    object NavigateBackEffect : ForgotPasswordEffect()
    data class ShowResentToast(val input: String) : ForgotPasswordEffect()
}
