/*
 * Turns AccountOverviewStatus actions into user loads and analytics. An empty status launches a
 * coroutine on the injected dispatcher. It shows loading, loads the user twice, maps each result
 * to a view state or an error effect, and then hides loading. A loading status only logs a
 * delete-account selection event. Whether an account counts as Mitavik is decided once from the
 * network config at construction, not from each loaded account.
 */
package io.mitavik.settings.account.ui.overview

import analytics.events3.SelectDeleteAccountEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsSink
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.Repo
import io.mitavik.database.mitavik.user.models.AccountType
import account.LegacyAccount
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import io.mitavik.utils.viewmodel.ErrorState
import io.mitavik.utils.viewmodel.LoadingState
import io.mitavik.utils.viewmodel.UiState
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class AccountSettingsOverviewViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val userRepo: UserRepo,
    networkConfig: NetworkConfig,
    private val analyticsLogger: AnalyticsSink
) : BaseViewModel<AccountOverviewStatus, AccountSettingsOverviewViewState, UiState>(
    handle, dispatcher
) {

    /**
     * This state holds until loadAccountIdentity sends the first real one.
     */
    override fun defaultState(): AccountSettingsOverviewViewState = AccountSettingsOverviewViewState()

    // A non-blank auth token, or else a Mitavik access token, marks a Mitavik account.
    private val isMitavikAccount: Boolean =
        networkConfig.pmAuthToken.isNotBlank() || networkConfig.accessToken?.isMitavikAccount() == true

    private fun logAnalyticsEvent() {
        analyticsLogger.logProduct(
            SelectDeleteAccountEvent()
        )
    }

    /**
     * An unauthenticated account sends only an error effect and no view state, so the current
     * state stays unchanged. For other accounts, the choice between the Mitavik and Google OAuth
     * states depends on the constructor flag, not on the account's type.
     */
    private suspend fun loadAccountIdentity(account: LegacyAccount) {
        if (account.accountType == AccountType.UNAUTH) {
            sendViewEffect(ErrorState(error = Repo.UnAuthorizedUserError))
        } else {
            if (isMitavikAccount) {
                sendViewState(
                    AccountSettingsOverviewViewState(
                        AccountState.MitavikAccount(
                            account.email,
                            account.phoneNumber,
                            isEmailVerified = account.emailVerified
                        )
                    )
                )
            } else {
                // A non-Mitavik account is assumed to have an email; a null email throws here.
                sendViewState(
                    AccountSettingsOverviewViewState(
                        AccountState.GoogleOAuthAccount(
                            account.email!!,
                            account.phoneNumber
                        )
                    )
                )
            }
        }
    }

    private fun reloadAccountIdentity() {
        viewModelScope.launch(dispatcher) {
            sendViewEffect(LoadingState(isLoading = true))

            // The false and true calls run in sequence, and each sends its own state, so the
            // screen sees the second result replace the first.
            loadAccountIdentity(userRepo.getUserAsync(false))
            Logger.log("reloadAccountIdentity")
            loadAccountIdentity(userRepo.getUserAsync(true))

            // If either load throws, for example on a null email in the Google OAuth branch, the
            // coroutine ends before this line, and this loading-off effect is not sent.
            sendViewEffect(LoadingState(isLoading = false))
        }
    }

    override fun handleAction(input: AccountOverviewStatus) {
        when (input) {
            AccountOverviewStatus.AccountOverviewEmpty -> {
                reloadAccountIdentity()
            }
            // This branch loads nothing. It only records the delete-account analytics event.
            AccountOverviewStatus.AccountOverviewLoading -> logAnalyticsEvent()
        }
    }
}
