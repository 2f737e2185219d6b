/*
 * Turns email-change inputs into view effects. handleAction sends a save request to updateEmail.
 * That method may stop at a confirmation prompt behind a feature flag; otherwise it collects the
 * repository's result flow and maps each loading, error or value emission to an EmailUpdateState.
 * On success it passes the new address to analytics and ConfigBehavior before emitting the success
 * event.
 */
package io.mitavik.settings.account.ui.email

import app.analytics.AnalyticsSink
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class UpdateEmailViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val authDataVault: AuthDataVault,
    private val repo: AccountSettingsUpdateRepo,
    private val analyticsLogger: AnalyticsSink
) : BaseViewModel<EmailInput, Nothing?, EmailUpdateState>(handle, dispatcher) {

    /**
     * The state type is Nothing?, so this view model keeps no screen state, and every outcome
     * reaches the UI only through sendViewEffect.
     */
    override fun defaultState(): Nothing? = null

    private fun updateEmail(email: String, submissionConfirmed: Boolean) {
        // Read before the repository call, so the success event carries the login as it was before
        // the change, which may be null.
        val oldLogin = authDataVault.username

        // Ask the user to confirm first when the dialog is enabled.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_USER_CONFIRM_EMAIL_DIALOG)
            && !submissionConfirmed
        ) {
            // sendViewEffect runs inside a launched coroutine because this method does not
            // suspend; the return below skips the repository until a request arrives with
            // confirmed set to true.
            viewModelScope.launch(dispatcher) {
                sendViewEffect(EmailUpdateState.ShowConfirmDialog)
            }
            return
        }

        // Each call starts its own collection in viewModelScope on the injected dispatcher, and
        // that collection is cancelled along with the scope.
        repo
            .updateEmailAddress(email)
            .onEach { result ->
                when {
                    // The checks run in this order, so a result that reports loading is never
                    // handled as an error or a value; a result that matches none of the three
                    // emits nothing.
                    result.hasLoading() -> {
                        sendViewEffect(EmailUpdateState.Loading(result.getLoading()))
                    }
                    result.hasError() -> {
                        sendViewEffect(EmailUpdateState.EmailUpdateFailed(result.getError()))
                    }
                    result.hasValue() -> {
                        val newEmail = result.getValue().email
                        // A value without an email is reported as a failure with
                        // Repo.DefaultAPIError, not as a success.
                        if (newEmail != null) {
                            analyticsLogger.setUserEmail(
                                null,
                                newEmail
                            )
                            ConfigBehavior.setUserEmail(newEmail)

                            // The profile pairs the new email with the password stored in
                            // authDataVault; the verification flag is read when the result
                            // arrives, not at submission.
                            sendViewEffect(
                                EmailUpdateState.EmailUpdateSucceeded(
                                    oldLogin,
                                    SlimProfile(
                                        email = newEmail,
                                        password = authDataVault.password
                                    ),
                                    ConfigBehavior.isFeatureEnabled(FeatureFlags.OPEN_VERIFY_EMAIL_AFTER_SUCCESSFUL_CHANGE)
                                )
                            )
                        } else {
                            sendViewEffect(EmailUpdateState.EmailUpdateFailed(Repo.DefaultAPIError))
                        }
                    }
                }
            }
            .launchIn(viewModelScope + dispatcher)
    }

    override fun handleAction(input: EmailInput) {
        when (input) {
            is EmailInput.SaveEmailUpdate -> {
                updateEmail(
                    input.email,
                    input.confirmed
                )
            }
            EmailInput.Ignore -> {
                // Nothing to do for this input.
            }
        }
    }
}
