/*
 * Shows the check-your-email screen as Compose content inside a fragment, filling it from
 * navigation arguments. Screen callbacks send navigation actions to CheckEmailViewModel. The
 * fragment collects the view model's one-off effects from onCreate and turns each into an
 * email-app launch, a toast or an upward navigation. The view model and its repository are built
 * lazily on first use, so they are only created once the fragment has a context.
 */
package io.mitavik.forgotpassword

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsHub
import app.theme.AppTheme2
import app.ui2.navigateUpSafely
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.forgotpassword.screen.CheckEmailViewModel
import io.mitavik.forgotpassword.screen.CheckEmailViewState
import io.mitavik.forgotpassword.screen.ForgotPasswordEffect
import io.mitavik.forgotpassword.screen.ForgotPasswordNavigationAction
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CheckEmailFragment : BaseScreenFragment() {
    private val args: CheckEmailFragmentArgs by navArgs()
    /**
     * The factory lambda runs only on the first access in onCreate, when requireContext() is
     * valid. The repository always gets Dispatchers.IO, while the view model gets the dispatcher
     * supplied by ViewModelFactory.
     */
    private val viewModel: CheckEmailViewModel by viewModels {
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            CheckEmailViewModel(
                initialViewState = CheckEmailViewState.initial(),
                forgotPasswordRepo = ForgotPasswordRepo(
                    connectivityStatus = DefaultNetworkModule.createConnectivityStatus(requireContext()),
                    gson = Gson(),
                    dispatcher = Dispatchers.IO,
                    forgotPasswordAPI = DefaultNetworkModule
                        .createTokenClient(requireContext())
                        .create(EmailVerificationApi::class.java)
                ),
                dispatcher = dispatcher,
                analyticsLogger = AnalyticsHub
            )
        }
    }
    /**
     * Built once and reused. FLAG_ACTIVITY_NEW_TASK starts the email app in its own task rather
     * than on top of this one.
     */
    private val appEmailIntent by lazy {
        Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_APP_EMAIL)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Effects are handled only while the fragment is at least STARTED, and collection restarts
        // on each start. The scope belongs to the fragment rather than its view, so effects are
        // not tied to view recreation.
        viewModel
            .effectFlow
            .onEach { handleEffect(it) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            //  Dispose composition when the fragment's view is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme2.ProvideTheme {
                    CheckEmailScreen(
                        email = args.email.orEmpty().replace(' ', '+'),
                        subtitle = args.title.orEmpty(),
                        resendPrefix = args.loginFlow ?: "",
                        resendSuffix = args.loginMethod ?: "",
                        isSent = args.isPhoneNumber,
                        resendAction = { loginFlow, loginMethod ->
                            viewModel.submitAction(
                                ForgotPasswordNavigationAction.OpenLoginAction(
                                    input = args.email.orEmpty(),
                                    loginFlow = loginFlow,
                                    loginMethod = loginMethod
                                )
                            )
                        },
                        unwindAction = { viewModel.submitAction(ForgotPasswordNavigationAction.UnwindAction) },
                        openEmailAppAction = {
                            viewModel.submitAction(ForgotPasswordNavigationAction.OpenEmailAppAction)
                        }
                    )
                }
            }
        }

    /**
     * Each effect maps to exactly one UI reaction. Because of the STARTED gate, requireContext()
     * here does not throw.
     */
    private fun handleEffect(effect: ForgotPasswordEffect) {
        when (effect) {
            ForgotPasswordEffect.NavigateBackEffect -> {
                // An ActivityNotFoundException is thrown when no installed app handles
                // CATEGORY_APP_EMAIL. In that case a short toast is shown instead of crashing.
                try {
                    requireContext().startActivity(appEmailIntent)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(context, getString(R.string.email_client_not_found), Toast.LENGTH_SHORT).show()
                }
            }

            is ForgotPasswordEffect.ShowResentToast -> {
                Toast.makeText(context, getString(R.string.email_sent, effect.input), Toast.LENGTH_SHORT).show()
            }

            // Navigates up through navigateUpSafely rather than calling navigateUp directly.
            ForgotPasswordEffect.ShowErrorEffect -> findNavController().navigateUpSafely()
        }
    }
}
