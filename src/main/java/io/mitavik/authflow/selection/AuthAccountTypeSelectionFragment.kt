/*
 * Lets the user pick between creating an account, logging in, or continuing with Google. The first
 * two options log analytics events and navigate by deep link. The Google option collects results
 * from googleIdentityManager and turns each success into an AuthRequest for the view model. The
 * view model answers through viewEffects, which drive the progress bar, error messages posted to
 * the activity-scoped LoadingViewModel, the account-exists dialog, or the navigate extension. On
 * every resume, a config feature flag decides whether the Google button and terms text are
 * visible.
 */
package io.mitavik.authflow.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.deeplink.EntryLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import app.loading.LoadingViewModel
import app.auth.AuthResult
import navigation.AuthGraphDirections
import com.mitavik.android.client.R
import analytics.events3.NavigateToLogInEvent
import analytics.events3.NavigateToSignUpEvent
import analytics.events3.SelectSignInEvent
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirections
import app.ui2.setupWithNavController
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.databinding.AuthAccountTypeSelectionFragmentBinding
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.IdentityFragment
import io.mitavik.identity.IdentityType
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.setHtmlText
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import errors.SsoErrorMap
import java.util.EnumSet
import kotlinx.coroutines.Job

class AuthAccountTypeSelectionFragment : IdentityFragment() {

    /**
     * Overrides the base class's identity set with a set that holds only GOOGLE.
     */
    override val identityType: EnumSet<IdentityType> = EnumSet.of(IdentityType.GOOGLE)

    private var binding: AuthAccountTypeSelectionFragmentBinding by viewBinding()

    /**
     * Scoped to the activity rather than this fragment, so messages posted here reach a
     * LoadingViewModel that outlives this screen.
     */
    val globalEvents: Lazy<LoadingViewModel> = activityViewModels<LoadingViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }
    private val errorMap = SsoErrorMap()

    private val configBehavior = ConfigBehavior

    /**
     * Keeps the current Google result collector, so a later tap can cancel it before starting a
     * new one.
     */
    private var authResultsJob: Job? = null

    @Suppress("RemoveExplicitTypeArguments")
    private val viewModel: AuthAccountTypeSelectionViewModel by viewModels<AuthAccountTypeSelectionViewModel> {
        // The factory runs lazily, on the first access to viewModel. It passes the fragment's
        // arguments through to the SavedStateHandle. Both repos are built with requireContext, so
        // this must not be first touched before the fragment is attached.
        ViewModelFactory(this, arguments) { handle: SavedStateHandle, dispatcher ->
            AuthAccountTypeSelectionViewModel(
                handle,
                dispatcher,
                identityRepo = IdentityRepo.create(requireContext()),
                userRepo = UserRepo.create(requireContext()),
            )
        }
    }

    /**
     * Starts the Google sign-in flow and forwards its results to the view model.
     */
    private fun OAuthLogin() {
        // collect from flow
        authResultsJob?.cancel()
        // Launched on the fragment's lifecycleScope, not the view's. Collection pauses while the
        // fragment is stopped and resumes when it is started again.
        authResultsJob = lifecycleScope.launchWhenStarted {
            // Monitor the result of the OAuth flow
            googleIdentityManager.authResults().collect { result ->
                when (result) {
                    // Password credentials
                    is AuthResult.SuccessfulPassword -> {
                        // A password credential is exchanged by email and password.
                        viewModel.handleAction(
                            AuthRequest.RequestCredentialExchange(
                                result.email,
                                result.password,
                            ),
                        )
                    }
                    // Google ID token
                    is AuthResult.SuccessfulOAuth -> {
                        // A Google result carries only an ID token, which is sent for a token
                        // exchange.
                        viewModel.handleAction(AuthRequest.RequestGoogleTokenExchange(result.idToken))
                    }

                    is AuthResult.Loading -> {
                        // The common error message is posted on failure, not on the loading
                        // result; loading is ignored here.
                    }

                    else -> {
                        // Any result other than the three handled above shows the generic error
                        // string.
                        globalEvents.value.getMessage().postValue(getString(R.string.common_error_message))
                    }
                }
            }
        }

        // The collector is launched before the prompt is requested, so a result emitted right
        // after the prompt has a listener. Each button tap replaces the previous collector, so a
        // result is dispatched only once.
        requestPasswordPrompt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is replaced on each view creation, so code running after the view is
        // destroyed must not read it.
        binding = AuthAccountTypeSelectionFragmentBinding.inflate(inflater, container, false)
        findNavController().setupWithNavController(binding.toolbar)

        // The terms text is taken from config, with the bundled default used as a fallback, and is
        // rendered as HTML.
        binding.termsAndConditionsTextview.setHtmlText(ConfigBehavior.getString(StringFields.TERMS_AND_CONDITIONS, resources.getString(R.string.terms_and_conditions_default)))

        binding.button.setOnClickListener {
            analyticsLogger.logEvent(NavigateToSignUpEvent())
            findNavController().navigateToDeepLink(EntryLinks.accountCreate())
        }

        binding.secondButton.setOnClickListener {
            analyticsLogger.logEvent(SelectSignInEvent())
            analyticsLogger.logEvent(NavigateToLogInEvent())
            findNavController().navigateToDeepLink(EntryLinks.login())
        }

        binding.continueWithGoogleButton.setOnClickListener {
            OAuthLogin()
        }

        // Tied to the view lifecycle, so this collector stops with the view and every binding
        // access in it stays valid.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewEffects.collect {
                when (it) {
                    is AuthFlowResult.Loading -> {
                        // Loading carries its own flag, so the same effect both shows and hides
                        // the progress bar.
                        binding.progressBar.visibility =
                            if (it.isLoading) View.VISIBLE else View.GONE
                    }

                    is AuthFlowResult.TokenExchangeFailed -> {
                        // Error details from the view model go to the same shared message channel
                        // as the Google flow's generic error.
                        globalEvents.value.getMessage().postValue(it.error.message)
                    }

                    is AuthFlowResult.AccountAlreadyExist -> {
                        // The dialog is told that it may offer a route to the sign-in screen.
                        findNavController().navigateToDirections(
                            AccountAlreadyExistDialogDirections.actionToAccountAlreadyExistDialogFragment()
                                .setCanNavigateToSignInScreen(true),
                        )
                    }

                    is AuthFlowResult.TokenExchangeSuccessful -> {
                        // The Triple of found flags decides where the user lands next; see
                        // navigate below.
                        navigate(it.foundVehicleAndBillingInformation)
                    }

                    else -> {
                        // no-op
                    }
                }
            }
        }
        return binding.root
    }

    /**
     * Visibility is recomputed on every resume, so a flag change in config shows up when the user
     * comes back to this screen.
     */
    override fun onResume() {
        super.onResume()

        // Hide this button if the Google Sign-In option is disabled via config
        binding.continueWithGoogleButton.visibility = if (!configBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_SIGN_IN_ENABLED)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The terms text follows the same flag
        binding.termsAndConditionsTextview.visibility = if (!configBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_SIGN_IN_ENABLED)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}

/**
 * Checks the flags in order. If first is false, the user goes to the vehicle list. Otherwise, if
 * second is false, the user goes to the payment list. If both are true, the auth graph is popped.
 * For example, Triple(false, false, true) goes to the vehicle list, and Triple(true, false, true)
 * goes to the payment list. The third value is never read.
 */
internal fun Fragment.navigate(foundVehicleAndBillingInformation: Triple<Boolean, Boolean, Boolean>) = foundVehicleAndBillingInformation.run {
    val authNavOption =
        NavOptions.Builder().setPopUpTo(R.id.authGraph, true).build()
    when {
        // vehicle
        !first -> {
            this@navigate.navigateToDeepLinkWithOptionsSafely(
                VehicleLinks.vehicleList(3),
                authNavOption,
            )
        }

        // wallet
        !second -> {
            this@navigate.navigateToDeepLinkWithOptionsSafely(
                PaymentLinks.paymentList(3),
                authNavOption,
            )
        }

        // place
        else -> {
            // When vehicle and billing information were both found, the generated pop action
            // leaves the auth graph.
            findNavController().navigateToDirections(AuthGraphDirections.actionAuthGraphPop())
        }
    }
}
