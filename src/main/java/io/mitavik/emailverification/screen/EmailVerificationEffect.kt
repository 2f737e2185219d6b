/*
 * One-off events the ViewModel emits: close the screen, or verification succeeded.
 */
package io.mitavik.emailverification.screen

internal sealed class EmailVerificationEffect {
    object CloseScreen : EmailVerificationEffect()
    object VerificationSucceeded : EmailVerificationEffect()
}
