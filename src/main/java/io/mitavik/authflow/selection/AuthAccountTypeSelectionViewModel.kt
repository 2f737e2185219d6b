/*
 * Runs the login step of account-type selection. Each AuthRequest action starts a Google token or
 * email/password flow from BaseOAuthLoginActions, and every result the flow emits goes to
 * applySelectionResult and then out as a view effect. The state type is Unit, so there is no
 * screen state to hold.
 */
package io.mitavik.authflow.selection

import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.common.BaseOAuthLoginActions
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class AuthAccountTypeSelectionViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    timeoutMillis: Long = 350,
    private val configBehavior: ConfigBehavior = ConfigBehavior,
    private val analyticsCassetteTape: AnalyticsSink = AnalyticsHub,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo,
) : BaseViewModel<AuthRequest, Unit, AuthFlowResult>(
    handle,
    dispatcher,
    timeoutMillis,
), BaseOAuthLoginActions {

    /**
     * Meets the eventTracker member required by a supertype by returning the injected sink, which
     * defaults to AnalyticsHub.
     */
    override val eventTracker: AnalyticsSink
        get() = analyticsCassetteTape

    /**
     * Returns Unit, because onSelectionReady has an empty body and the state type is Unit.
     */
    override fun defaultState() = onSelectionReady()

    override fun handleAction(input: AuthRequest) {
        // Each action gets its own coroutine on the injected dispatcher inside viewModelScope, so
        // running collections stop when the ViewModel is cleared.
        viewModelScope.launch(dispatcher) {
            when (input) {
                is AuthRequest.RequestGoogleTokenExchange -> {
                    loginWithGoogle(
                        input.jwt,
                    ).collect { result ->
                        // Apply the result here first, then pass it on
                        applySelectionResult(result)
                        sendViewEffect(result)
                    }
                }
                is AuthRequest.RequestCredentialExchange -> {
                    loginWithCredentials(
                        input.email,
                        input.password,
                    ).collect { result ->
                        applySelectionResult(result)
                        sendViewEffect(result)
                    }
                }
                else -> {}
            }
        }
    }

    fun onSelectionReady() {

    }

    /**
     * Only TokenExchangeSuccessful has side effects. The user id and email go to the tracker, and
     * the email goes to ConfigBehavior, with a null email passed as an empty string. Any other
     * result does nothing.
     */
    private suspend fun applySelectionResult(result: AuthFlowResult) = when (result) {
        is AuthFlowResult.TokenExchangeSuccessful -> {
            eventTracker.setUserEmail(
                result.userEntity.userId.toString(),
                result.userEntity.email.toString(),
            )
            ConfigBehavior.setUserEmail(result.userEntity.email ?: "")
        }

        else -> {}
    }
}
