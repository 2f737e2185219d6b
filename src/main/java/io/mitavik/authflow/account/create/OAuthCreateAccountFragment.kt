/*
 * Hosts the create-account screen, where a user signs up with email and password, with a magic
 * link or through Google. User input becomes AuthRequest actions on OAuthCreateAccountViewModel.
 * Its view state and one-off effects come back through FormStateCollector and
 * AccountStateCollector, and Google prompt results come back through AuthResultCollector; all
 * three read and write this fragment's binding and properties. The email and password properties
 * are backed directly by the input fields, so they only hold values while the view exists.
 * onResume reapplies the flag-driven layout each time the screen returns.
 */
package io.mitavik.authflow.account.create

import io.mitavik.authflow.selection.navigate
import app.analytics.events.SignupSelectConfirmSignupEvent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.deeplink.EmailVerificationLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import errors.SsoErrorMap
import analytics.events3.NavigateToLogInEvent
import analytics.events3.SignUpAttemptedEvent
import analytics.events3.SignUpSelectBackEvent
import analytics.events3.SignupSelectCreateAccountEvent
import io.mitavik.api.utils.DisplayError
import io.mitavik.authflow.common.AuthRequest
import io.mitavik.authflow.databinding.OauthCreateAccountFragmentBinding
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.IdentityFragment
import io.mitavik.identity.IdentityType
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.extensions.setHtmlText
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel.ViewModelFactory
import keyboard.KeyboardVisibilityObserver
import app.loading.LoadingViewModel
import navigation.AuthGraphDirections
import app.navigation3.ErrorCodes
import com.mitavik.android.client.R
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsWithExtrasSafely
import app.ui2.navigateUpSafely
import app.ui2.setOnImeActionListener
import app.ui2.setVisibilityWithTransition
import app.ui2.setupWithNavController
import app.auth3.ContactValidator
import java.util.EnumSet
import kotlinx.coroutines.Job

class OAuthCreateAccountFragment : IdentityFragment() {

    /**
     * Assigned in onCreateView; the collectors and every email or password access depend on it
     * being set.
     */
    internal var binding: OauthCreateAccountFragmentBinding by viewBinding()
    private val args: OAuthCreateAccountFragmentArgs by navArgs()
    val configBehavior = ConfigBehavior
    override val identityType: EnumSet<IdentityType> = EnumSet.of(IdentityType.GOOGLE, IdentityType.CREDENTIAL_STORE)
    /**
     * Scoped to the activity, so messages posted here reach whatever observes the same
     * LoadingViewModel outside this fragment.
     */
    val globalEvents = activityViewModels<LoadingViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }
    private val errorMap = SsoErrorMap()
    /**
     * Holds the current Google result collection so that a new prompt can cancel the old one.
     */
    private var googleAuthJob: Job? = null

    /**
     * The factory receives this fragment's arguments and supplies the handle and dispatcher, which
     * go into the view model along with the validator and the repositories created from the
     * fragment's context.
     */
    internal val viewModel: OAuthCreateAccountViewModel by viewModels {
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            OAuthCreateAccountViewModel(
                handle,
                dispatcher = dispatcher,
                emailValidator = ContactValidator,
                identityRepo = IdentityRepo.create(requireContext()),
                userRepo = UserRepo.create(requireContext())
            )
        }
    }

    /**
     * Both credential-picker setters store the value, and a non-null value also overwrites the
     * visible input field; null leaves the field untouched.
     */
    var smartLockEmail: String? = null
        set(value) {
            field = value
            if (value != null) {
                email = value
            }
        }

    var smartLockPassword: String? = null
        set(value) {
            field = value
            if (value != null) {
                password = value
            }
        }

    /**
     * There is no backing field, so the value is always exactly what the input field currently
     * shows.
     */
    var email: String
        get() {
            return binding.userTextinputedittext.text.toString()
        }
        set(value) {
            binding.userTextinputedittext.setText(value)
        }
    var password: String
        get() {
            return binding.passwordTextinputedittext.text.toString()
        }
        set(value) {
            binding.passwordTextinputedittext.setText(value)
        }

    /**
     * Starts collecting Google results before prompting, so a result delivered right after the
     * prompt is not missed; each call replaces the previous collector.
     */
    private fun OAuthLogin() {
        googleAuthJob?.cancel()
        // This uses the fragment's lifecycle rather than the view's, and launchWhenStarted pauses
        // collection while the fragment is below STARTED.
        googleAuthJob = lifecycleScope.launchWhenStarted {
            googleIdentityManager.authResults()
                .collect(AuthResultCollector(this@OAuthCreateAccountFragment))
        }

        requestPasswordPrompt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OauthCreateAccountFragmentBinding.inflate(inflater, container, false)
        findNavController().setupWithNavController(binding.toolbar)
        if (args.email != null) {
            email = args.email!!
        }
        addSystemBackPressCallback {
            analyticsLogger.trackEvent(SignUpSelectBackEvent())
            navigateUpSafely()
        }
        // The password is set before the TextWatcher is attached, so the criteria view is shown
        // and checked explicitly here rather than by the watcher.
        if (args.password != null) {
            password = args.password!!
            if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)) {
                binding.passwordCriteriaView.visibility = View.VISIBLE
            }
            binding.passwordCriteriaView.verifyPassword(password)
        }
        binding.passwordTextinputedittext.addTextChangedListener(
            object : TextWatcher {
                // Each edit shows the criteria list with a layout transition unless
                // REMOVE_PASSWORD_CRITERIA is on, and re-verifies the whole password; verification
                // runs even when the list stays hidden.
                override fun afterTextChanged(s: Editable?) {
                    if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)) {
                        binding.passwordCriteriaView.setVisibilityWithTransition(View.VISIBLE, binding.layoutMain)
                    }
                    binding.passwordCriteriaView.verifyPassword(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
        // The keyboard send action on the password field submits like the button, but it reads the
        // magic-link flag at the moment of the action and logs no attempt events.
        binding.passwordTextinputedittext.setOnImeActionListener(EditorInfo.IME_ACTION_SEND) {
            activity?.let { hideKeyboard(it) }
            submitCreateAccount(ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED))
        }
        // The configured terms text wins, and the resource string is only the fallback.
        binding.termsAndConditionsTextview.setHtmlText(
            configBehavior.getString(StringFields.TERMS_AND_CONDITIONS, getResources().getString(ErrorCodes.TERMS_AND_CONDITIONS_TEXT))
        )
        binding.continueWithGoogleButton.setOnClickListener {
            analyticsLogger.logEvent(
                SignUpAttemptedEvent(
                    signUpMethod = AuthUtils.LoginMethod.GOOGLE_METHOD.analyticsName()
                )
            )
            clearErrors()
            OAuthLogin()
        }
        // The button switches to its loading look at once, before any view state arrives;
        // FormStateCollector later stops it with the label for the current flag.
        binding.loadingButton.setOnClickListener {
            analyticsLogger.logEvent(
                SignUpAttemptedEvent(
                    signUpMethod = AuthUtils.LoginMethod.EMAIL_METHOD.analyticsName()
                )
            )
            analyticsLogger.trackEvent(SignupSelectCreateAccountEvent())
            clearErrors()
            hideKeyboard(activity)
            binding.loadingButton.startLoading()
            submitCreateAccount(ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED))
        }
        // Opens the login screen with shared-element transitions for the matching views, carrying
        // over the typed email and password.
        binding.button.setOnClickListener {
            val extras = FragmentNavigatorExtras(
                binding.loadingButton to "action_button",
                binding.button to "switch_button",
                binding.titleText to "switch_label",
                binding.scrollView to "scroll_view"
            )

            val email = if (this.email.isBlank()) null else this.email
            val password = if (this.password.isBlank()) null else this.password
            val action = CreateAccountDirections.actionToLogin()
                .setPassword(password)
                .setEmail(email)

            analyticsLogger.trackEvent(NavigateToLogInEvent())
            navigateToDirectionsWithExtrasSafely(action, extras)
        }
        // Both flows are collected on the view lifecycle, so they stop with the view, start again
        // for a new view and pause while below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(FormStateCollector(this@OAuthCreateAccountFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewEffects.collect(AccountStateCollector(this@OAuthCreateAccountFragment))
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.let {
            // When the keyboard closes while the criteria list is showing, the next layout change
            // in layoutMain is animated with ChangeBounds over 300 ms.
            KeyboardVisibilityObserver(lifecycle, it) { isOpen ->
                if (binding.passwordCriteriaView.visibility == View.VISIBLE && !isOpen) {
                    val transition = ChangeBounds().apply {
                        duration = 300 // Duration in milliseconds
                    }
                    TransitionManager.beginDelayedTransition(binding.layoutMain, transition)
                }
            }
        }
        // These run on every resume, so flag changes take effect when returning to the screen; the
        // terms text and the separator follow the Google flag, not flags of their own.
        binding.continueWithGoogleButton.visibility = if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_SIGN_IN_ENABLED)) View.GONE else View.VISIBLE
        binding.termsAndConditionsTextview.visibility = if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_SIGN_IN_ENABLED)) View.GONE else View.VISIBLE
        binding.googleSeparatorView.visibility = if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_SIGN_IN_ENABLED)) View.GONE else View.VISIBLE
        val magicLinkEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)
        // Magic-link mode hides the password input and its criteria and shows the info text,
        // overriding any criteria visibility set in onCreateView.
        if (magicLinkEnabled) {
            binding.magicLinkInfo.visibility = View.VISIBLE
            binding.passwordCriteriaView.visibility = View.GONE
            binding.passwordTextinputlayout.visibility = View.GONE

            // Config strings replace the hint and the footer only when non-empty; otherwise the
            // layout's own text stays.
            val inputHint = configBehavior.getString(StringFields.SIGNUP_INPUT_HINT_STRING)
            if (inputHint.isNotNullOrEmpty()) {
                binding.confirmLayout.hint = inputHint
            }

            val footerText = configBehavior.getString(StringFields.SIGNUP_FOOTER_TEXT_STRING)
            if (footerText.isNotNullOrEmpty()) {
                binding.magicLinkInfo.text = footerText
            }
        }

        binding.userTextinputedittext.imeOptions = EditorInfo.IME_ACTION_SEND
        // Unlike the password field's listener, this one uses the flag value captured at resume
        // time.
        binding.userTextinputedittext.setOnImeActionListener(EditorInfo.IME_ACTION_SEND) {
            activity?.let { hideKeyboard(it) }
            submitCreateAccount(magicLinkEnabled)
        }
        binding.loadingButton.setText(
            getResources().getString(
                if (magicLinkEnabled) {
                    ErrorCodes.MAGIC_LINK_SUBMIT_TEXT
                } else {
                    ErrorCodes.CONTINUE_SUBMIT_TEXT
                }
            )
        )
    }

    private fun clearErrors() {
    }

    /**
     * The triple is read as hasVehicle, hasPaymentMethod and a third value that the verification
     * path ignores; with verification off, the whole triple goes to navigate.
     */
    internal fun checkEmailVerification(email: String, triple: Triple<Boolean, Boolean, Boolean>) {
        // Popping the whole auth graph inclusively leaves no auth screen to return to after this
        // navigation.
        val navOptions =
            NavOptions.Builder()
                .setPopUpTo(R.id.authGraph, true)
                .build()
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_USER_EMAIL_VERIFICATION_ENABLED)) {
            val (hasVehicle, hasPaymentMethod, _) = triple

            // Determines the next logical step for email verification (e.g., add vehicle or payment)
            val continueType = when {
                // Vehicle is checked first, so a user missing both gets 1, a user with a vehicle
                // but no payment method gets 2, and a user with both gets 0.
                !hasVehicle -> 1
                !hasPaymentMethod -> 2
                else -> 0
            }

            // Navigate to email verification flow
            navigateToDeepLinkWithOptionsSafely(
                EmailVerificationLinks.emailVerification(email, continueType),
                navOptions
            )
        } else {
            navigate(triple)
        }
    }

    private fun submitCreateAccount(magicLink: Boolean) {
        // Magic-link submission sends only the email and skips the confirm-signup event, while the
        // password path sends both fields.
        if (magicLink) {
            viewModel.handleAction(
                AuthRequest.RequestCredentialWithMagicLink(email)
            )
        } else {
            analyticsLogger.trackEvent(SignupSelectConfirmSignupEvent())
            viewModel.handleAction(
                AuthRequest.RequestCreateAccountWithCredential(
                    email = email,
                    password = password
                )
            )
        }
    }

    internal fun displayError(error: Error?) {
        // Returns without showing anything if the fragment is detached, and does nothing for a
        // null error.
        val context = context ?: return
        error?.let { networkError ->
            val displayError = errorMap.getDisplayError(context, networkError)
            // Only title-and-message errors are shown; any other DisplayError kind leaves the
            // banner unchanged.
            if (displayError is DisplayError.TitleMessageError) {
                val updatedDisplayError =
                    if (networkError.code == "SSO-111") {
                        // Attestation failures use the configurable message
                        displayError.copy(
                            message = ConfigBehavior.getString(
                                StringFields.ATTESTATION_ERROR_MESSAGE,
                                displayError.message
                            )
                        )
                    } else {
                        displayError
                    }
                // Only the message is used, so the mapped error's title is not shown here.
                binding.errorMessageView.text = updatedDisplayError.message
                binding.errorMessageView.setVisibilityWithTransition(View.VISIBLE, binding.layoutMain)
            }
        }
    }
}
