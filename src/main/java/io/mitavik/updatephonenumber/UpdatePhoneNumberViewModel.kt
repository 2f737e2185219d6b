/*
 * Drives the phone number edit screen: actions update a number held in stateFlow, and a submit
 * sends that number to the account repository. The initial number comes from the saved-state
 * argument only if it passes phone validation, and SubmitPhoneNumber sends whatever the state
 * holds at that moment. Each emission of the repository's result flow becomes state flags plus an
 * effect on mutableEffects.
 */
package io.mitavik.updatephonenumber

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth3.ContactValidator
import io.mitavik.api.shared.repo.Repo
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class UpdatePhoneNumberViewModel(
    initialAction: UpdatePhoneNumberAction? = null,
    private val handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val accountRepo: AccountSettingsUpdateRepo) : ViewStateEffectViewModel<UpdatePhoneNumberViewState, UpdatePhoneNumberAction, UpdatePhoneNumberEffect>(
    initialAction = initialAction, dispatcher = dispatcher, actionDispatcher = actionDispatcher) {

    init {
        subscribeActions()
    }
    // The number prefilled from the arguments (when valid, as the field shows it) is the one saved
    // until the user edits it.
    override fun createInitialState() = UpdatePhoneNumberViewState(
        newPhoneNumber = handle.get<String>("phone_number")?.takeIf(ContactValidator::isValidPhone).orEmpty())

    override suspend fun handleAction(action: UpdatePhoneNumberAction) {
        // Edits only change state; nothing is sent until SubmitPhoneNumber reads the number back
        // from state.
        when(action) {
            is UpdatePhoneNumberAction.UpdatePhoneNumber -> stateFlow.update {
                it.copy(newPhoneNumber = action.newPhoneNumber)
            }
            UpdatePhoneNumberAction.SubmitPhoneNumber -> {
                // Before any UpdatePhoneNumber action this is the prefilled number (or empty).
                updatePhoneNumber(stateFlow.value.newPhoneNumber!!)
            }
        }
    }

    private suspend fun updatePhoneNumber(phoneNumber: String) {
        // launchIn starts collecting in viewModelScope and returns at once, so this call does not
        // wait for the result; the outcome reaches the screen only through stateFlow and
        // mutableEffects.
        accountRepo.updateOAuthPhoneNumber(phoneNumber)
            .onEach { action ->
                when {
                    // Branches are checked in order, so an emission that reports loading is
                    // treated as loading even if it also has an error or value. isLoading is reset
                    // to false only by the failure paths below; the success path changes no state.
                    action.hasLoading() -> {
                        stateFlow.update { it.copy(isLoading = true) }
                    }

                    action.hasError() -> {
                        when {
                            // Authorization exception
                            action.getError() == Repo.UnAuthorizedUserError -> {
                                // Only the repository's unauthorized-user error lands here; it
                                // sets phoneNumberUpdateFailed and shows the generic toast rather
                                // than a phone-format message.
                                stateFlow.update {
                                    it.copy(
                                        phoneNumberUpdateFailed = true,
                                        isLoading = false
                                    )
                                }
                                mutableEffects
                                    .emit(UpdatePhoneNumberEffect.ShowToast(UpdatePhoneNumberToastStates.TOAST_GENERIC_ERROR))
                            }
                            else -> {
                                // Invalid Phone number error
                                stateFlow.update {
                                    // Every other error, whatever its cause, is reported as a
                                    // badly formed number via incorrectPhone and its own toast.
                                    it.copy(
                                        incorrectPhone = true,
                                        isLoading = false
                                    )
                                }
                                mutableEffects.emit(UpdatePhoneNumberEffect.ShowToast(UpdatePhoneNumberToastStates.INCORRECT_PHONE_NUMBER_TYPE ))
                            }
                        }
                    }

                    action.hasValue() -> {
                        // The success value counts only if it carries a mobile number, which is
                        // wrapped into a SlimProfile for the success effect.
                        val profile = action.getValue().mobile
                        if (profile != null) {
                            // The success effect passes an empty old login and usesEmailLogin set
                            // to true, independent of the submitted number.
                            mutableEffects
                                .emit(
                                    UpdatePhoneNumberEffect.PhoneNumberUpdateSucceeded(
                                        "",
                                        SlimProfile(profile),
                                        true
                                    )
                                )
                        } else {
                            // A successful call without a mobile number is handled as an API
                            // failure: loading stops and the API error toast is shown.
                            stateFlow.update { it.copy(phoneNumberUpdateFailed = true, isLoading = false) }
                            mutableEffects.emit(UpdatePhoneNumberEffect.ShowToast(UpdatePhoneNumberToastStates.TOAST_API_ERROR))
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }
}
