/*
 * Sends a phone-number change to the account repo and turns each result the repo's flow emits into
 * a view effect: loading, incorrect password, failure or success. handleAction hands the save
 * action to processInput, which calls updateEmail. updateEmail reads the current login from
 * authDataVault before sending the request, then collects the repo flow in viewModelScope on the
 * injected dispatcher. The stored login also decides whether analytics receives the new number.
 */
package io.mitavik.settings.account.ui.phonenumber.mitavik

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsSink
import app.auth3.EmailValidator
import io.mitavik.api.shared.repo.Repo
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberAction
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberState
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

internal class LegacyMitaVikUpdatePhoneNumberViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val validator: EmailValidator,
    private val authDataVault: AuthDataVault,
    private val repo: AccountSettingsUpdateRepo,
    private val analyticsLogger: AnalyticsSink,
) : UpdatePhoneNumberViewModel(handle, dispatcher) {

    private fun updateEmail(phoneNumber: String, password: String) {
        val oldLogin = authDataVault.username
        val usesEmailLogin = validator.isValidEmail(oldLogin)

        this.repo.updatePhoneNumber(phoneNumber, password)
            .onEach { result ->
                when {
                    // The branches are checked in order, so a result that reports loading becomes
                    // a Loading effect before its error or value is looked at.
                    result.hasLoading() -> {
                        sendViewEffect(UpdatePhoneNumberState.Loading(result.getLoading()))
                    }
                    result.hasError() -> {
                        when (result.getError()) {
                            // An unauthorized response is shown as a wrong password, not as a
                            // general failure.
                            Repo.UnAuthorizedUserError -> {
                                sendViewEffect(UpdatePhoneNumberState.PasswordIncorrect)
                            }
                            else -> sendViewEffect(
                                UpdatePhoneNumberState.PhoneNumberUpdateFailed(
                                    result.getError()
                                )
                            )
                        }
                    }
                    result.hasValue() -> {
                        val profile = result.getValue()
                        val newEmail = profile.mobile

                        // A success whose profile has no mobile number still counts as a failure
                        // and is reported with the default API error.
                        if (newEmail == null) {
                            sendViewEffect(
                                UpdatePhoneNumberState.PhoneNumberUpdateFailed(Repo.DefaultAPIError)
                            )
                        } else {
                            if (!usesEmailLogin) {
                                // The login is the phone number, so the analytics logger gets the new number
                                analyticsLogger.setUserEmail(null, newEmail)
                            }
                            // The success state pairs the returned number with the password held
                            // in the vault and keeps the old login, so the screen has both the old
                            // and the new credentials.
                            sendViewEffect(
                                UpdatePhoneNumberState.PhoneNumberUpdateSucceeded(
                                    oldLogin = oldLogin,
                                    profile = SlimProfile(
                                        mobile = newEmail,
                                        password = authDataVault.password
                                    ),
                                    usesEmailLogin = usesEmailLogin
                                )
                            )
                        }
                    }
                    else -> { /* no-op */ }
                }
            }
            .launchIn(this.viewModelScope + this.dispatcher)
    }

    /**
     * A null default means no state exists until the first effect arrives.
     */
    override fun defaultState(): Nothing? {
        return null
    }

    override fun handleAction(action: UpdatePhoneNumberAction) {
        processInput(action)
    }

    /**
     * Each save launches a new collection of the repo flow, tied to viewModelScope and cancelled
     * when the ViewModel is cleared.
     */
    internal fun processInput(input: UpdatePhoneNumberAction) {
        when (input) {
            is UpdatePhoneNumberAction.SavePhoneNumberUpdate -> this.updateEmail(
                input.phoneNumber,
                input.password
            )
        }
    }
}
