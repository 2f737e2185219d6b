/*
 * Shows a screen where the user edits a phone number and saves it, drawn with Compose inside a
 * fragment. Typed text and the save tap go to UpdatePhoneNumberViewModel as actions through
 * submitAction, and the screen reads sharedState only for the button's loading flag. One-off
 * results come back on effectFlow, which onCreate collects and passes to handleEffect.
 * handleEffect turns them into toasts and, on success, moves back up the navigation stack. The
 * field's starting text comes from the navigation arguments.
 */
package io.mitavik.updatephonenumber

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ui.buttonicons.MitaVikButton
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.ui.components.InputField
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui2.navigateUpSafely
import io.mitavik.settings.account.ui.phonenumber.oauth.UpdatePhoneNumberArgs as UpdatePhoneNumberFragmentArgs
import app.theme.AppTheme
import app.theme.AppTheme2.ProvideTheme
import app.auth3.ContactValidator

class UpdatePhoneNumberFragment : IdentityFragment() {
    /**
     * navArgs reads the fragment's arguments bundle lazily, so args is first read while the screen
     * is composing rather than when the fragment is created.
     */
    private val args by navArgs<UpdatePhoneNumberFragmentArgs>()

    /**
     * Built on first access, which happens in onCreate, so the requireContext call inside the
     * factory runs while the fragment is attached. The handle and dispatcher come from
     * ViewModelFactory, which is given this fragment and its arguments.
     */
    private val viewModel: UpdatePhoneNumberViewModel by viewModels {
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            UpdatePhoneNumberViewModel(
                handle = handle,
                dispatcher = dispatcher,
                accountRepo = AccountSettingsUpdateRepo.initWithContext(requireContext())
            )
        }
    }

    @Composable
    fun UpdatePhoneNumberScreen(unwindAction: () -> Unit) {
        // collectAsState recomposes the screen whenever sharedState emits, though only isLoading
        // is read from it.
        val state by viewModel.sharedState.collectAsState()
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.padding(
                    horizontal = AppTheme.dims.horizontalPadding,
                    vertical = AppTheme.dims.verticalPadding
                ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing),
                horizontalAlignment = Alignment.Start
            ) {
                // Prefill only with a valid phone number from the arguments
                var phoneNumberValue by remember {
                    // remember has no key, so the prefill check runs once, when the field first
                    // enters composition. Later recompositions never reset the text. If
                    // args.phoneNumber fails isValidPhone, the field starts as an empty string.
                    mutableStateOf(
                        if (ContactValidator.isValidPhone(args.phoneNumber)) {
                            // The field's value starts from args and then follows typed text,
                            // which also reaches the view model through onValueChange.
                            args.phoneNumber.toString()
                        } else {
                            ""
                        }
                    )
                }

                // Each change does two things: it updates local state, so the field shows the new
                // text at once, and it sends UpdatePhoneNumber with the same text to the view
                // model.
                InputField(
                    modifier = Modifier
                        .testTag("updatePhoneNumberTextField")
                        .fillMaxWidth(),
                    value = phoneNumberValue,
                    label = stringResource(id = R.string.phoneNumberLabel),
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Number,
                    onValueChange = { newValue ->
                        phoneNumberValue = newValue
                        viewModel.submitAction(
                            UpdatePhoneNumberAction.UpdatePhoneNumber(
                                newValue
                            )
                        )
                    }
                )
            }

            // The Row sits in the Box, aligned to its bottom, so the save button stays clear of
            // the input field.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dims.horizontalPadding,
                        vertical = AppTheme.dims.verticalPadding
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // SubmitPhoneNumber carries no number. The only numbers this screen hands the view
                // model arrive through UpdatePhoneNumber actions from the field. The button shows
                // its loading look while state.isLoading is true.
                MitaVikButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.saveButtonLabel),
                    loading = state.isLoading,
                    onClick = {
                        viewModel.submitAction(UpdatePhoneNumberAction.SubmitPhoneNumber)
                    }
                )
            }
        }
    }

    /**
     * Maps each effect to a short toast, and a success also navigates up.
     */
    private fun handleEffect(effect: UpdatePhoneNumberEffect) {
        when (effect) {
            is UpdatePhoneNumberEffect.ShowToast -> {
                // Each ShowToast message value handled here picks its own string resource.
                when (effect.message) {
                    UpdatePhoneNumberToastStates.TOAST_API_ERROR -> Toast.makeText(
                        requireContext(),
                        getString(R.string.apiErrorToast),
                        Toast.LENGTH_SHORT
                    ).show()
                    UpdatePhoneNumberToastStates.TOAST_GENERIC_ERROR -> Toast.makeText(
                        requireContext(),
                        getString(R.string.genericErrorToast),
                        Toast.LENGTH_SHORT
                    ).show()
                    UpdatePhoneNumberToastStates.INCORRECT_PHONE_NUMBER_TYPE -> Toast.makeText(
                        requireContext(),
                        getString(R.string.incorrectPhoneNumberTypeToast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            is UpdatePhoneNumberEffect.PhoneNumberUpdateSucceeded -> {
                // The toast is shown before navigating up, while the fragment is still attached,
                // because requireContext throws once the fragment is detached.
                Toast.makeText(
                    requireContext(),
                    getString(R.string.phoneNumberUpdatedToast),
                    Toast.LENGTH_SHORT
                ).show()

                findNavController().navigateUpSafely()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collected in onCreate against the fragment's lifecycle rather than the view's, so one
        // collector lives for each fragment instance. flowWithLifecycle runs the collection only
        // while the fragment is at least STARTED and cancels it below that state, so no toast or
        // navigation is attempted while the screen is stopped.
        viewModel.effectFlow.onEach { effect ->
            handleEffect(effect)
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is a ComposeView built in code instead of an inflated layout, with the screen
        // drawn inside ProvideTheme.
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideTheme {
                    UpdatePhoneNumberScreen(unwindAction = findNavController()::navigateUpSafely)
                }
            }
        }
    }
}
