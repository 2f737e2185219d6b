/*
 * Handles actions from the check-email screen by logging analytics and answering each with a
 * one-shot effect, and for a resend action it asks the repo to send the magic link again. Actions
 * are subscribed during construction, and each one runs in its own coroutine launched on scope.
 * ResendCollector takes each result from the repo flow. On success it saves the returned device
 * token as a config override. It logs success or failure, and it moves the view state to APIError
 * only when the request throws.
 */
package io.mitavik.forgotpassword.screen

import app.analytics.AnalyticsSink
import analytics.events3.OpenEmailAppEvent
import analytics.events3.ResendMagicLinkAttemptedEvent
import analytics.events3.SendMagicLinkFailureEvent
import analytics.events3.SendMagicLinkSuccessEvent
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.forgotpassword.ForgotPasswordRepo
import io.mitavik.forgotpassword.models.ForgotPasswordResultType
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

class CheckEmailViewModel(
    initialViewState: CheckEmailViewState,
    private val forgotPasswordRepo: ForgotPasswordRepo,
    initialAction: ForgotPasswordNavigationAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val analyticsLogger: AnalyticsSink,
) : ViewStateEffectViewModel<CheckEmailViewState, ForgotPasswordNavigationAction, ForgotPasswordEffect>(
    initialAction,
    dispatcher,
    actionDispatcher
) {
    private val viewState = initialViewState

    init {
        subscribeActions()
    }

    override fun createInitialState(): CheckEmailViewState = viewState

    override suspend fun handleAction(action: ForgotPasswordNavigationAction) {
        // Launching means handleAction returns at once, so a slow resend does not hold up later
        // actions.
        scope.launch {
            when (action) {
                ForgotPasswordNavigationAction.UnwindAction -> {
                    // Unwinding is answered with an error effect, not with a navigation effect.
                    mutableEffects.emit(ForgotPasswordEffect.ShowErrorEffect)
                }

                is ForgotPasswordNavigationAction.OpenLoginAction -> {
                    analyticsLogger.logProduct(ResendMagicLinkAttemptedEvent())
                    val input = action.input
                    // The input may be an email or a phone number. Any other input skips the
                    // network call, but the toast below is still emitted.
                    if (ContactValidator.isValidEmail(input) || ContactValidator.isValidPhone(input)) {
                        val deeplink = ConfigBehavior.getString(StringFields.APP_DEEPLINK_NAME)
                        resendMagicLink(input, deeplink, action.loginFlow, action.loginMethod)
                    }
                    // resendMagicLink suspends until the repo flow completes, so for valid input
                    // this toast comes only after the request ends; for invalid input it comes at
                    // once.
                    mutableEffects.emit(ForgotPasswordEffect.ShowResentToast(input))
                }

                ForgotPasswordNavigationAction.OpenEmailAppAction -> {
                    // open email app
                    analyticsLogger.logProduct(OpenEmailAppEvent())
                    // No app is launched here; the action only logs and navigates back.
                    mutableEffects.emit(ForgotPasswordEffect.NavigateBackEffect)
                }
            }
        }
    }

    private suspend fun resendMagicLink(
        email: String,
        deeplink: String,
        loginFlow: String,
        loginMethod: String
    ) {
        // collect suspends until the flow completes, and every emission goes to this one
        // collector, which carries loginMethod and loginFlow into the analytics events.
        forgotPasswordRepo.resetPassword(email, deeplink).collect(ResendCollector(loginMethod, loginFlow))
    }

    private inner class ResendCollector(
        private val loginMethod: String,
        private val loginFlow: String
    ) : FlowCollector<LoadingResult<MagicLinkLoginResponse>> {
        /**
         * The checks run in the order value, error, exception; a result that has none of the three
         * is ignored.
         */
        override suspend fun emit(result: LoadingResult<MagicLinkLoginResponse>) {
            if (result.hasValue()) {
                // Success changes no view state; only the token override and analytics are
                // touched.
                ConfigBehavior.setStringOverride(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN, result.getValue().deviceToken)
                analyticsLogger.logProductWithParams(
                    SendMagicLinkSuccessEvent(
                        logInMethod = loginMethod,
                        loginFlow = loginFlow
                    )
                )
            } else if (result.hasError()) {
                // A server error is only logged here; unlike the exception branch, it leaves the
                // view state as it is.
                analyticsLogger.logProductWithParams(
                    SendMagicLinkFailureEvent(
                        logInMethod = loginMethod,
                        loginFlow = loginFlow,
                        errorCode = result.getError().code
                    )
                )
            } else if (result.hasException()) {
                // An exception carries no error object, so the fixed code "PM-0" is logged in its
                // place.
                analyticsLogger.logProductWithParams(
                    SendMagicLinkFailureEvent(
                        logInMethod = loginMethod,
                        loginFlow = loginFlow,
                        errorCode = "PM-0"
                    )
                )
                // This is the only branch that updates state: it clears loading and shows
                // APIError.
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
