/*
 * Lists every input the password screen can send: three text updates carrying the new field value,
 * one submit, one error reset, and a visibility toggle for each of the three password fields.
 */
package io.mitavik.updatepassword.ui

sealed class UpdatePasswordAction {
    // Text Field Actions
    data class UpdateCurrentPassword(val currentPassword: String) : UpdatePasswordAction()
    data class UpdateNewPassword(val newPassword: String) : UpdatePasswordAction()
    data class UpdateConfirmPassword(val confirmPassword: String) : UpdatePasswordAction()

    // General Actions
    object ClearErrors : UpdatePasswordAction()
    object SubmitPassword : UpdatePasswordAction()

    // Password Visibility Actions
    object ToggleCurrentPasswordVisibility : UpdatePasswordAction()
    object ToggleNewPasswordVisibility : UpdatePasswordAction()
    object ToggleConfirmPasswordVisibility : UpdatePasswordAction()
}
