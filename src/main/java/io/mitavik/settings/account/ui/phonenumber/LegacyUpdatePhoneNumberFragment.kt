/*
 * Lets the user change their account phone number after confirming their password. The save button
 * clears old field errors, logs an attempt and passes both typed values to the abstract view model
 * as one save action. The view model replies through its viewEffects flow, which onViewCreated
 * collects and turns into button state, analytics events, a shared message or a field error. On
 * success, didUpdate picks the next step based on whether the profile uses email login. Subclasses
 * supply the view model.
 */
package io.mitavik.settings.account.ui.phonenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.events3.ChangePhoneNumberAttemptedEvent
import analytics.events3.ChangePhoneNumberFailureEvent
import analytics.events3.ChangePhoneNumberSuccessEvent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.loading.LoadingViewModel
import app.ui2.popBackStack2
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.R
import io.mitavik.settings.account.databinding.LegacyUpdateAccountPhoneNumberFragmentBinding
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.utils.deleteExistingUserInformation
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.utils.extensions.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class LegacyUpdatePhoneNumberFragment : IdentityFragment() {
    /**
     * Scoped to the activity rather than this fragment, so a message posted to it can reach
     * observers beyond this screen. The factory builds it from the application.
     */
    private val globalEventsViewModel: LoadingViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    protected var binding: LegacyUpdateAccountPhoneNumberFragmentBinding by viewBinding()

    abstract val viewModel: UpdatePhoneNumberViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned here, before onViewCreated uses it in the click listener and in the
        // collector.
        binding = LegacyUpdateAccountPhoneNumberFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.saveButton.setOnClickListener {
            // Clearing errors before sending means any error shown afterwards comes from this
            // attempt's result.
            binding.passwordInput.error = null
            binding.phoneNumberInput.error = null

            analyticsLogger.logEvent(ChangePhoneNumberAttemptedEvent())

            // Both fields are read when save is tapped and sent as raw text, with no checks here.
            viewModel.handleAction(
                UpdatePhoneNumberAction.SavePhoneNumberUpdate(
                    phoneNumber = binding.phoneNumberInput.text.toString(),
                    password = binding.passwordInput.text.toString()
                )
            )
        }
        // The collector lives in the view lifecycle's scope, so it stops when the view is
        // destroyed; binding writes here only run while the view still exists when an
        // effect arrives.
        viewModel.viewEffects.onEach { effect ->
            when (effect) {
                is UpdatePhoneNumberState.Loading -> {
                    // Loading(true) disables save and Loading(false) enables it again, which
                    // blocks a second submit while a request runs.
                    binding.saveButton.isEnabled = !effect.isLoading
                }
                is UpdatePhoneNumberState.PhoneNumberUpdateSucceeded -> {
                    analyticsLogger.logEvent(ChangePhoneNumberSuccessEvent())
                    didUpdate(effect.oldLogin, effect.profile, effect.usesEmailLogin)
                }
                is UpdatePhoneNumberState.PhoneNumberUpdateFailed -> {
                    analyticsLogger.logEvent(
                        ChangePhoneNumberFailureEvent(errorCode = effect.error.code)
                    )
                    // Failures not tied to one field go to the shared view model. postValue
                    // accepts a value from any thread.
                    globalEventsViewModel.getMessage().postValue(effect.error.message)
                }
                // Matched by identity without is, since PasswordIncorrect is an object.
                UpdatePhoneNumberState.PasswordIncorrect -> {
                    analyticsLogger.logEvent(
                        ChangePhoneNumberFailureEvent(errorCode = "Password Incorrect")
                    )
                    // This is the only case that marks a field, and the error stays until the next
                    // save clears it.
                    binding.passwordInput.error = resources.getString(R.string.password_incorrect)
                }
            }
        }
            .launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }


    /**
     * Email-login profiles simply leave the screen. Otherwise the stored information for oldLogin,
     * which may be null, is deleted first, and then onUserInformationUpdated receives the new
     * profile.
     */
    private fun didUpdate(oldLogin: String?, profile: SlimProfile, usesEmailLogin: Boolean) {
        if (usesEmailLogin) {
            findNavController().popBackStack2()
        } else {
            deleteExistingUserInformation(oldLogin)
            onUserInformationUpdated(profile, false, false)
        }
    }
}
