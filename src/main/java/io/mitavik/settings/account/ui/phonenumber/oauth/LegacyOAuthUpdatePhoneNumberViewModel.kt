/*
 * Sends the phone-number save action to the repository's OAuth update flow and turns each emitted
 * resource into a view effect. There is no initial state, so the screen reacts only to these
 * effects. The flow is collected in viewModelScope on the injected dispatcher, so collection stops
 * when the view model is cleared.
 */
package io.mitavik.settings.account.ui.phonenumber.oauth

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberAction
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberState
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class LegacyOAuthUpdatePhoneNumberViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val repo: AccountSettingsUpdateRepo
) : UpdatePhoneNumberViewModel(handle, dispatcher) {
    /**
     * Nothing? allows only null, so the base view model receives no default state.
     */
    override fun defaultState(): Nothing? {
        return null
    }

    override fun handleAction(input: UpdatePhoneNumberAction) {
        when (input) {
            is UpdatePhoneNumberAction.SavePhoneNumberUpdate -> updatePhoneNumber(input.phoneNumber)
        }
    }

    /**
     * Each call launches a separate collection of a new repository flow.
     */
    private fun updatePhoneNumber(phoneNumber: String) {
        repo.updateOAuthPhoneNumber(phoneNumber = phoneNumber)
            .onEach { repoResource ->
                when {
                    // Branch order matters: a resource that reports loading is handled as loading
                    // even if it also has an error or value.
                    repoResource.hasLoading() -> {
                        sendViewEffect(UpdatePhoneNumberState.Loading(repoResource.getLoading()))
                    }
                    repoResource.hasError() -> {
                        // An unauthorized error is shown as PasswordIncorrect; every other error
                        // is passed unchanged in PhoneNumberUpdateFailed.
                        if (repoResource.getError() == Repo.UnAuthorizedUserError) {
                            sendViewEffect(UpdatePhoneNumberState.PasswordIncorrect)
                        } else {
                            sendViewEffect(UpdatePhoneNumberState.PhoneNumberUpdateFailed(repoResource.getError()))
                        }
                    }
                    repoResource.hasValue() -> {
                        // A missing mobile number is reported as the generic API error.
                        val phoneNumber = repoResource.getValue().mobile ?: run {
                            sendViewEffect(UpdatePhoneNumberState.PhoneNumberUpdateFailed(Repo.DefaultAPIError))
                            // Ends handling of this emission only; the flow keeps being collected.
                            return@onEach
                        }

                        // The success effect carries an empty oldLogin and a profile holding just
                        // the mobile number returned by the repository.
                        sendViewEffect(
                            UpdatePhoneNumberState.PhoneNumberUpdateSucceeded(
                                oldLogin = "",
                                profile = SlimProfile(mobile = phoneNumber),
                                usesEmailLogin = true
                            )
                        )
                    }
                }
            }
            .launchIn(viewModelScope + dispatcher)
    }
}
