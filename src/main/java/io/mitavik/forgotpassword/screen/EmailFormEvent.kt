/*
 * Events a form can send: a typed email, submit, or clear.
 */
package io.mitavik.forgotpassword.screen

sealed class EmailFormEvent {
    data class FillEmail(val email: String) : EmailFormEvent()
    object SubmitEmailEvent : EmailFormEvent()
    object ClearEmailEvent : EmailFormEvent()
}
