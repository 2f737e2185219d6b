/*
 * Shows the account settings overview as a Compose screen inside a fragment and turns its
 * callbacks into navigation. The fragment-scoped view model supplies a view state flow and a view
 * effect flow, which the composition collects into State objects for AccountSettingsScreen. The
 * email, login method and email verification callbacks always go to one destination, while the
 * phone and password callbacks check a feature flag on each tap to pick a deep link or a legacy
 * directions action. Loading is pushed into the view model by the action sent from onViewCreated,
 * after the composable content has been set.
 */
package io.mitavik.settings.account.ui.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsHub
import app.deeplink.EmailVerificationLinks
import app.deeplink.UpdatePasswordLinks
import app.deeplink.UpdatePhoneNumberLinks
import app.loading.LoadingViewModel
import app.theme.AppTheme2.ProvideTheme
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDirections
import app.ui2.navigateUpSafely
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.LoadingState
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers

/**
 * Account settings overview screen; routes to the email, login method, phone number,
 * password and email verification screens.
 */
class NewAccountSettingsOverviewFragment : BaseScreenFragment() {

    /**
     * The factory lambda runs only when the view model is first created, and it calls
     * requireContext, so the first read of viewModel must happen while the fragment is attached.
     * The instance then survives view recreation, so the repos are not rebuilt each time.
     */
    internal val viewModel by viewModels<AccountSettingsOverviewViewModel>(factoryProducer = {
        // Off the main thread: the view model reads the cached user from the database.
        ViewModelFactory(this, arguments, Dispatchers.IO) { savedStateHandle, coroutineDispatcherProvider ->
            val userRepo = UserRepo.create(requireContext())
            // Both dependencies are built from the fragment's context and handed to the view model
            // together with the saved state handle and dispatcher provider from ViewModelFactory.
            val networkConfigProvider = DefaultNetworkModule.getNetworkConfigProvider(requireContext())

            // AnalyticsHub is passed in as the logger instead of being referenced inside the view
            // model.
            AccountSettingsOverviewViewModel(
                savedStateHandle, coroutineDispatcherProvider, userRepo, networkConfigProvider,
                analyticsLogger = AnalyticsHub,
            )
        }
    })

    // Used to show loading screen
    internal val globalEvents: Lazy<LoadingViewModel> = activityViewModels {
        // Scoped to the host activity, so every fragment of that activity shares this
        // LoadingViewModel and its visibility value. AndroidViewModelFactory needs the Application
        // for that.
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Creates the view the user will interact with
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed while the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ProvideTheme {
                    // Until the flow emits, the screen renders with a state holding null.
                    val viewState = viewModel.viewState.collectAsState(
                        initial = AccountSettingsOverviewViewState(null),
                    )
                    // Effects start as not loading, so no loading UI shows before the first
                    // emission.
                    val viewEffects = viewModel.viewEffects.collectAsState(
                        initial = LoadingState(false),
                    )

                    // Each lambda runs on the main thread from the composition and reads
                    // findNavController at call time.
                    AccountSettingsScreen(
                        viewState = viewState,
                        viewEffect = viewEffects,
                        navigateToEmail = { email ->
                            findNavController().navigateToDirections(
                                AccountOverviewDirections.actionToUpdateEmail(email),
                            )
                        },
                        navigateToLoginMethods = { email, authType ->
                            findNavController().navigateToDirections(
                                AccountOverviewDirections.actionToLoginMethods(
                                    email,
                                    authType,
                                ),
                            )
                        },
                        navigateToPhone = { phone ->
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.UPDATE_PHONE_NUMBER_ENABLED)) {
                                // The flag is read on every tap, so a changed flag takes effect
                                // without recreating the screen.
                                findNavController().navigateToDeepLink(
                                    UpdatePhoneNumberLinks.updatePhoneNumber(phone),
                                )
                            } else {
                                // Legacy route: a generated directions action carrying the phone
                                // value.
                                val action = AccountOverviewDirections.actionToLegacyPhoneNumber(phone)
                                findNavController().navigateToDirections(action)
                            }
                        },
                        navigateToPassword = {
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.UPDATE_PASSWORD_ENABLED)) {
                                // Opened with a null token, unlike a link that would carry one.
                                findNavController().navigateToDeepLink(
                                    UpdatePasswordLinks.updatePassword(token = null),
                                )
                            } else {
                                // Legacy password route, taking no arguments.
                                val action = AccountOverviewDirections.actionWithoutArguments()
                                findNavController().navigateToDirections(action)
                            }
                        },
                        navigateToVerifyEmail = { email ->
                            findNavController().navigateToDeepLink(
                                EmailVerificationLinks.emailVerification(email.orEmpty(), 0, true),
                            )
                        },
                        updateSettingsBadge = { shown ->
                            globalEvents.value.getVisible().value = shown == false
                        },
                        navigateUp = {
                            findNavController().navigateUpSafely()
                        },
                        callDeleteMixpanelEvent = {
                            viewModel.handleAction(AccountOverviewStatus.AccountOverviewLoading)
                        },
                    )
                }
            }
        }

    /**
     * Runs after onCreateView has returned the ComposeView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action is sent on every view creation, including when the view is rebuilt on return
        // from a destination, while the view model itself persists.
        viewModel.handleAction(AccountOverviewStatus.AccountOverviewEmpty)
    }
}
