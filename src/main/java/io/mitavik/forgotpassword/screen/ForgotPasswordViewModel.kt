/*
 * Drives the forgot-password email form. FillEmail stores the typed address, and SubmitEmailEvent
 * checks it: an invalid address gives InvalidEmail, a valid one goes to the repo to send a reset
 * link. Each action runs in a coroutine launched on scope. ResetPasswordCollector handles the
 * repo's results. On success it saves the device token, logs, and emits an EmailSent effect with
 * the address. Server errors are turned into result types through mapErrorCode, and exceptions
 * become APIError. showError lets a caller push an error code into the state outside the request
 * path.
 */
package io.mitavik.forgotpassword.screen

import app.analytics.AnalyticsSink
import analytics.events3.AttemptSubmitEmailForgotPasswordEvent
import analytics.events3.SubmitEmailForgotPasswordFailureEvent
import analytics.events3.SubmitEmailForgotPasswordSuccessEvent
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.forgotpassword.ForgotPasswordRepo
import io.mitavik.forgotpassword.models.ForgotPasswordResultType
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import io.mitavik.forgotpassword.models.ForgotPasswordStatus
import io.mitavik.repo.user.shared.models.MagicLinkLoginResponse
import app.auth3.ContactValidator

class ForgotPasswordViewModel(
    initialViewState: ForgotPasswordViewState,
    private val forgotPasswordRepo: ForgotPasswordRepo,
    initialAction: EmailFormEvent? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val configBehavior: ConfigBehavior = ConfigBehavior,
    val analyticsLogger: AnalyticsSink,
) : ViewStateEffectViewModel<ForgotPasswordViewState, EmailFormEvent, EmailSentResult>(
    initialAction,
    dispatcher,
    actionDispatcher
) {
    private val viewState = initialViewState
    /**
     * Holds the last FillEmail value, which submit reads instead of the view state; it starts
     * empty, so a submit before any fill fails validation.
     */
    var email = ""
    init {
        subscribeActions()
    }

    override fun createInitialState(): ForgotPasswordViewState = viewState

    public override suspend fun handleAction(action: EmailFormEvent) {
        // Each action runs in its own coroutine, so handleAction returns without waiting for the
        // request.
        scope.launch {
            when (action) {
                is EmailFormEvent.ClearEmailEvent -> {
                    mutableEffects.emit(EmailSentResult.EmailSentDismissed)
                }
                is EmailFormEvent.FillEmail -> {
                    // Editing the email also resets the status to Initial and clears loading, so
                    // an earlier error goes away while the user types.
                    email = action.email
                    stateFlow.update {
                        it.copy(isLoading = false, status = ForgotPasswordStatus(ForgotPasswordResultType.Initial))
                    }
                }

                is EmailFormEvent.SubmitEmailEvent -> {
                    analyticsLogger.logProduct(AttemptSubmitEmailForgotPasswordEvent())
                    // Only an email passes here, unlike the check-email screen, which also accepts
                    // a phone number.
                    if (ContactValidator.isValidEmail(email)) {
                        val deeplink = configBehavior.getString(StringFields.APP_DEEPLINK_NAME)
                        resetPassword(email, deeplink)
                    } else {
                        // Invalid input is logged with "EV-102" and never reaches the repo.
                        analyticsLogger.logProductWithParams(
                            SubmitEmailForgotPasswordFailureEvent(
                                errorCode = "EV-102"
                            )
                        )
                        stateFlow.update {
                            it.copy(
                                isLoading = false,
                                status = ForgotPasswordStatus(
                                    ForgotPasswordResultType.InvalidEmail
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps known server codes to result types, and null or unknown codes fall to APIError; for
     * example, "EV-109" gives SuspendedAccount and "XYZ" gives APIError.
     */
    private fun mapErrorCode(code: String?): ForgotPasswordResultType {
        return when (code) {
            "PM-404" -> ForgotPasswordResultType.InvalidEmail
            "SSO-102" -> ForgotPasswordResultType.TokenExpired
            "EV-103" -> ForgotPasswordResultType.EmailDoesNotMatch
            "EV-109" -> ForgotPasswordResultType.SuspendedAccount
            "EV-111" -> ForgotPasswordResultType.LockedAccount
            else -> ForgotPasswordResultType.APIError
        }
    }

    private suspend fun resetPassword(email: String, deeplink: String) {
        // Loading is set before collecting; the collector's error and exception branches clear it
        // again.
        stateFlow.update { it.copy(isLoading = true) }
        // collect suspends until the flow completes; the email is passed in so the success effect
        // carries the submitted address.
        forgotPasswordRepo.resetPassword(email, deeplink).collect(ResetPasswordCollector(email))
    }

    fun showError(errorCode: String?) {
        // A null or empty code leaves the state unchanged. Otherwise, for example,
        // showError("EV-111") sets LockedAccount with Error("EV-111", ""), which has an empty
        // message.
        if (!errorCode.isNullOrEmpty()) {
            stateFlow.update {
                it.copy(isLoading = false, status = ForgotPasswordStatus(mapErrorCode(errorCode), error = Error(errorCode, "")))
            }
        }
    }
    private inner class ResetPasswordCollector(
        private val emailAddress: String
    ) : FlowCollector<LoadingResult<MagicLinkLoginResponse>> {
        override suspend fun emit(result: LoadingResult<MagicLinkLoginResponse>) {
            // The checks run in the order value, error, exception; a result that has none of the
            // three is ignored.
            if (result.hasValue()) {
                ConfigBehavior.setStringOverride(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN, result.getValue().deviceToken)
                analyticsLogger.logProduct(SubmitEmailForgotPasswordSuccessEvent())
                // Success is reported through a one-shot effect carrying the address, not through
                // the view state.
                mutableEffects.emit(EmailSentResult.EmailSent(emailAddress))
            } else if (result.hasError()) {
                analyticsLogger.logProductWithParams(
                    SubmitEmailForgotPasswordFailureEvent(
                        errorCode = result.getError().code
                    )
                )
                // The mapped type picks the kind of failure shown, while the full error object is
                // kept in the status.
                val errorType = mapErrorCode(result.getError().code)
                stateFlow.update {
                    it.copy(
                        isLoading = false,
                        status = ForgotPasswordStatus(errorType, error = result.getError())
                    )
                }
            } else if (result.hasException()) {
                // An exception has no error code, so "PM-0" is logged and the status becomes
                // APIError with no error object.
                analyticsLogger.logProductWithParams(
                    SubmitEmailForgotPasswordFailureEvent(
                        errorCode = "PM-0"
                    )
                )
                stateFlow.update {
                    it.copy(
                        isLoading = false,
                        status = ForgotPasswordStatus(ForgotPasswordResultType.APIError)
                    )
                }
            }
        }
    }
}
