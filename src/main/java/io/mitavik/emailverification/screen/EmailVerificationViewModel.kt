/*
 * Drives the email verification screen: each action runs in its own coroutine, calls UserRepo to
 * send or check a code, and writes the outcome into stateFlow as an isLoading flag and a
 * ViewStatus. One-off events go out through mutableEffects, and product analytics go to
 * AnalyticsHub. hasSentEmail is the only state kept outside the view state. Because each action is
 * launched and not awaited, a second action can start while an earlier request is still
 * collecting.
 */
package io.mitavik.emailverification.screen

import analytics.events3.FailureEvent
import analytics.events3.NavigateToEmailVerificationScreenEvent
import analytics.events3.SuccessEvent
import androidx.lifecycle.SavedStateHandle
import app.analytics.AnalyticsHub
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import io.mitavik.emailverification.models.ViewStatus

/**
 * ViewModel for the email verification screen; each action but GoToSignup sets isLoading first,
 * and every branch that finishes a request clears it again.
 */
internal class EmailVerificationViewModel(
    private val initialViewState: EmailVerificationViewState,
    private val userRepo: UserRepo,
    private val networkConfig: NetworkConfigProvider,
    initAction: EmailVerificationAction = EmailVerificationAction.SendVerificationEmail,
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewStateEffectViewModel<EmailVerificationViewState, EmailVerificationAction, EmailVerificationEffect>(
    initAction,
    dispatcher,
    actionDispatcher
) {
    /**
     * Only logProduct is called on it, for success, failure and signup-source events.
     */
    private val router = AnalyticsHub
    /**
     * Returns the state passed in by the caller, which need not be
     * EmailVerificationViewState.initialState().
     */
    override fun createInitialState() = initialViewState

    init {
        subscribeActions()
    }

    /**
     * Set to true only after a SendVerificationEmail request returns a value; a failed first send
     * leaves it false, so a later SendVerificationEmail tries again. Resend never sets it.
     */
    var hasSentEmail: Boolean = false

    override suspend fun handleAction(action: EmailVerificationAction) {
        // handleAction returns as soon as this coroutine starts, so the work below runs after the
        // call has returned.
        scope.launch {
            // GoToSignup only logs, so it leaves isLoading as it is.
            if (action != EmailVerificationAction.GoToSignup) {
                stateFlow.update {
                    it.copy(
                        isLoading = true
                    )
                }
            }
            when (action) {
                EmailVerificationAction.SendVerificationEmail -> {
                    // When this is skipped, isLoading is cleared here.
                    if (!hasSentEmail) {
                        // Passing true records the send on success, so after one successful
                        // automatic send, later SendVerificationEmail actions make no request.
                        requestVerificationEmail(true)
                    } else {
                        stateFlow.update { it.copy(isLoading = false) }
                    }
                }

                EmailVerificationAction.ResendVerificationEmail -> {
                    // Always requests a new email, whatever hasSentEmail holds, and leaves that
                    // flag unchanged.
                    requestVerificationEmail()
                }

                is EmailVerificationAction.SubmitVerificationCode -> {
                    if (isValidCodeFormat(action.verificationCode)) {
                        submitVerificationCode(action.verificationCode)
                    } else {
                        // Rejected locally without a network call; for example "12a456" fails
                        // toIntOrNull, so the status becomes InvalidCode with the EV-999 error.
                        stateFlow.update {
                            it.copy(
                                isLoading = false,
                                status = ViewStatus(
                                    resultType = EmailVerificationResultType.InvalidCode,
                                    error = Error(code = "EV-999", message = "",)
                                )
                            )
                        }
                    }
                }

                is EmailVerificationAction.UnwindAction -> {
                    if (!action.existingAccount) {
                        // Only for a new account are the stored users cleared and the network
                        // config logged out, and both finish before CloseScreen is emitted; an
                        // existing account just closes.
                        userRepo.clearUsers()
                        networkConfig.logout()
                    }
                    // isLoading is not cleared on this path; the screen is expected to close.
                    mutableEffects.emit(EmailVerificationEffect.CloseScreen)
                }
                EmailVerificationAction.GoToSignup -> navigateToSignup()
            }
        }
    }

    // A code must be numeric and exactly six characters long
    private fun isValidCodeFormat(code: String) = code.toIntOrNull() != null && code.length == 6

    /**
     * Maps each result the repository flow emits to state: a value gives EmailSent, an error gives
     * APIError with that error, and an exception gives APIError with no error. A result with none
     * of these leaves the state untouched. markEmailSent defaults to false, so only the
     * SendVerificationEmail path records the send.
     */
    private suspend fun requestVerificationEmail(markEmailSent: Boolean = false) {
        userRepo.requestNewEmailVerificationCode().collect { result ->
            when {
                result.hasValue() -> {
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            status = ViewStatus(resultType = EmailVerificationResultType.EmailSent)
                        )
                    }
                    if (markEmailSent) {
                        hasSentEmail = true
                    }
                }

                result.hasError() -> {
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            status = ViewStatus(
                                resultType = EmailVerificationResultType.APIError,
                                error = result.getError()
                            )
                        )
                    }
                }

                result.hasException() -> {
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            status = ViewStatus(resultType = EmailVerificationResultType.APIError)
                        )
                    }
                }
            }
        }
    }

    /**
     * Success logs a SuccessEvent and emits VerificationSucceeded without writing a status; each
     * failure logs a FailureEvent with its error code before the state update.
     */
    private suspend fun submitVerificationCode(code: String) {
        userRepo.submitEmailVerificationCode(code).collect { result ->
            when {
                result.hasValue() -> {
                    router.logProduct(SuccessEvent())
                    mutableEffects.emit(EmailVerificationEffect.VerificationSucceeded)
                }

                result.hasError() -> {
                    router.logProduct(FailureEvent(errorCode = result.getError().code))
                    // For example, EV-105 shows as InvalidCode, while EV-101 or PM-503 falls to
                    // the else branch and shows as APIError; both keep the server error for
                    // display.
                    when (result.getError().code) {
                        // Error codes shown to the user as an invalid code
                        "EV-104",
                        "EV-105",
                        "EV-108" ->
                            stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    status = ViewStatus(
                                        resultType = EmailVerificationResultType.InvalidCode,
                                        error = result.getError()
                                    )
                                )
                            }

                        else -> {
                            stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    status = ViewStatus(
                                        resultType = EmailVerificationResultType.APIError,
                                        error = result.getError()
                                    )
                                )
                            }
                        }
                    }
                }

                result.hasException() -> {
                    // result.getError() is read here even though the result carries an exception.
                    router.logProduct(FailureEvent(errorCode = result.getError().code))
                    // No error is attached, so the status carries only the APIError type.
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            status = ViewStatus(resultType = EmailVerificationResultType.APIError)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only logs the event with source "signup"; no effect is emitted and the state is unchanged.
     */
    private fun navigateToSignup() {
        router.logProduct(NavigateToEmailVerificationScreenEvent(source = "signup"))
    }
}
