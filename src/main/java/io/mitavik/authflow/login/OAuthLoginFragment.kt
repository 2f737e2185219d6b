/*
 * Builds the sign-in screen's view, turns the email and password the user typed into a credential
 * exchange request to its view model, and shows what comes back. Two streams drive it. Every view
 * state is rendered in full (loading display, field errors, error message), while one-off results
 * either navigate onward or show an error. Both streams are collected only while the view's
 * lifecycle is at least started.
 */
package io.mitavik.authflow.login

import io.mitavik.authflow.selection.navigate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import app.deeplink.LoginLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDestinationSafely
import app.ui2.popBackStackToSafely
import com.mitavik.android.client.R
import errors.SsoErrorMap
import io.mitavik.api.utils.DisplayableError
import io.mitavik.authflow.common.AuthFlowResult
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.databinding.OauthLoginFragmentBinding
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel.ViewModelFactory

/**
 * The email/password sign-in screen of the auth graph (`app://entry.example/auth/login`, reached from the sign-in
 * choice, the sign-up screen and the "account already exists" sheet), driven by [OAuthLoginViewModel]: field errors
 * from its validity flags, the server's refusal through the SSO error map, and on success the same next step as
 * sign-up (vehicle, then payment, else out of the auth graph).
 */
class OAuthLoginFragment : BaseScreenFragment() {

    /**
     * Assigned first thing in onCreateView, before any listener or collector below reads it.
     */
    internal var binding: OauthLoginFragmentBinding by viewBinding()
    private val errorMap = SsoErrorMap()

    internal val viewModel: OAuthLoginViewModel by viewModels {
        // The factory gets the fragment and its arguments. It builds the view model from the
        // handle and dispatcher it supplies, plus repositories created from the fragment's
        // context.
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            OAuthLoginViewModel(
                handle,
                dispatcher,
                identityRepo = IdentityRepo.create(requireContext()),
                userRepo = UserRepo.create(requireContext()),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OauthLoginFragmentBinding.inflate(inflater, container, false)
        // What was typed on the sign-up screen comes along as arguments.
        arguments?.getString("email")?.let { binding.userTextinputedittext.setText(it) }
        // getString returns null both for an absent key and for the nulls that
        // CreateAccountDirections puts by default, and in those cases the field stays empty.
        arguments?.getString("password")?.let { binding.passwordTextinputedittext.setText(it) }
        binding.loadingButton.setOnClickListener {
            // The old message is hidden before the new request goes out, so a stale error does not
            // stay on screen while the request runs.
            binding.errorMessageView.visibility = View.GONE
            viewModel.handleAction(
                AuthRequest.RequestCredentialExchange(
                    binding.userTextinputedittext.text.toString(),
                    binding.passwordTextinputedittext.text.toString(),
                )
            )
        }
        binding.forgotPasswordButton.setOnClickListener {
            navigateToDeepLinkSafely(LoginLinks.forgotPassword(null))
        }
        // Each stream gets its own coroutine because collect does not return while its flow is
        // active. launchWhenStarted pauses collection while the view is below started, and the
        // view lifecycle scope cancels both coroutines when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { render(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewEffects.collect { handleResult(it) }
        }
        return binding.root
    }

    private fun render(state: OAuthLoginViewState) {
        // Every field is set on every state, so a valid flag or a null error clears whatever an
        // earlier state showed.
        if (state.isLoading) binding.loadingButton.startLoading() else binding.loadingButton.stopLoading()
        binding.userTextinputlayout.error = if (state.isEmailValid) null else getString(R.string.errors_email_invalid)
        binding.passwordTextinputlayout.error = if (state.isPasswordValid) null else getString(R.string.password_invalid)
        showError(state.error)
    }

    private fun showError(error: Error?) {
        // Without a context the fragment is detached, and nothing is shown.
        val context = context ?: return
        if (error == null) {
            binding.errorMessageView.visibility = View.GONE
            return
        }
        binding.errorMessageView.text = (errorMap.getDisplayError(context, error) as DisplayableError).message
        binding.errorMessageView.visibility = View.VISIBLE
    }

    private fun handleResult(result: AuthFlowResult) {
        // Results other than these three are ignored. An error shown from AttestationError lasts
        // only until the next rendered state, because render calls showError with that state's
        // error and hides the view when it is null.
        when (result) {
            is AuthFlowResult.TokenExchangeSuccessful -> navigate(result.foundVehicleAndBillingInformation)
            is AuthFlowResult.AttestationError -> showError(result.error)
            is AuthFlowResult.AccountAlreadyExist -> navigateToDestinationSafely(R.id.accountAlreadyExist)
            else -> {}
        }
    }
}
