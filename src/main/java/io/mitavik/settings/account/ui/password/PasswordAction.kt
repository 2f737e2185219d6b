/*
 * Carries the three password fields the user submits for one save request.
 */
package io.mitavik.settings.account.ui.password

sealed class PasswordAction {
  data class SavePasswordUpdate(
    val currentPassword: String,
    val newPassword: String,
    val newPasswordConfirmation: String,
  ) : PasswordAction()
}
