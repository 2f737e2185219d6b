/*
 * Shows the forgot-password screen in Compose and connects it to a view model that holds the
 * screen state. User input goes down as EmailFormEvent actions through submitAction, and state
 * comes back from sharedState, which recomposes the screen. One-time results arrive on effectFlow,
 * and handleEffect turns them into navigation. The view model is created lazily by a factory, with
 * a repository built on the default network module.
 */
package io.mitavik.forgotpassword

import app.analytics.AnalyticsHub
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.gson.Gson
import app.deeplink.LoginLinks
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.NetworkModule
import io.mitavik.forgotpassword.screen.EmailFormEvent
import io.mitavik.forgotpassword.screen.EmailSentResult
import io.mitavik.forgotpassword.screen.ForgotPasswordViewModel
import io.mitavik.forgotpassword.screen.ForgotPasswordViewState
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateUpSafely
import app.theme.AppTheme2.ProvideTheme

class ForgotPasswordFragment : BaseScreenFragment() {
    /**
     * The error passed through navigation arguments is given to the view model every time the view
     * is built.
     */
    private val args: ForgotPasswordFragmentArgs by navArgs()

    /**
     * The delegate creates the view model once per fragment. createViewModel calls requireContext,
     * so it must first be read after the fragment is attached, which onCreate ensures.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels {
        ViewModelFactory(this, arguments) { handle, dispatcher -> createViewModel(handle, dispatcher) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection is started in onCreate on lifecycleScope, so it outlives view recreation.
        // flowWithLifecycle pauses it below STARTED, so no navigation is attempted while the
        // fragment is stopped.
        viewModel.effectFlow
            .onEach(::handleEffect)
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // Runs on every onCreateView, so the argument error is passed again each time the view
            // is rebuilt, for example on return from the back stack.
            viewModel.showError(args.error)

            setContent {
                ProvideTheme {
                    // Each new state emitted by sharedState recomposes ForgotPasswordScreen.
                    val state = viewModel.sharedState.collectAsState()

                    ForgotPasswordScreen(
                        forgotPasswordState = state,
                        unwindAction = { viewModel.submitAction(EmailFormEvent.ClearEmailEvent) },
                        sendLinkAction = { viewModel.submitAction(EmailFormEvent.SubmitEmailEvent) },
                        fillEmailAction = { viewModel.submitAction(EmailFormEvent.FillEmail(it)) }
                    )
                }
            }
        }
    }

    private fun handleEffect(effect: EmailSentResult) {
        when (effect) {
            // If the email is successfully sent, show the CheckEmailScreen
            is EmailSentResult.EmailSent -> {
                // Navigate to the check email screen
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(findNavController().currentDestination?.id ?: -1, true)
                    .build()
                navigateToDeepLinkWithOptionsSafely(LoginLinks.checkEmail(effect.email), navOptions)
            }
            // If the email screen is dismissed, navigate back
            EmailSentResult.EmailSentDismissed -> findNavController().navigateUpSafely()
        }
    }

    /**
     * The repository runs its network calls on Dispatchers.IO, while the view model uses the
     * dispatcher supplied by the factory. Each call builds a new Gson and new clients.
     */
    private fun createViewModel(handle: SavedStateHandle, dispatcher: CoroutineDispatcher): ForgotPasswordViewModel {
        val initialState = ForgotPasswordViewState.initial()
        val networkModule: NetworkModule = DefaultNetworkModule
        return ForgotPasswordViewModel(
            initialViewState = initialState,
            forgotPasswordRepo = ForgotPasswordRepo(
                networkModule.createConnectivityStatus(requireContext()),
                Gson(),
                Dispatchers.IO,
                networkModule.createTokenClient(requireContext()).create(EmailVerificationApi::class.java)
            ),
            dispatcher = dispatcher,
            analyticsLogger = AnalyticsHub
        )
    }
}
