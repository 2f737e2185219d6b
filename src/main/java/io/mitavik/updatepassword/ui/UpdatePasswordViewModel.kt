/*
 * Drives a password change screen: text and toggle actions update a shared view state, and a
 * submit action checks the entered passwords locally before calling the account repository. A
 * non-empty currentPassword constructor value selects the create flow, which sends that value as a
 * token; otherwise the update flow uses the current password typed into the state. Repository
 * results arrive as a flow. Its loading, error and value items become state changes, one-shot
 * effects such as toasts or success, and analytics events.
 */
package io.mitavik.updatepassword.ui

import analytics.core.TrackingEvent
import events.ChangePasswordAttemptEvent
import analytics.events3.ChangePasswordFailureEvent
import analytics.events3.ChangePasswordSuccessEvent
import events.ChangePasswordValidationEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsSink
import res.PasswordErrorRes
import io.mitavik.api.shared.repo.Repo
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * @param currentPassword: If present, that means we are performing a Create Password flow
 */
class UpdatePasswordViewModel(
    action: UpdatePasswordAction? = null,
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val repo: AccountSettingsUpdateRepo,
    private val analyticsLogger: AnalyticsSink,
    private val currentPassword: String?,
) : ViewStateEffectViewModel<UpdatePasswordViewState, UpdatePasswordAction, UpdatePasswordEffect>(
    initialAction = action,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher,
) {

    init {
        subscribeActions()
    }

    // region Actions

    override suspend fun handleAction(action: UpdatePasswordAction) {
        when (action) {
            is UpdatePasswordAction.ClearErrors -> setSubmitEnabled(true)
            is UpdatePasswordAction.UpdateCurrentPassword -> stateFlow.update {
                it.copy(
                    currentPassword = action.currentPassword,
                    newPasswordError = null,
                    currentPasswordError = null,
                )
            }

            is UpdatePasswordAction.UpdateNewPassword -> stateFlow.update {
                it.copy(
                    newPassword = action.newPassword,
                    newPasswordError = null,
                    currentPasswordError = null,
                )
            }

            is UpdatePasswordAction.UpdateConfirmPassword -> stateFlow.update {
                it.copy(
                    confirmPassword = action.confirmPassword,
                    newPasswordError = null,
                    currentPasswordError = null,
                )
            }

            is UpdatePasswordAction.SubmitPassword -> {
                // One snapshot is read, so the three passwords checked together all come from the
                // same state.
                val state = stateFlow.value
                // The constructor value decides the flow, not the state's currentPassword. Null or
                // empty goes to the update flow. Anything else goes to the create flow, and the
                // typed current password is then ignored.
                if (!currentPassword.isNullOrEmpty()) {
                    validateAndCreatePassword(
                        currentPassword = currentPassword,
                        newPassword = state.newPassword,
                        confirmPassword = state.confirmPassword,
                    )
                } else {
                    validateAndUpdatePassword(
                        currentPassword = state.currentPassword,
                        newPassword = state.newPassword,
                        confirmPassword = state.confirmPassword,
                    )
                }
            }

            // Each toggle reads the current flag and writes its inverse, so toggling twice
            // restores the original visibility.
            UpdatePasswordAction.ToggleCurrentPasswordVisibility -> setCurrentPasswordVisible(!stateFlow.value.passwordCurrentVisible)

            UpdatePasswordAction.ToggleNewPasswordVisibility -> setNewPasswordVisible(!stateFlow.value.passwordNewVisible)

            UpdatePasswordAction.ToggleConfirmPasswordVisibility -> setConfirmPasswordVisible(!stateFlow.value.passwordConfirmVisible)
        }
    }

    // endregion

    private suspend fun validateAndCreatePassword(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
    ) {
        // The create flow checks two rules, in order. First, new and confirm must match. Then the
        // new password must meet the criteria, unless REMOVE_PASSWORD_CRITERIA is on. It never
        // compares the new password against an old one.
        if (newPassword != confirmPassword) {
            stateFlow.update {
                it.copy(
                    newPasswordError = PasswordErrorRes.PASSWORD_MISMATCH,
                    currentPasswordError = null,
                )
            }
            analyticsLogger.logProductWithParams(
                ChangePasswordValidationEvent(
                    errorCode = "Password Mismatch",
                ),
            )
        } else if (!isPasswordValid(newPassword) && !ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)) {
            // This is reached only when the criteria check fails and the flag is off. With the
            // flag on, any matching pair goes on to the repository.
            stateFlow.update {
                it.copy(
                    newPasswordError = PasswordErrorRes.PASSWORD_INVALID,
                    currentPasswordError = null,
                )
            }
            analyticsLogger.logProductWithParams(
                ChangePasswordValidationEvent(
                    errorCode = "Password Invalid",
                ),
            )
        } else {
            // All the validation passed so we can perform the update
            repo.createPassword(
                token = currentPassword,
                newPassword = newPassword,
            ).onEach {
                // Each item is checked for loading, then error, then value, in that order. An item
                // is handled only by the first branch it matches. Loading items just copy their
                // flag into isLoading.
                if (it.hasLoading()) {
                    stateFlow.update { s -> s.copy(isLoading = it.getLoading()) }
                } else if (it.hasError()) {
                    val error = it.getError()
                    when (error) {
                        AccountSettingsUpdateRepo.TooCommonPasswordError -> {
                            // With NEW_SECURITY_POLICY_ERRORS on, the error shows inline under the
                            // new password field. Otherwise it falls back to a generic toast
                            // carrying the error message.
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_SECURITY_POLICY_ERRORS)) {
                                stateFlow.update { s ->
                                    s.copy(
                                        currentPasswordError = null,
                                        newPasswordError = PasswordErrorRes.PASSWORD_TOO_COMMON,
                                    )
                                }
                            } else {
                                mutableEffects.emit(
                                    UpdatePasswordEffect.ShowToast(
                                        state = UpdatePasswordToastStates.TOAST_GENERIC_ERROR,
                                        message = error.message,
                                    ),
                                )
                            }
                        }
                        else -> {
                            mutableEffects.emit(
                                UpdatePasswordEffect.ShowToast(
                                    state = UpdatePasswordToastStates.TOAST_GENERIC_ERROR,
                                    message = error.message,
                                ),
                            )
                        }
                    }
                    // This runs for every error in the create flow, after the branch above, and
                    // logs the error's code as a validation event.
                    analyticsLogger.logProductWithParams(
                        ChangePasswordValidationEvent(
                            errorCode = error.code,
                        ),
                    )
                } else if (it.hasValue()) {
                    // Success ignores the repository value and builds a profile from the new
                    // password. Both of its fields are non-null, so showPasswordSuccess takes its
                    // success branch and logs the attempt event.
                    showPasswordSuccess(
                        profile = SlimProfile(
                            email = "",
                            password = newPassword,
                        ),
                        event = ChangePasswordAttemptEvent(),
                    )
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * The base class starts from this state, with every field at its UpdatePasswordViewState
     * default.
     */
    override fun createInitialState(): UpdatePasswordViewState = UpdatePasswordViewState()

    // region Helpers

    private fun isPasswordValid(password: String) =
        password.length in 8..25 &&
            Regex("(?=.*[a-z])(?=.*\\d)(?=.*[A-Z])(?=.*[!@#\$%^&])").containsMatchIn(password)

    private fun setConfirmPasswordVisible(isVisible: Boolean) {
        stateFlow.update { it.copy(passwordConfirmVisible = isVisible) }
    }

    /**
     * ClearErrors ends up here. It only sets passwordCriteria to true and leaves the error fields
     * as they are.
     */
    private fun setSubmitEnabled(isEnabled: Boolean) {
        stateFlow.update { it.copy(passwordCriteria = isEnabled) }
    }

    private fun setCurrentPasswordVisible(isVisible: Boolean) {
        stateFlow.update { it.copy(passwordCurrentVisible = isVisible) }
    }

    private fun setNewPasswordVisible(isVisible: Boolean) {
        stateFlow.update { it.copy(passwordNewVisible = isVisible) }
    }

    /**
     * Emits PasswordUpdateSucceeded and then logs the given event, but only when both profile
     * fields are non-null. Otherwise it emits an API-error toast and logs a failure with the code
     * API Error. The fields are read into locals first, and those checked locals go into the new
     * SlimProfile.
     */
    private suspend fun showPasswordSuccess(
        profile: SlimProfile,
        event: TrackingEvent,
    ) {
        val email = profile.email
        val password = profile.password
        if (email != null && password != null) {
            val newProfile = SlimProfile(email = email, password = password)
            mutableEffects.emit(UpdatePasswordEffect.PasswordUpdateSucceeded(newProfile))
            analyticsLogger.logProduct(event)
        } else {
            mutableEffects.emit(UpdatePasswordEffect.ShowToast(state = UpdatePasswordToastStates.TOAST_API_ERROR))
            analyticsLogger.logProductWithParams(ChangePasswordFailureEvent(errorCode = "API Error"))
        }
    }

    /**
     * The update flow checks three rules, in order: new equal to current, then new and confirm not
     * matching, then the criteria. The first rule that fails sets newPasswordError, clears
     * currentPasswordError and logs a failure event. The repository is called only when all pass.
     * For example, with current and new both Abc12345! and confirm Xyz, the result is
     * PASSWORDS_MATCH, not a mismatch.
     */
    private suspend fun validateAndUpdatePassword(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
    ) {
        if (currentPassword == newPassword) {
            stateFlow.update {
                it.copy(
                    newPasswordError = PasswordErrorRes.PASSWORDS_MATCH,
                    currentPasswordError = null,
                )
            }
            analyticsLogger.logProductWithParams(
                ChangePasswordFailureEvent(
                    errorCode = "Passwords Match",
                ),
            )
        } else if (newPassword != confirmPassword) {
            stateFlow.update {
                it.copy(
                    newPasswordError = PasswordErrorRes.PASSWORD_MISMATCH,
                    currentPasswordError = null,
                )
            }
            analyticsLogger.logProductWithParams(
                ChangePasswordFailureEvent(
                    errorCode = "Password Mismatch",
                ),
            )
        } else if (!isPasswordValid(newPassword) && !ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)) {
            // isPasswordValid needs a length of 8 to 25 inclusive. Its lookaheads also need at
            // least one lowercase letter, one digit, one uppercase letter and one of !@#$%^&, in
            // any order. For example, Abcdef1! (8 characters) passes, abcdef1! fails for lack of
            // an uppercase letter, and any 26-character string fails.
            stateFlow.update {
                it.copy(
                    newPasswordError = PasswordErrorRes.PASSWORD_INVALID,
                    currentPasswordError = null,
                )
            }
            analyticsLogger.logProductWithParams(
                ChangePasswordFailureEvent(
                    errorCode = "Password Invalid",
                ),
            )
        } else {
            // All the validation passed so we can perform the update
            repo.updatePassword(
                currentPassword = currentPassword,
                newPassword = newPassword,
            ).onEach {
                // launchIn collects this flow in viewModelScope, so handleAction returns before
                // the request finishes. Each submit starts its own collection.
                if (it.hasLoading()) {
                    stateFlow.update { state -> state.copy(isLoading = it.getLoading()) }
                } else if (it.hasError()) {
                    val error = it.getError()
                    when (error) {
                        // A rejected current password is shown on the current field, and this
                        // branch also sets isLoading to false.
                        Repo.UnAuthorizedUserError -> {
                            stateFlow.update { s ->
                                s.copy(
                                    isLoading = false,
                                    currentPasswordError = PasswordErrorRes.INCORRECT_PASSWORD,
                                )
                            }
                            analyticsLogger.logProductWithParams(
                                ChangePasswordFailureEvent(
                                    errorCode = "Password Incorrect",
                                ),
                            )
                        }
                        // The server rejected reuse of the existing password. It is reported with
                        // the same message and analytics code as the local PASSWORDS_MATCH check.
                        AccountSettingsUpdateRepo.CanNotUpdateToExistingPasswordError -> {
                            stateFlow.update { s ->
                                s.copy(
                                    currentPasswordError = null,
                                    newPasswordError = PasswordErrorRes.PASSWORDS_MATCH,
                                )
                            }
                            analyticsLogger.logProductWithParams(
                                ChangePasswordFailureEvent(
                                    errorCode = "Passwords Match",
                                ),
                            )
                        }
                        AccountSettingsUpdateRepo.TooCommonPasswordError -> {
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_SECURITY_POLICY_ERRORS)) {
                                stateFlow.update { s ->
                                    s.copy(
                                        currentPasswordError = null,
                                        newPasswordError = PasswordErrorRes.PASSWORD_TOO_COMMON,
                                    )
                                }
                            } else {
                                mutableEffects.emit(
                                    UpdatePasswordEffect.ShowToast(
                                        state = UpdatePasswordToastStates.TOAST_GENERIC_ERROR,
                                        message = error.message,
                                    ),
                                )
                            }
                            // In this flow, each error branch logs its own failure event. This one
                            // logs the error code whether the message went inline or into a toast.
                            analyticsLogger.logProductWithParams(
                                ChangePasswordFailureEvent(
                                    errorCode = error.code,
                                ),
                            )
                        }
                        else -> {
                            // Any other error becomes a generic toast with the error message, plus
                            // a failure event carrying its code.
                            mutableEffects.emit(
                                UpdatePasswordEffect.ShowToast(
                                    state = UpdatePasswordToastStates.TOAST_GENERIC_ERROR,
                                    message = error.message,
                                ),
                            )
                            analyticsLogger.logProductWithParams(
                                ChangePasswordFailureEvent(
                                    errorCode = error.code,
                                ),
                            )
                        }
                    }
                } else if (it.hasValue()) {
                    // Here the profile comes from the repository. If its email or password is
                    // null, showPasswordSuccess reports an API error instead of success.
                    showPasswordSuccess(
                        profile = it.getValue(),
                        event = ChangePasswordSuccessEvent(),
                    )
                }
            }.launchIn(viewModelScope)
        }
    }

    // endregion
}
