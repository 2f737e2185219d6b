/*
 * Hosts a Compose screen where the user enters the code sent to an email address, and routes taps
 * and view-model effects into navigation. Each screen callback logs analytics events and then
 * either submits an EmailVerificationAction to the view model or, for skip, navigates directly.
 * The view model's sharedState drives what the screen shows. Its effectFlow, collected only while
 * the fragment is at least STARTED, triggers either unwinding or continuing. The composable keeps
 * the typed code in local state, updates it through two private extension properties that copy
 * InputFieldState, and submits on its own once six characters are typed.
 */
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
import app.analytics.events.VerifyEmailAddressSelectBackEvent
import app.analytics.events.VerifyEmailAddressSelectResendVerificationCodeEvent
import app.analytics.events.VerifyEmailAddressSelectSkipEvent
import app.analytics.events.VerifyEmailAddressSelectSubmitCodeEvent
import app.deeplink.EntryLinks
import app.deeplink.PaymentLinks
import app.deeplink.VehicleLinks
import app.experiment.events.VerifyEmailSkipEvent
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirections
import errors.EmailVerificationErrorMap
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
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.theme.AppTheme
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.ui.components.InputField
import io.mitavik.ui.components.InputFieldState
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.button.ButtonType
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton

internal class EmailVerificationFragment : BaseScreenFragment() {

    /**
     * Navigation arguments: email is shown on screen, existingAccount chooses the unwind path and
     * is forwarded with UnwindAction, and missingVehicleOrPayment chooses where continueAction
     * goes.
     */
    private val args: EmailVerificationFragmentArgs by navArgs()

    /**
     * Built lazily on first access; the factory supplies the SavedStateHandle and dispatchers,
     * while the repo and network config come from requireContext, so the first access must happen
     * once the fragment is attached.
     */
    private val viewModel: EmailVerificationViewModel by viewModels {
        ViewModelFactory(this, arguments) { stateHandle, dispatchers ->
            EmailVerificationViewModel(
                initialViewState = EmailVerificationViewState.initialState(),
                userRepo = UserRepo.create(requireContext()),
                networkConfig = DefaultNetworkModule.getNetworkConfigProvider(requireContext()),
                handle = stateHandle,
                dispatcher = dispatchers,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collected from onCreate, so there is one collector per fragment instance rather than one
        // per view; flowWithLifecycle cancels collection below STARTED and restarts it when the
        // fragment starts again.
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
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, not when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Runs on every onCreateView, so the action is submitted again each time the view is
            // recreated, for example on return from the back stack.
            viewModel.submitAction(EmailVerificationAction.GoToSignup)
            setContent {
                AppTheme {
                    // The skip flag is read from the feature configuration when this content
                    // composes.
                    EmailVerificationScreen(
                        emailVerificationState = viewModel.sharedState.collectAsState(),
                        emailAddress = args.email,
                        unwindAction = {
                            analyticsLogger.logProduct(VerifyEmailAddressSelectBackEvent())
                            analyticsLogger.logProduct(
                                analytics.events3.VerifyEmailAddressSelectBackEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
                        },
                        resendAction = {
                            analyticsLogger.logProduct(VerifyEmailAddressSelectResendVerificationCodeEvent())
                            analyticsLogger.logProduct(
                                analytics.events3.VerifyEmailAddressSelectResendEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.ResendVerificationEmail)
                        },
                        verifyCodeAction = { code ->
                            analyticsLogger.logProduct(VerifyEmailAddressSelectSubmitCodeEvent())
                            analyticsLogger.logProduct(
                                app.analytics.events.VerifyEmailAddressSelectSubmitCodeEvent()
                            )
                            viewModel.submitAction(EmailVerificationAction.SubmitVerificationCode(code))
                        },
                        showSkipButton = ConfigBehavior.isFeatureEnabled(FeatureFlags.EMAIL_VERIFICATION_SKIP_ENABLED),
                        skipAction = {
                            analyticsLogger.logProduct(VerifyEmailAddressSelectSkipEvent())
                            analyticsLogger.logProduct(
                                analytics.events3.VerifyEmailAddressSelectSkipEvent()
                            )
                            analyticsLogger.logAbTest(VerifyEmailSkipEvent())
                            continueAction()
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // System back repeats the on-screen back button: the same analytics events and the same
        // UnwindAction, so both paths leave the decision to the view model.
        addSystemBackPressCallback {
            analyticsLogger.logProduct(VerifyEmailAddressSelectBackEvent())
            analyticsLogger.logProduct(
                analytics.events3.VerifyEmailAddressSelectBackEvent()
            )
            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
        }
    }

    /**
     * Both deep-link branches pop the whole email verification graph inclusively, so pressing back
     * afterwards cannot return to this screen.
     */
    private fun continueAction() {
        val popUpToOptions = NavOptions.Builder()
            .setPopUpTo(NavIds.emailVerificationGraph, true)
            .build()

        // Example: 1 opens the vehicle list link, 2 opens the payment list link, and any other
        // value, including 0, takes the generated pop action for the graph.
        when (args.missingVehicleOrPayment) {
            1 -> navigateToDeepLinkWithOptionsSafely(
                deepLink = VehicleLinks.vehicleList(3),
                navOptions = popUpToOptions
            )
            2 -> navigateToDeepLinkWithOptionsSafely(
                deepLink = PaymentLinks.paymentList(3),
                navOptions = popUpToOptions
            )
            else -> findNavController().navigateToDirections(
                directions = EmailVerificationDirections.actionEmailverificationGraphPop()
            )
        }
    }

    /**
     * CloseScreen goes through unwindAction; VerificationSucceeded shows a short snackbar and then
     * continues, the same destination the skip button reaches.
     */
    private fun handleEffect(effect: EmailVerificationEffect) {
        when (effect) {
            EmailVerificationEffect.CloseScreen -> unwindAction()
            EmailVerificationEffect.VerificationSucceeded -> {
                // requireView throws if the view is gone; effects reach this point only while the
                // lifecycle is at least STARTED.
                Snackbar.make(requireView(), AppStrings.emailVerificationSuccess, Snackbar.LENGTH_SHORT).show()
                continueAction()
            }
        }
    }

    private fun unwindAction() {
        // Existing accounts just navigate up one step; other accounts take the branch below.
        if (args.existingAccount) {
            findNavController().navigateUp()
        } else {
            // Pop the email verification graph off the back stack and open account creation
            val popUpToOptions = NavOptions.Builder()
                .setPopUpTo(NavIds.emailVerificationGraph, true)
                .build()
            navigateToDeepLinkWithOptionsSafely(
                deepLink = EntryLinks.accountCreate(),
                navOptions = popUpToOptions,
            )
        }
    }
}

/**
 * Keeps only the typed code and its field error locally; every other outcome is reported through
 * the callbacks, and the result status comes from emailVerificationState.
 */
@Composable
internal fun EmailVerificationScreen(
    emailVerificationState: State<EmailVerificationViewState>,
    emailAddress: String,
    unwindAction: () -> Unit,
    resendAction: () -> Unit,
    verifyCodeAction: (code: String) -> Unit,
    showSkipButton: Boolean,
    skipAction: () -> Unit,
) {
    val context = LocalContext.current
    // remember keeps the input across recompositions but not across configuration changes, since
    // it is not rememberSaveable.
    val entered = remember { mutableStateOf(InputFieldState()) }

    val windowInfo = LocalWindowInfo.current
    // The flag is checked on each composition, so the paste effect enters or leaves composition if
    // the flag changes.
    if (ConfigBehavior.isFeatureEnabled(FeatureFlags.AUTO_PASTE_VERIFICATION_CODE_ENABLED)) {
        // Fill in a six-digit code from the clipboard while the window is focused
        LaunchedEffect(windowInfo.isWindowFocused) {
            // The effect restarts whenever window focus changes, and the clipboard is read only
            // while the window has focus.
            if (windowInfo.isWindowFocused) {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the first clip item is considered; a missing clip or an item without text
                // yields null.
                val item = clipboardManager.primaryClip?.getItemAt(0)?.text
                // toString on a null value gives "null", which fails the numeric check below, so
                // an empty clipboard is ignored.
                val clipboardItem = item.toString()
                // Example: "123456" is accepted, "12345a" fails toIntOrNull, and "1234567" fails
                // the length check.
                if (clipboardItem.toIntOrNull() != null && clipboardItem.length == 6) {
                    // Setting the code this way does not go through onValueChange, so a pasted
                    // code is not submitted automatically and keeps any existing error text.
                    entered.code = clipboardItem
                }
            }
        }
    }
    // Evaluated on every composition. InvalidCode puts the mapped message on the field, APIError
    // clears the field error because the banner below shows it instead, and Initial, EmailSent or
    // null leave the current error text untouched.
    when (emailVerificationState.value.status.resultType) {
        EmailVerificationResultType.InvalidCode -> {
            // The second element of the pair returned by the error map is used as the text; the
            // error stays until the next edit clears it in onValueChange.
            entered.errorText = EmailVerificationErrorMap().getErrorText(
                context,
                emailVerificationState.value.status.errorCode,
            ).second
        }

        EmailVerificationResultType.APIError -> {
            entered.errorText = null
        }

        EmailVerificationResultType.Initial,
        EmailVerificationResultType.EmailSent,
        null,
        -> {}
    }
    // The on-screen back button calls unwindAction, which the fragment wires to analytics and
    // UnwindAction.
    BackButtonTopBarScaffold(
        title = stringResource(id = AppStrings.verifyEmailTitle),
        backgroundColor = AppTheme.colors.background,
        iconColor = AppTheme.colors.material.primary,
        onBackButtonPressed = {
            unwindAction()
        },
        hideBackButton = ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_BACK_BUTTON_EMAIL_VERIFICATION),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.padding(
                    start = AppTheme.dims.contentSpacing,
                    end = AppTheme.dims.contentSpacing,
                    top = AppTheme.dims.contentTopPadding,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = AppStrings.verifyEmailHeading),
                    modifier = Modifier.padding(bottom = AppTheme.dims.contentSpacing),
                    style = AppTheme.typography.material.h4,
                )
                // Same mapping as the InvalidCode case, but shown as a banner above the email
                // address.
                if (emailVerificationState.value.status.resultType == EmailVerificationResultType.APIError) {
                    MessageWithText(
                        style = MessageStyle.ERROR,
                        title = stringResource(id = AppStrings.errorTitle),
                        body = EmailVerificationErrorMap().getErrorText(
                            LocalContext.current,
                            emailVerificationState.value.status.errorCode,
                        ).second,
                    )
                }
                Text(
                    text = stringResource(id = AppStrings.codeSentTo),
                    modifier = Modifier.padding(top = AppTheme.dims.contentSpacing),
                    fontWeight = FontWeight.Normal,
                    style = AppTheme.typography.material.subtitle1,
                )
                Text(
                    text = emailAddress,
                    modifier = Modifier.padding(bottom = AppTheme.dims.contentSpacing),
                    fontWeight = FontWeight.SemiBold,
                    style = AppTheme.typography.material.subtitle1,
                )
            }
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dims.contentSpacing),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.contentSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // isError and helperText come from InputFieldState, whose errorText is set above
                // and cleared on edit.
                InputField(
                    value = entered.code,
                    label = stringResource(id = AppStrings.verificationCodeLabel),
                    isError = entered.value.isError,
                    errorMessage = entered.value.helperText,
                    keyboardType = KeyboardType.Number,
                    modifier = Modifier.testTag(stringResource(id = AppStrings.verificationCodeLabel)),
                    imeAction = ImeAction.Done,
                    onValueChange = {
                        entered.value = entered.value.copy(errorText = null, code = it)
                        if (entered.code.length == 6) {
                            // Submits as soon as the text is exactly six characters: typing the
                            // sixth digit of "123456" calls verifyCodeAction once, and a seventh
                            // character does not submit again.
                            verifyCodeAction(entered.code)
                        }
                    },
                )
                // Resend stays available whatever the loading state.
                MitaVikTextButton(
                    onClick = {
                        resendAction()
                    },
                    text = stringResource(id = AppStrings.resendCode),

                )
                // Disabled while isLoading and submits whatever is in the field, at any length,
                // including an empty string.
                MitaVikButton(
                    onClick = {
                        verifyCodeAction(entered.code)
                    },
                    enabled = !emailVerificationState.value.isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = AppStrings.verifyCode),
                )
                // The fragment's skip callback logs analytics and an A/B event, then calls
                // continueAction directly without going through the view model.
                if (showSkipButton) {
                    MitaVikTextButton(
                        onClick = {
                            skipAction.invoke()
                        },
                        type = ButtonType.Neutral,
                        text = stringResource(id = AppStrings.skip),
                    )
                }
            }
        }
    }
}

private var MutableState<InputFieldState>.code: String
    get() = this.value.code
    set(value) {
        // Replaces the whole state value with a copy, so Compose sees a new value and recomposes
        // whatever reads entered.value; the other fields are carried over unchanged.
        this.value = this.value.copy(code = value)
    }

private var MutableState<InputFieldState>.errorText: String?
    get() = this.value.errorText
    set(value) {
        // Same copy-and-replace as code; assigning null clears the field error.
        this.value = this.value.copy(errorText = value)
    }
