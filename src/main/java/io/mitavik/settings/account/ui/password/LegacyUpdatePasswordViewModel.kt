/*
 * Handles a save-password request by running local checks and, if they pass, calling the account
 * update repository, reporting every outcome as a one-off view effect. The checks reject reuse of
 * the current password, a confirmation that differs, and, unless the REMOVE_PASSWORD_CRITERIA flag
 * is on, a new password that fails the format rule. Otherwise the repository's flow is collected
 * in the view model's scope, and each emission is mapped to a loading, unauthorized, reuse,
 * failure or success effect.
 */
package io.mitavik.settings.account.ui.password

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.ui.password.PasswordAction.SavePasswordUpdate
import io.mitavik.settings.account.ui.password.PasswordUpdateState.ExistingPassword
import io.mitavik.settings.account.ui.password.PasswordUpdateState.InvalidPassword
import io.mitavik.settings.account.ui.password.PasswordUpdateState.Loading
import io.mitavik.settings.account.ui.password.PasswordUpdateState.PasswordMismatch
import io.mitavik.settings.account.ui.password.PasswordUpdateState.PasswordUpdateFailed
import io.mitavik.settings.account.ui.password.PasswordUpdateState.PasswordUpdateSucceeded
import io.mitavik.settings.account.ui.password.PasswordUpdateState.Unauthorized
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.text.Regex

class LegacyUpdatePasswordViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val updateRepo: AccountSettingsUpdateRepo,
) : BaseViewModel<PasswordAction, Nothing?, PasswordUpdateState>(handle, dispatcher) {

  /**
   * The view-state type is Nothing?, so the screen keeps no state here and learns results only
   * through view effects.
   */
  override fun defaultState(): Nothing? = null

  private fun submit(
    currentPassword: String,
    newPassword: String,
    newPasswordConfirmation: String,
  ) {
    // Branches are tried in order and the first match wins: current "Ab1!abcd", new "Ab1!abcd" and
    // confirmation "x" yield ExistingPassword, not PasswordMismatch.
    when {
      currentPassword == newPassword -> viewModelScope.launch(dispatcher) {
        sendViewEffect(ExistingPassword)
      }
      newPassword != newPasswordConfirmation -> viewModelScope.launch(dispatcher) {
        sendViewEffect(PasswordMismatch)
      }
      // With the flag on, the format rule is skipped, and any new password that passed the two
      // checks above goes to the repository.
      !isValidPassword(newPassword) && !ConfigBehavior.isFeatureEnabled(
        FeatureFlags.REMOVE_PASSWORD_CRITERIA
      ) -> viewModelScope.launch(dispatcher) {
        sendViewEffect(InvalidPassword)
      }
      else -> updateRepo
        .updatePassword(currentPassword, newPassword)
        .onEach { result ->
          when {
            // Each emission is checked for loading, then error, then value, so an emission that
            // matches none of them sends nothing.
            result.hasLoading() -> sendViewEffect(Loading(result.getLoading()))
            result.hasError() -> when (result.getError()) {
              Repo.UnAuthorizedUserError -> sendViewEffect(Unauthorized)
              // A server-side refusal to reuse the old password maps to the same effect as the
              // local check.
              AccountSettingsUpdateRepo.CanNotUpdateToExistingPasswordError -> sendViewEffect(ExistingPassword)
              else -> sendViewEffect(PasswordUpdateFailed(result.getError()))
            }
            result.hasValue() -> result.getValue().let { profile ->
              val email = profile.email
              val password = profile.password
              // Success needs both fields, so if either is null the update is reported as failed
              // with Repo.DefaultAPIError.
              if (email == null || password == null) {
                sendViewEffect(PasswordUpdateFailed(Repo.DefaultAPIError))
              } else {
                sendViewEffect(
                  PasswordUpdateSucceeded(
                    SlimProfile(
                      email = email,
                      password = password,
                    )
                  )
                )
              }
            }
          }
        }.launchIn(
          scope = viewModelScope + dispatcher,
        )
    }
  }

  override fun handleAction(input: PasswordAction) {
    when (input) {
      is SavePasswordUpdate -> submit(
        currentPassword = input.currentPassword,
        newPassword = input.newPassword,
        newPasswordConfirmation = input.newPasswordConfirmation
      )
    }
  }

  // 8 to 25 characters with a lowercase letter, a digit, an uppercase letter and one of !@#$%^&
  private fun isValidPassword(password: String): Boolean =
    password.length >= 8 &&
      password.length < 26 &&
      Regex("(?=.*[a-z])(?=.*\\d)(?=.*[A-Z])(?=.*[!@#\$%^&])")
        .containsMatchIn(password)
}
