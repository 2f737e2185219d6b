/*
 * Lists the one-off outcomes the password view model sends: loading toggles, validation
 * rejections, an unauthorized or generic failure with its error, and success with the updated
 * email and password.
 */
package io.mitavik.settings.account.ui.password

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.loading.Error

sealed class PasswordUpdateState {
  data class Loading(val isLoading: Boolean) : PasswordUpdateState()
  data class PasswordUpdateFailed(val error: Error) : PasswordUpdateState()
  data class PasswordUpdateSucceeded(val profile: SlimProfile) : PasswordUpdateState()
  object Unauthorized : PasswordUpdateState()
  object ExistingPassword : PasswordUpdateState()
  object PasswordMismatch : PasswordUpdateState()
  object InvalidPassword : PasswordUpdateState()
}
