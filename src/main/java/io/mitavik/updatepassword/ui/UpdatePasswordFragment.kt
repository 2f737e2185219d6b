/*
 * Shows a Compose form for changing the account password and turns each user input into an
 * UpdatePasswordAction sent to UpdatePasswordViewModel. The view model is created lazily, with the
 * navigation argument token as its current password. When that token is null or empty, the screen
 * adds a field where the user types the current password instead. Form state comes back through
 * sharedState, which the screen collects and draws. One-off results arrive on effectFlow, which is
 * collected from onCreate and turned into toasts, a profile update and a back navigation.
 */
package io.mitavik.updatepassword.ui

import app.analytics.AnalyticsHub
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ui.buttonicons.MitaVikButton
import res.PasswordErrorRes
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.ui.components.InputField
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui2.navigateUpSafely
import app.password.PasswordCriteria
import app.password.getCriteria
import resources.IconDrawables
import io.mitavik.updatepassword.utils.MessageStrings
import app.theme.AppTheme
import app.theme.AppTheme2.ProvideTheme

/**
 * Keeps no form values in its own fields; everything the screen draws is read from
 * viewModel.sharedState, and every edit goes back through submitAction.
 */
class UpdatePasswordFragment : IdentityFragment() {
    /**
     * Read lazily from the fragment's arguments bundle; token decides both the view model's
     * currentPassword and whether the current-password field is shown.
     */
    private val args: UpdatePasswordFragmentArgs by navArgs()
    /**
     * The first lambda makes this fragment the ViewModelStoreOwner, so the view model is scoped to
     * this fragment. The factory lambda runs only when the store has no instance yet, so a
     * configuration change reuses the existing view model and does not rebuild the repository.
     */
    private val viewModel: UpdatePasswordViewModel by viewModels({ this }) {
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            val userRepo = AccountSettingsUpdateRepo.initWithContext(requireContext())
            // The token is handed over as currentPassword, which matches the screen hiding the
            // current-password field whenever the token is non-empty.
            UpdatePasswordViewModel(
                handle = handle,
                dispatcher = dispatcher,
                repo = userRepo,
                analyticsLogger = AnalyticsHub,
                currentPassword = args.token
            )
        }
    }

    @Composable
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    fun UpdatePasswordScreen(
        unwindAction: () -> Unit,
        showCurrentPassword: Boolean,
    ) {
        // Delegated state: each emission of sharedState recomposes the parts of this screen that
        // read it.
        val sharedState by viewModel.sharedState.collectAsState()

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = AppTheme.dims.horizontal,
                        vertical = AppTheme.dims.vertical
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing),
                horizontalAlignment = Alignment.Start
            ) {
                // Example: a null or empty token makes showCurrentPassword true and this field
                // appears; a token such as a non-empty string hides it.
                if (showCurrentPassword) {
                    InputField(
                        modifier = Modifier
                            .testTag("currentPasswordTextField")
                            .fillMaxWidth(),
                        value = sharedState.currentPassword,
                        label = stringResource(MessageStrings.currentPasswordLabel),
                        imeAction = ImeAction.Next,
                        isPasswordVisible = sharedState.passwordCurrentVisible,
                        trailingIcon = {
                            IconButton(
                                onClick = {
                                    viewModel.submitAction(UpdatePasswordAction.ToggleCurrentPasswordVisibility)
                                }
                            ) {
                                // The icon mirrors passwordCurrentVisible; a tap sends the toggle
                                // action, and the flipped flag recomposes this branch with the
                                // other icon.
                                if (sharedState.passwordCurrentVisible) {
                                    Icon(
                                        painter = painterResource(IconDrawables.visibilityOn),
                                        contentDescription = null
                                    )
                                } else {
                                    Icon(
                                        painter = painterResource(IconDrawables.visibilityOff),
                                        contentDescription = null
                                    )
                                }
                            }
                        },
                        onValueChange =
                        { value ->
                            viewModel.submitAction(
                                UpdatePasswordAction.UpdateCurrentPassword(
                                    value
                                )
                            )
                        }
                    )
                }

                // Only this field shows an error, and both isError and errorMessage come from
                // newPasswordError, so a null id means no error state and no text. On each
                // keystroke ClearErrors is sent before UpdateNewPassword, so the stale error is
                // dropped as soon as the user edits.
                InputField(
                    modifier = Modifier
                        .testTag("newPasswordTextField")
                        .fillMaxWidth(),
                    value = sharedState.newPassword,
                    label = stringResource(MessageStrings.newPasswordLabel),
                    imeAction = ImeAction.Next,
                    isPasswordVisible = sharedState.passwordNewVisible,
                    isError = sharedState.newPasswordError != null,
                    errorMessage = remapCommonPasswordError(sharedState.newPasswordError),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                viewModel.submitAction(UpdatePasswordAction.ToggleNewPasswordVisibility)
                            }
                        ) {
                            if (sharedState.passwordNewVisible) {
                                Icon(
                                    painter = painterResource(IconDrawables.visibilityOn),
                                    contentDescription = null
                                )
                            } else {
                                Icon(
                                    painter = painterResource(IconDrawables.visibilityOff),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    onValueChange = { value ->
                        viewModel.submitAction(UpdatePasswordAction.ClearErrors)
                        viewModel.submitAction(
                            UpdatePasswordAction.UpdateNewPassword(
                                value
                            )
                        )
                    }
                )

                // The criteria list appears only while the view model sets passwordCriteria, and
                // it is checked against the live newPassword text on every recomposition.
                if (sharedState.passwordCriteria) {
                    PasswordCriteria(criteria = getCriteria(), sharedState.newPassword)
                }

                // The confirmation text is forwarded unchanged; no match check happens in this
                // composable, and this field has no error display of its own.
                InputField(
                    modifier = Modifier
                        .testTag("confirmPasswordTextField")
                        .fillMaxWidth(),
                    value = sharedState.confirmPassword,
                    label = stringResource(MessageStrings.confirmPasswordLabel),
                    imeAction = ImeAction.Done,
                    isPasswordVisible = sharedState.passwordConfirmVisible,
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                viewModel.submitAction(UpdatePasswordAction.ToggleConfirmPasswordVisibility)
                            }
                        ) {
                            if (sharedState.passwordConfirmVisible) {
                                Icon(
                                    painter = painterResource(IconDrawables.visibilityOn),
                                    contentDescription = null
                                )
                            } else {
                                Icon(
                                    painter = painterResource(IconDrawables.visibilityOff),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    onValueChange = { value ->
                        viewModel.submitAction(
                            UpdatePasswordAction.UpdateConfirmPassword(
                                value
                            )
                        )
                    }
                )
            }
            // Aligned to the Box's bottom centre, separately from the Column, so the submit button
            // sits at the bottom of the screen.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dims.horizontal,
                        vertical = AppTheme.dims.vertical
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // Every tap sends SubmitPassword; the button's loading look follows isLoading from
                // the view model.
                MitaVikButton(
                    onClick = { viewModel.submitAction(UpdatePasswordAction.SubmitPassword) },
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(MessageStrings.updatePassword),
                    loading = sharedState.isLoading
                )
            }
        }
    }

    // The password policy error is replaced by the configured policy message when one is set.
    @Composable
    private fun remapCommonPasswordError(messageId: Int?): String? {
        // Example: PASSWORD_TOO_COMMON looks up the configured policy message, passing the local
        // string for that id as the fallback. Any other non-null id is resolved straight from
        // resources, and null keeps the field free of error text.
        return when (messageId) {
            null -> null
            PasswordErrorRes.PASSWORD_TOO_COMMON -> {
                ConfigBehavior.getString(
                    StringFields.PASSWORD_SECURITY_POLICY_MESSAGE,
                    stringResource(messageId)
                )
            }
            else -> {
                stringResource(messageId)
            }
        }
    }

    /**
     * Runs once per effect from the collector set up in onCreate, on lifecycleScope's main
     * dispatcher, so toasts and navigation happen on the main thread.
     */
    private fun handleEffect(effect: UpdatePasswordEffect) {
        when (effect) {
            is UpdatePasswordEffect.ShowToast -> {
                // A non-empty message takes precedence over the state. With no message, only
                // TOAST_API_ERROR shows the generic API error text, and any other state shows
                // nothing.
                if (effect.message.isNotNullOrEmpty()) {
                    Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
                } else if (effect.state == UpdatePasswordToastStates.TOAST_API_ERROR) {
                    Toast.makeText(
                        requireContext(),
                        getString(MessageStrings.apiError),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            is UpdatePasswordEffect.PasswordUpdateSucceeded -> {
                // Passes the returned profile on first, with openEmailVerification set to false,
                // then confirms with a toast and leaves the screen.
                onUserInformationUpdated(
                    slimProfile = effect.profile,
                    openEmailVerification = false
                )
                Toast.makeText(
                    requireContext(),
                    getString(MessageStrings.passwordUpdated),
                    Toast.LENGTH_SHORT
                ).show()
                // Leaves the screen after a successful update through the navigateUpSafely
                // extension, so the user is returned to the previous destination.
                findNavController().navigateUpSafely()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection starts in onCreate on lifecycleScope, and flowWithLifecycle stops it whenever
        // the lifecycle drops below STARTED. Effects are therefore handled only while the fragment
        // is at least started, and collection restarts each time it returns to STARTED.
        viewModel.effectFlow.onEach { effect ->
            handleEffect(effect)
        }.flowWithLifecycle(
            lifecycle = lifecycle,
            minActiveState = Lifecycle.State.STARTED
        ).launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView instead of inflating a layout, so the whole UI of this fragment is
        // the composable below.
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideTheme {
                    // Looked up during composition, from this fragment's position in the
                    // navigation graph.
                    val navController = findNavController()
                    // showCurrentPassword is true exactly when the token is null or empty, the
                    // inverse of the token being passed to the view model as currentPassword.
                    UpdatePasswordScreen(
                        unwindAction = navController::navigateUpSafely,
                        showCurrentPassword = args.token.isNullOrEmpty()
                    )
                }
            }
        }
    }
}
