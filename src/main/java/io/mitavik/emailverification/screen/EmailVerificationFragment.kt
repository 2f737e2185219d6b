package io.mitavik.emailverification.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import events.VerifyEmailAddressSelectBackEvent
import app.analytics.events.VerifyEmailAddressSelectResendVerificationCodeEvent
import events.VerifyEmailAddressSelectSkipEvent
import app.analytics.events.VerifyEmailAddressSelectSubmitCodeEvent
import app.deeplink.EntryLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import app.experiment.events.VerifyEmailSkipEvent
import theme.AppTheme
import navigation.navigateToDeepLinkWithOptionsSafely
import navigation.navigateToDirections
import navigation.navigateUp
import com.google.android.material.snackbar.Snackbar
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import emailgraph.AppStrings
import emailgraph.EmailVerificationDirections
import emailgraph.NavIds

internal class EmailVerificationFragment : BaseScreenFragment() {

    private val args: EmailVerificationFragmentArgs by navArgs()

    /**
     * The factory lambda runs only when the view model is first created, so requireContext() is
     * called only after the fragment is attached.
     */
    private val viewModel: EmailVerificationViewModel by viewModels {
        ViewModelFactory(this, arguments) { stateHandle, dispatchers ->
            EmailVerificationViewModel(
                initialState = EmailVerificationViewState.initialState(),
                userRepo = UserRepo.create(requireContext()),
                networkConfigProvider = DefaultNetworkModule.getNetworkConfigProvider(requireContext()),
                stateHandle = stateHandle,
                dispatchers = dispatchers,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collected from onCreate, not onCreateView, so one collector lives for the whole fragment
        // and is not added again each time the view is recreated. flowWithLifecycle pauses
        // collection below STARTED, so effects that navigate or show a snackbar only run while the
        // view is visible.
        viewModel.effectFlow
            .onEach { effect -> handleEffect(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle is destroyed, not when the view
            // is detached, matching the fragment view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Submitted every time the view is created, including after returning from the back
            // stack or a configuration change, before the content is set.
            viewModel.submitAction(EmailVerificationAction.GoToSignup)
            setContent {
                AppTheme {
                    EmailVerificationScreen(
                        state = viewModel.sharedState.collectAsState(),
                        email = args.email,
                        onBackClick = {
                            analyticsLogger.d(VerifyEmailAddressSelectBackEvent())
                            analyticsLogger.d(
                                events3.VerifyEmailAddressSelectBackEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
                        },
                        onResendCodeClick = {
                            analyticsLogger.d(VerifyEmailAddressSelectResendVerificationCodeEvent())
                            analyticsLogger.d(
                                analytics.events3.VerifyEmailAddressSelectResendEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.ResendVerificationEmail)
                        },
                        onContinueClick = { code ->
                            analyticsLogger.d(VerifyEmailAddressSelectSubmitCodeEvent())
                            analyticsLogger.d(
                                app.analytics.events.VerifyEmailAddressSelectSubmitCodeEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.SubmitVerificationCode(code))
                        },
                        showSkip = ConfigBehavior.isFeatureEnabled(FeatureFlags.EMAIL_VERIFICATION_SKIP_ENABLED),
                        onSkipClick = {
                            analyticsLogger.d(VerifyEmailAddressSelectSkipEvent())
                            analyticsLogger.d(
                                events3.VerifyEmailAddressSelectSkipEvent()
                            )
                            analyticsLogger.a(VerifyEmailSkipEvent())
                            continueAction()
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The system back press logs the same events and submits the same unwind action as the
        // on-screen back button, so both paths end in the CloseScreen effect.
        addSystemBackPressCallback {
            analyticsLogger.d(VerifyEmailAddressSelectBackEvent())
            analyticsLogger.d(
                events3.VerifyEmailAddressSelectBackEvent()
            )
            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
        }
    }

    /**
     * Shared by the skip button and a successful verification, so both leave the flow the same
     * way.
     */
    private fun continueAction() {
        // Inclusive pop: the whole email verification graph leaves the back stack, so Back from
        // the next screen cannot return here.
        val popUpToOptions = NavOptions.Builder()
            .setPopUpTo(NavIds.emailVerificationGraph, true)
            .build()

        // Values 1 and 2 send the user to the vehicle or payment list. Any other value, including
        // zero, just pops the verification graph.
        when (args.missingVehicleOrPayment) {
            1 -> navigateToDeepLinkWithOptionsSafely(
                link = VehicleLinks.vehicleList(3),
                navOptions = popUpToOptions
            )
            2 -> navigateToDeepLinkWithOptionsSafely(
                link = PaymentLinks.paymentList(3),
                navOptions = popUpToOptions
            )
            else -> navigateToDirections(
                navController = findNavController(),
                directions = EmailVerificationDirections.actionEmailverificationGraphPop()
            )
        }
    }

    /**
     * Runs only while STARTED, so requireView() in the success branch has a view to attach the
     * snackbar to.
     */
    private fun handleEffect(effect: EmailVerificationEffect) {
        when (effect) {
            EmailVerificationEffect.CloseScreen -> unwindAction()
            EmailVerificationEffect.VerificationSucceeded -> {
                Snackbar.make(requireView(), AppStrings.emailVerificationSuccess, Snackbar.LENGTH_SHORT).show()
                // The snackbar is shown before navigating away; the next screen replaces this view
                // while it is still on display.
                continueAction()
            }
        }
    }

    /**
     * Existing accounts just step back to wherever they came from. New accounts are sent to
     * account creation instead.
     */
    private fun unwindAction() {
        if (args.existingAccount) {
            navigateUp(findNavController())
        } else {
            // Pop the email verification graph off the back stack and open account creation
            val popUpToOptions = NavOptions.Builder()
                .setPopUpTo(NavIds.emailVerificationGraph, true)
                .build()
            navigateToDeepLinkWithOptionsSafely(
                link = EntryLinks.accountCreate(),
                navOptions = popUpToOptions,
            )
        }
    }
}
