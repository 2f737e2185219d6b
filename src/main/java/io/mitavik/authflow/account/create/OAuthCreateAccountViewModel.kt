/*
 * Drives an account-creation screen that handles email/password sign-up, magic-link sign-up, and
 * Google or credential login, turning each request into view-state updates and one-off view
 * effects. handleAction is the single entry point: it launches a coroutine on the injected
 * dispatcher, validates input where needed, then collects a repository flow. Each emission becomes
 * either a state copy built from currentState (loading, validity flags, error) or an
 * AuthFlowResult effect that the screen acts on. Successful exchanges record the user's email with
 * the analytics sink and with ConfigBehavior, and magic-link requests log attempted, success or
 * failure events.
 */
package io.mitavik.authflow.account.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import analytics.events3.SendMagicLinkAttemptedEvent
import analytics.events3.SendMagicLinkFailureEvent
import analytics.events3.SendMagicLinkSuccessEvent

import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink

import account.LegacyAccount

import app.auth3.EmailValidator
import app.auth3.PasswordValidator

import io.mitavik.api.config.getRedactedRefreshToken
import io.mitavik.api.shared.repo.Repo
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.common.BaseOAuthLoginActions
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.LoadingResult
import io.mitavik.utils.viewmodel.BaseViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * handle, dispatcher and timeoutMillis are passed unchanged to BaseViewModel, while the two repos
 * and eventTracker satisfy BaseOAuthLoginActions, whose login helpers this class calls.
 */
class OAuthCreateAccountViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    timeoutMillis: Long = 350L,
    val emailValidator: EmailValidator,
    private val passwordValidator: PasswordValidator = PasswordValidator,
    val configBehavior: ConfigBehavior = ConfigBehavior,
    private val analyticsCassetteTape: AnalyticsSink = AnalyticsHub,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo
) : BaseViewModel<AuthRequest, OAuthCreateAccountViewState, AuthFlowResult>(handle, dispatcher, timeoutMillis),
    BaseOAuthLoginActions {

    /**
     * Exposes analyticsCassetteTape under the interface's name, so the shared login code logs to
     * the same sink as this class.
     */
    override val eventTracker: AnalyticsSink
        get() = analyticsCassetteTape

    /**
     * Only successful token exchanges are recorded, with the user id and email sent to the sink
     * and the email, or an empty string when null, sent to ConfigBehavior; other results pass
     * through unchanged.
     */
    private fun logForAnalytics(result: AuthFlowResult) {
        if (result is AuthFlowResult.TokenExchangeSuccessful) {
            eventTracker.setUserEmail(result.userEntity.userId.toString(), result.userEntity.email.toString())
            ConfigBehavior.setUserEmail(result.userEntity.email ?: "")

            viewModelScope.launch(dispatcher) {

            }
        }
    }

    /**
     * The when tests run in order, so a value wins over any loading or error flag, the specific
     * error codes are checked next, and anything unmatched falls to the generic error state.
     */
    private suspend fun updateStateBasedOnCreateAccountResult(
        result: LoadingResult<LegacyAccount>,
        type: OAuthTokenType
    ) {
        when {
            result.hasValue() -> {
                eventTracker.setUserEmail(result.getValue().userId.toString(), result.getValue().email.toString())
                ConfigBehavior.setUserEmail(result.getValue().email ?: "")
                // The success effect carries the account, the token type, a Triple of false flags
                // and the redacted refresh token from the repo's network config; the screen acts
                // on this effect rather than on state.
                val successResult = AuthFlowResult.TokenExchangeSuccessful(
                    result.getValue(),
                    type,
                    Triple(false, false, false),
                    userRepo.networkConfig.getRedactedRefreshToken()
                )
                sendViewEffect(successResult)
            }
            result.hasLoading() -> {
                delay(5L)
                sendViewState(currentState.copy(isLoading = result.getLoading()))
            }
            // Code "SSO-104" is reported as an existing account, like the email-in-use branch
            // below; a value would already have taken the first branch, so the email argument here
            // is the empty string.
            result.hasError() && result.getError().code == "SSO-104" ->
                sendViewEffect(
                    AuthFlowResult.AccountAlreadyExist(
                        if (result.hasValue()) result.getValue().email else "", type
                    )
                )

            // email already in use
            result.hasError() && result.getError() == UserRepo.emailInUseError -> {
                sendViewEffect(
                    AuthFlowResult.AccountAlreadyExist(
                        if (result.hasValue()) result.getValue().email else "",
                        type
                    )
                )
            }

            // too common password
            result.hasError() && result.getError() == UserRepo.passwordRequirementsError && ConfigBehavior.isFeatureEnabled(
                FeatureFlags.NEW_SECURITY_POLICY_ERRORS
            ) -> {
                // Raised only while NEW_SECURITY_POLICY_ERRORS is on; with the flag off, a
                // password-requirements error skips this branch and, unless its code is SSO-111,
                // ends in the generic error state.
                sendViewEffect(
                    AuthFlowResult.TooCommonPasswordError(
                        result.getError(), type,
                        if (result.hasValue()) result.getValue().email else ""
                    )
                )
            }

            result.hasError() && result.getError().code == "SSO-111" -> {
                // Code "SSO-111" becomes an AttestationError effect that keeps the original error
                // object.
                sendViewEffect(
                    AuthFlowResult.AttestationError(
                        result.getError(),
                        type,
                        if (result.hasValue()) result.getValue().email else ""
                    )
                )
            }
            else -> {
                // Fallback for any other error: marks the email valid, clears password feedback
                // and shows the error through state instead of emitting an effect.
                delay(5L)
                sendViewState(
                    currentState.copy(
                        isEmailValid = true,
                        passwordValidationState = null,
                        error = result.getError()
                    )
                )
            }
        }
    }

    /**
     * Returns true only when both the email and every password rule pass; each failing combination
     * first publishes a state with loading and the previous error cleared, then returns false.
     */
    private suspend fun validateCredentialInput(email: String, password: String): Boolean {
        // Checked once up front so both password branches can put the same result object into
        // state.
        val result = PasswordValidator.checkPassword(password)
        when {
            // This combined case must come first, or the email-only branch would catch it and drop
            // the password feedback.
            !emailValidator.isValidEmail(email) && !result.matchesAll -> {
                sendViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = false,
                        passwordValidationState = result,
                        error = null
                    )
                )
            }

            // Bad email with an acceptable password: password feedback is cleared to null.
            !emailValidator.isValidEmail(email) -> {
                sendViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = false,
                        passwordValidationState = null,
                        error = null
                    )
                )
            }

            // Valid email with a failing password: isEmailValid is set true, so only the password
            // feedback shows.
            !result.matchesAll -> {
                sendViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = true,
                        passwordValidationState = result,
                        error = null
                    )
                )
            }

            else -> return true
        }
        // Reached only after one of the three failure branches has sent its state.
        return false
    }

    /**
     * Each emission of the create flow, whether loading, value or error, is routed through the
     * shared handler under the MITAVIK token type.
     */
    private suspend fun createAccountWithPassword(email: String, password: String) {
        userRepo.createAccountFlow(
            email,
            password
        ).collect { result ->
            updateStateBasedOnCreateAccountResult(result, OAuthTokenType.MITAVIK)
        }
    }

    /**
     * Creates the account and asks the repo to send a link aimed at the deeplink target; unlike
     * the password path, success ends in a SendMagicLinkSuccessful effect rather than a token
     * exchange.
     */
    private suspend fun createAccountViaMagicLink(email: String, deeplink: String) {
        userRepo.createAccountAndSendMagicLink(
            email,
            deeplink
        ).collect { result ->
            when {

                // Loading is checked before errors, so an emission carrying a loading flag never
                // logs a failure event.
                result.hasLoading() -> {
                    delay(5L)
                    sendViewState(currentState.copy(isLoading = result.getLoading()))
                }
                // An exception also takes this branch, and its failure event reuses
                // result.getError().code for the error code.
                result.hasError() || result.hasException() -> {
                    eventTracker.logProductWithParams(
                        SendMagicLinkFailureEvent(
                            logInMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value,
                            loginFlow = AuthUtils.LoginFlow.SIGNUP.toString(),
                            errorCode = result.getError().code
                        )
                    )

                    // isEmailValid keeps its current value while the repo error is shown.
                    sendViewState(
                        currentState.copy(
                            isLoading = false,
                            passwordValidationState = null,
                            error = result.getError()
                        )
                    )
                }

                // A value reply can still be a failure: when success is false, the first error
                // string decides which failure path is taken.
                result.hasValue() -> {
                    if (result.getValue().success) {
                        // Stored under FORGOT_PASSWORD_DEVICE_TOKEN, with a null token stored as
                        // an empty string.
                        val deviceToken = result.getValue().deviceToken ?: ""
                        ConfigBehavior.setStringOverride(
                            StringFields.FORGOT_PASSWORD_DEVICE_TOKEN,
                            deviceToken
                        )

                        eventTracker.logProductWithParams(
                            SendMagicLinkSuccessEvent(
                                logInMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value,
                                loginFlow = AuthUtils.LoginFlow.SIGNUP.toString()
                            )
                        )

                        // Loading and errors are cleared before the effect is sent, so the screen
                        // is idle when it handles the success.
                        sendViewState(
                            currentState.copy(
                                isLoading = false,
                                passwordValidationState = null,
                                error = null
                            )
                        )

                        // The effect carries the trimmed email as entered, a false flag and the
                        // MITAVIK token type.
                        sendViewEffect(
                            AuthFlowResult.SendMagicLinkSuccessful(
                                email, false, OAuthTokenType.MITAVIK
                            )
                        )
                    } else {
                        // An unsuccessful reply without error strings yields "", which never
                        // equals the email-in-use message, so it fails with the default error.
                        val errorMessage = result.getValue().errors?.firstOrNull() ?: ""

                        // Matching uses only the first error string's text; an email-in-use
                        // message later in the list is not recognised.
                        if (errorMessage == UserRepo.emailInUseError.message) {
                            eventTracker.logProductWithParams(
                                SendMagicLinkFailureEvent(
                                    logInMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value,
                                    loginFlow = AuthUtils.LoginFlow.SIGNUP.toString(),
                                    errorCode = UserRepo.emailInUseError.code
                                )
                            )
                            // Only an effect is sent on this path; no state copy follows, so
                            // isLoading keeps whatever value it last had.
                            sendViewEffect(
                                AuthFlowResult.AccountAlreadyExist(
                                    email,
                                    OAuthTokenType.MITAVIK
                                )
                            )
                        } else {
                            // Any other message is logged and shown as Repo.DefaultAPIError
                            // instead of the server text.
                            eventTracker.logProductWithParams(
                                SendMagicLinkFailureEvent(
                                    logInMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value,
                                    loginFlow = AuthUtils.LoginFlow.SIGNUP.toString(),
                                    errorCode = Repo.DefaultAPIError.code
                                )
                            )
                            sendViewState(
                                currentState.copy(
                                    isLoading = false,
                                    passwordValidationState = null,
                                    error = Repo.DefaultAPIError
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Public wrapper around the inherited loginWithCredentials; the caller gets its flow
     * unchanged.
     */
    fun loginWithPassword(input: String, password: String): Flow<AuthFlowResult> {
        return loginWithCredentials(input, password)
    }

    /**
     * Public wrapper around the inherited loginWithGoogle, fed the JWT from
     * RequestGoogleTokenExchange.
     */
    fun loginWithSso(token: String): Flow<AuthFlowResult> {
        return loginWithGoogle(token)
    }

    /**
     * Baseline state for BaseViewModel; every later update copies from currentState rather than
     * rebuilding it.
     */
    override fun defaultState(): OAuthCreateAccountViewState {
        return OAuthCreateAccountViewState(false, true, null, null)
    }

    /**
     * The qualified super call selects the BaseOAuthLoginActions implementation for this override.
     */
    override suspend fun processOauthLoginForTokenType(
        result: LoadingResult<LegacyAccount>,
        type: OAuthTokenType,
        email: String?
    ): AuthFlowResult = super<BaseOAuthLoginActions>.processOauthLoginForTokenType(result, type, email)

    /**
     * Each request gets its own coroutine on the injected dispatcher, and requests are not
     * serialised here, so updates from overlapping requests can interleave.
     */
    override fun handleAction(input: AuthRequest) {
        viewModelScope.launch(dispatcher) {
            when (input) {
                is AuthRequest.RequestGoogleTokenExchange ->
                    loginWithSso(input.jwt).collect { result ->
                        logForAnalytics(result)
                        // Login results go straight out as effects after analytics, with no state
                        // set for them.
                        sendViewEffect(result)
                    }

                is AuthRequest.RequestCredentialExchange -> loginWithPassword(
                    input.email.trim(),
                    input.password
                ).collect { result ->
                    logForAnalytics(result)
                    sendViewEffect(result)
                }

                is AuthRequest.RequestCreateAccountWithCredential -> {
                    // The email is trimmed before validation and creation, while the password is
                    // passed as typed.
                    val standardEmail = input.email.trim()
                    // validateCredentialInput sits on the left of ||, so it always runs and
                    // publishes its feedback. Example: a valid email with a failing password and
                    // REMOVE_PASSWORD_CRITERIA on shows password feedback, yet creation still
                    // starts.
                    if (validateCredentialInput(
                            standardEmail,
                            input.password
                        ) || ConfigBehavior.isFeatureEnabled(
                            FeatureFlags.REMOVE_PASSWORD_CRITERIA
                        )
                    ) {
                        createAccountWithPassword(standardEmail, input.password)
                    }
                }

                is AuthRequest.RequestCredentialWithMagicLink -> {
                    val standardEmail = input.email.trim()
                    // Only the email is checked for magic links, since no password is involved.
                    if (emailValidator.isValidEmail(standardEmail)) {
                        // The attempted event is logged before the request, ahead of any success
                        // or failure event from createAccountViaMagicLink.
                        eventTracker.logProductWithParams(
                            SendMagicLinkAttemptedEvent(
                                logInMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value,
                                loginFlow = AuthUtils.LoginFlow.SIGNUP.toString()
                            )
                        )
                        // The deeplink target is read from the config string APP_DEEPLINK_NAME
                        // through the injected configBehavior.
                        val deeplink = configBehavior.getString(StringFields.APP_DEEPLINK_NAME)
                        createAccountViaMagicLink(standardEmail, deeplink)
                    } else {

                        // An invalid email sets the flag and clears loading, leaves password
                        // feedback and error as they were, and sends no request.
                        sendViewState(
                            currentState.copy(
                                isLoading = false,
                                isEmailValid = false
                            )
                        )
                    }
                }
            }
        }
    }
}
