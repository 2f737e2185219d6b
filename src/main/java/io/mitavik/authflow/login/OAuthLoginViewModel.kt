/*
 * Drives the login screen: the public handleAction takes an AuthRequest and launches work in
 * viewModelScope on the given dispatcher for Google token exchange, email-and-password login or
 * magic-link sending. Login results come from the loginWithGoogle and loginWithCredentials flows
 * and are turned into view-state updates with sendViewState or into one-off effects with
 * sendViewEffect. Credential input is trimmed and checked by validateCredentialInput before a
 * login flow starts, and magic-link input must be a valid email or phone. Each state update copies
 * currentState, so any field a step does not name keeps its earlier value.
 */
package io.mitavik.authflow.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.events3.SendMagicLinkAttemptedEvent
import analytics.events3.SendMagicLinkFailureEvent
import analytics.events3.SendMagicLinkSuccessEvent
import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import app.auth3.ContactValidator
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.common.BaseOAuthLoginActions
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.utils.AuthUtils.LoginFlow
import io.mitavik.authflow.utils.AuthUtils.LoginMethod
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The timeoutMillis value and the dispatcher go straight to BaseViewModel. The config and
 * analytics objects have defaults, so callers may pass other instances or leave them out.
 */
class OAuthLoginViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    timeoutMillis: Long = 350,
    val configBehavior: ConfigBehavior = ConfigBehavior,
    private val analyticsCassetteTape: AnalyticsSink = AnalyticsHub,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo
) : BaseOAuthLoginActions, BaseViewModel<AuthRequest, OAuthLoginViewState, AuthFlowResult>(handle, dispatcher, timeoutMillis) {
    /**
     * Meets the interface property with the injected sink, so the interface's login actions and
     * this class log to the same sink.
     */
    override val eventTracker: AnalyticsSink
        get() = analyticsCassetteTape

    /**
     * Starts with nothing loading, both fields shown as valid and no error, so the screen shows no
     * validation message before the user acts.
     */
    override fun defaultState(): OAuthLoginViewState {
        return OAuthLoginViewState(
            isLoading = false,
            isEmailValid = true,
            isPasswordValid = true,
            error = null
        )
    }

    /**
     * Thin public wrappers over the interface's login flows; handleAction collects these flows.
     */
    fun observeToken(token: String): Flow<AuthFlowResult> = loginWithGoogle(token)
    fun observeCredentials(input: String, password: String): Flow<AuthFlowResult> = loginWithCredentials(input, password)

    /**
     * The private overload below takes AuthFlowResult, so the handleAction(it) call in the
     * credential branch resolves to it. AuthRequest types that are not matched here are ignored.
     */
    override fun handleAction(action: AuthRequest) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                is AuthRequest.RequestGoogleTokenExchange -> {
                    // Every Google result, including loading and failure, goes out only as a view
                    // effect; this path never changes the view state.
                    observeToken(action.jwt).collect {
                        if (it is AuthFlowResult.TokenExchangeSuccessful) {
                            eventTracker.setUserEmail(it.userEntity.userId.toString(), it.userEntity.email.toString())
                            ConfigBehavior.setUserEmail(it.userEntity.email ?: "")
                        }
                        sendViewEffect(it)
                    }
                }

                is AuthRequest.RequestCredentialExchange -> {
                    // Trimming keeps leading and trailing spaces out of both validation and the
                    // login call; the password is passed unchanged.
                    val sanitizedInput = action.email.trim()
                    // On failure, validateCredentialInput has already published the error state,
                    // so this branch only stops.
                    if (validateCredentialInput(sanitizedInput, action.password)) {
                        observeCredentials(
                            sanitizedInput,
                            action.password
                        ).collect { handleAction(it) }
                    }
                }

                is AuthRequest.RequestCredentialWithMagicLink -> {
                    val sanitizedInput = action.email.trim()
                    // The phone check runs first and decides the method: valid phone input gives
                    // MOBILE_METHOD, and any other input gives EMAIL_METHOD. The same flag is
                    // passed to sendMagicLink.
                    val isPhoneNumber = ContactValidator.isValidPhone(sanitizedInput)
                    val method = if (isPhoneNumber) {
                        LoginMethod.MOBILE_METHOD
                    } else LoginMethod.EMAIL_METHOD
                    // Input that is neither a valid email nor a valid phone skips analytics and
                    // the network call and goes to the else branch.
                    if (ContactValidator.isValidEmail(sanitizedInput) || isPhoneNumber) {
                        eventTracker.logProductWithParams(
                            SendMagicLinkAttemptedEvent(
                                logInMethod = method.value,
                                loginFlow = LoginFlow.LOGIN.toString()
                            )
                        )
                        // Sends the trimmed contact, the deep-link name read from config and the
                        // phone flag; each emitted result is handled below.
                        userRepo.sendMagicLink(
                            sanitizedInput,
                            configBehavior.getString(StringFields.APP_DEEPLINK_NAME),
                            isPhoneNumber
                        ).collect {
                            // A result with no value, no error and no exception matches neither
                            // branch and changes nothing.
                            when {
                                it.hasValue() -> {
                                    // Saves the device token from the response as a string
                                    // override under FORGOT_PASSWORD_DEVICE_TOKEN.
                                    ConfigBehavior.setStringOverride(
                                        StringFields.FORGOT_PASSWORD_DEVICE_TOKEN,
                                        it.getValue().deviceToken
                                    )
                                    eventTracker.logProductWithParams(
                                        SendMagicLinkSuccessEvent(
                                            logInMethod = method.value,
                                            loginFlow = LoginFlow.LOGIN.toString()
                                        )
                                    )
                                    sendViewState(
                                        currentState.copy(
                                            isLoading = false,
                                            isEmailValid = true
                                        )
                                    )
                                    sendViewEffect(
                                        AuthFlowResult.SendMagicLinkSuccessful(
                                            input = sanitizedInput,
                                            isPhoneNumber = isPhoneNumber,
                                            tokenType = OAuthTokenType.MITAVIK
                                        )
                                    )
                                }
                                // The exception case also reads getError() for both the logged
                                // error code and the error shown in state.
                                it.hasError() || it.hasException() -> {
                                    eventTracker.logProductWithParams(
                                        SendMagicLinkFailureEvent(
                                            logInMethod = method.value,
                                            loginFlow = LoginFlow.LOGIN.toString(),
                                            errorCode = it.getError().code
                                        )
                                    )
                                    sendViewState(
                                        currentState.copy(
                                            isLoading = false,
                                            error = it.getError()
                                        )
                                    )
                                }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                    } else {
                        // Marks only the email field invalid; the password flag and any earlier
                        // error stay as they were.
                        sendViewState(currentState.copy(isLoading = false, isEmailValid = false))
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Loading updates only isLoading and returns with no effect. TokenExchangeFailed resets both
     * validity flags, shows the error and returns with no effect. Success records the user's email
     * and then falls through, so success and all other results end at sendViewEffect.
     */
    private suspend fun handleAction(action: AuthFlowResult) {
        when (action) {
            is AuthFlowResult.Loading -> {
                sendViewState(currentState.copy(isLoading = action.isLoading))
                return
            }

            is AuthFlowResult.TokenExchangeFailed -> {
                sendViewState(
                    currentState.copy(
                        isLoading = false,
                        isPasswordValid = true,
                        isEmailValid = true,
                        error = action.error
                    )
                )
                return
            }

            is AuthFlowResult.TokenExchangeSuccessful -> {
                eventTracker.setUserEmail(action.userEntity.userId.toString(), action.userEntity.email.toString())
                ConfigBehavior.setUserEmail(action.userEntity.email ?: "")
            }

            else -> {}
        }
        sendViewEffect(action)
    }

    private suspend fun validateCredentialInput(input: String?, password: String?): Boolean {
        return if (
            (input.isNullOrBlank() &&
                password.isNullOrBlank()).also {
                    if (it) {
                        sendViewState(
                            currentState.copy(
                                isLoading = false,
                                isEmailValid = false,
                                isPasswordValid = false,
                                error = null
                            )
                        )
                    }
                }
        ) {
            false
        } else if (input.isNullOrBlank().also {
                if (it) {
                    sendViewState(
                        currentState.copy(
                            isLoading = false,
                            isEmailValid = false,
                            isPasswordValid = true,
                            error = null
                        )
                    )
                }
            }
        ) {
            false
        } else if (password.isNullOrBlank().also {
                if (it) {
                    sendViewState(
                        currentState.copy(
                            isLoading = false,
                            isEmailValid = true,
                            isPasswordValid = false,
                            error = null
                        )
                    )
                }
            }
        ) {
            false
        } else {
            true
        }
    }
}
