/*
 * Supplies default login logic to implementers that provide an analytics sink, a user repository
 * and an identity repository. Credential and Google logins each map the repository's login flow
 * through processOauthLoginForTokenType. That function turns every LoadingResult into an
 * AuthFlowResult and logs a success or failure event. Only a successful result triggers a fetch of
 * user values and carries the redacted refresh token.
 */
package io.mitavik.authflow.common

import account.LegacyAccount
import app.analytics.AnalyticsSink
import io.mitavik.api.config.getRedactedRefreshToken
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import analytics.events3.LogInFailureEvent
import analytics.events3.LogInSuccessEvent
import productevents.GoogleSigninSuccessEvent
import app.analytics.events.SelectConfirmSigninGoogleEvent

interface BaseOAuthLoginActions {
    val eventTracker: AnalyticsSink
    val userRepo: UserRepo
    val identityRepo: IdentityRepo

    /**
     * The email is passed as the token argument, so failure results and login-method logging carry
     * it for credential logins, while Google logins pass none.
     */
    fun loginWithCredentials(email: String, password: String): Flow<AuthFlowResult> = userRepo.credentialOAuthLoginFlow(email, password).map {
        processOauthLoginForTokenType(it, OAuthTokenType.MITAVIK, email)
    }

    fun loginWithGoogle(jwt: String): Flow<AuthFlowResult> = userRepo.googleOAuthLoginFlow(jwt).map {
        // This event is logged on every emission of the Google flow, loading ones included,
        // whereas the success event is logged only for TokenExchangeSuccessful.
        eventTracker.logProduct(SelectConfirmSigninGoogleEvent())
        val authResult = processOauthLoginForTokenType(it, OAuthTokenType.GOOGLE)
        if (authResult is AuthFlowResult.TokenExchangeSuccessful) {
            eventTracker.logProduct(GoogleSigninSuccessEvent())
        }
        authResult
    }

    suspend fun processOauthLoginForTokenType(loadingResult: LoadingResult<LegacyAccount>, type: OAuthTokenType, token: String? = null): AuthFlowResult {
        // The checks run in order: loading, then the two cases that map to AccountAlreadyExist,
        // then SSO-111, and then anything else as TokenExchangeFailed. Every branch after loading
        // logs a failure event with the error code.
        if (!loadingResult.hasValue()) {
            return when {
                loadingResult.hasLoading() -> {
                    AuthFlowResult.Loading(loadingResult.getLoading(), type)
                }
                loadingResult.hasError() && loadingResult.getError().code == "SSO-104" -> {
                    trackLoginEvent(loadingResult.getError().code, type, token)
                    AuthFlowResult.AccountAlreadyExist(token, type)
                }
                // This gives the same outcome as the code match above, but it matches by equality
                // with UserRepo.emailInUseError rather than by code string.
                loadingResult.hasError() && loadingResult.getError() == UserRepo.emailInUseError -> {
                    trackLoginEvent(loadingResult.getError().code, type, token)
                    AuthFlowResult.AccountAlreadyExist(token, type)
                }
                // The error becomes an AttestationError instead of a generic failure, keeping the
                // error, type and token.
                loadingResult.hasError() && loadingResult.getError().code == "SSO-111" -> {
                    trackLoginEvent(loadingResult.getError().code, type, token)
                    AuthFlowResult.AttestationError(loadingResult.getError(), type, token)
                }
                else -> {
                    trackLoginEvent(loadingResult.getError().code, type, token)
                    AuthFlowResult.TokenExchangeFailed(loadingResult.getError(), type, token)
                }
            }
        } else {
            // User values are fetched before the success result is built so they travel with it.
            // The redacted refresh token is read once for the event and again for the result.
            val pzValue = identityRepo.fetchUserValues()
            trackLoginEventWithToken(loadingResult.getValue().userId.toString(), type, token, userRepo.networkConfig.getRedactedRefreshToken())
            return AuthFlowResult.TokenExchangeSuccessful(loadingResult.getValue(), type, pzValue, userRepo.networkConfig.getRedactedRefreshToken())
        }
    }

    private fun trackLoginEvent(
        errorCode: String,
        type: OAuthTokenType,
        token: String?,
    ) {
        eventTracker.logProductWithParams(
            LogInFailureEvent(
                errorCode = errorCode,
                logInMethod = AuthUtils.logInMethod(type, token),
            ),
        )
    }

    private fun trackLoginEventWithToken(
        pmUserId: String,
        type: OAuthTokenType,
        token: String?,
        redactedToken: String?,
    ) {
        eventTracker.logProductWithParams(
            LogInSuccessEvent(
                pmUserId = pmUserId,
                newRefreshTokenReceived = redactedToken,
                logInMethod = AuthUtils.logInMethod(type, token),
            ),
        )
    }
}
