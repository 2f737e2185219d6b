/*
 * Lets a user change their password: the submit button sends the three field values to
 * LegacyUpdatePasswordViewModel as a SavePasswordUpdate action, and each PasswordUpdateState the
 * view model emits becomes a field error, an app-wide message or a profile update. Text watchers
 * give live feedback meanwhile, with the new-password field driving the criteria widget and the
 * confirmation field showing a mismatch error. Most outcomes also log an analytics event. Messages
 * go through the activity-scoped LoadingViewModel, so they can be shown outside this screen.
 */
package io.mitavik.settings.account.ui.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.events3.ChangePasswordFailureEvent
import analytics.events3.ChangePasswordSuccessEvent
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.loading.LoadingViewModel
import events.ChangePasswordAttemptEvent
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.R
import io.mitavik.settings.account.databinding.LegacyUpdateAccountPasswordFragmentBinding
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LegacyUpdatePasswordFragment : IdentityFragment() {
    /**
     * Scoped to the activity, so the message posted here can be observed by the activity or other
     * fragments after this one closes.
     */
    private val globalEventsViewModel by activityViewModels<LoadingViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private var binding: LegacyUpdateAccountPasswordFragmentBinding by viewBinding()

    /**
     * Created lazily on first access, which happens in onViewCreated, so requireContext() inside
     * the creator runs while the fragment is attached; the factory passes the saved state handle,
     * a dispatcher and the context-bound repo.
     */
    private val viewModel by viewModels<LegacyUpdatePasswordViewModel> {
        ViewModelFactory(owner = this, defaultArgs = arguments, creator = { savedStateHandle, dispatcher ->
            LegacyUpdatePasswordViewModel(
                savedStateHandle,
                dispatcher,
                AccountSettingsUpdateRepo.initWithContext(this@LegacyUpdatePasswordFragment.requireContext())
            )
        })
    }

    private fun didUpdate(profile: SlimProfile) {
        // Returns without updating if the fragment has already detached from its context.
        context ?: return

        onUserInformationUpdated(slimProfile = profile, useEmail = true, openEmailVerification = false)
    }

    private fun onNewPasswordConfirmationChanged(password: String, confirmation: String) {
        // The error appears only once both strings are the same length, so a partly typed
        // confirmation is not flagged; e.g. password "abc12" with confirmation "abc1" shows
        // nothing, but "abc13" shows the mismatch.
        val shouldShowMismatch = password.length == confirmation.length &&
            confirmation.isNotBlank() &&
            password != confirmation

        if (shouldShowMismatch) {
            binding.newPasswordConfirmationLayout.error = resources.getString(R.string.password_mismatch)
        } else {
            // The error is set and cleared on the layout, so a confirmation whose text changed to
            // match drops the layout error.
            binding.newPasswordConfirmationLayout.error = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and kept in the viewBinding delegate, which the listeners and
        // the effect collector below read.
        binding = LegacyUpdateAccountPasswordFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submitButton.setOnClickListener {
            with(binding) {
                // Clear previous errors
                currentPasswordLayout.error = null
                // The confirmation error is not cleared here; the confirmation watcher sets and
                // clears it.
                newPasswordLayout.error = null
                // Logged on every tap, before the view model decides whether the request is valid.
                analyticsLogger.trackEvent(ChangePasswordAttemptEvent())

                // Validation and the network call happen in the view model; results come back only
                // through viewEffects.
                viewModel.handleAction(
                    PasswordAction.SavePasswordUpdate(
                        currentPassword = currentPassword.text.toString(),
                        newPassword = passwordNew.text.toString(),
                        newPasswordConfirmation = passwordNewConfirmation.text.toString(),
                    )
                )
            }
        }

        with(binding) {
            // The criteria panel is shown on focus only when it is hidden and the
            // REMOVE_PASSWORD_CRITERIA flag is off; nothing here hides it again.
            passwordNew.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && passwordCriteria.visibility == View.GONE &&
                    !ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)
                ) {
                    passwordCriteria.visibility = View.VISIBLE
                }
            }
            passwordNew.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(text: Editable?) {
                    // Runs after every edit, so the criteria reflect the current new password.
                    passwordCriteria.verifyPassword(text.toString())
                }
            })
            passwordNewConfirmation.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(text: Editable?) {
                    // Reads the new password at the moment the confirmation changes; edits to the
                    // new-password field alone do not re-run this check.
                    onNewPasswordConfirmationChanged(
                        password = passwordNew.text.toString(),
                        confirmation = text.toString()
                    )
                }
            })
        }


        viewModel.viewEffects.onEach { state ->
            when (state) {
                is PasswordUpdateState.Loading -> {
                    // Disables submit while a request is in flight, which prevents duplicate
                    // submissions.
                    binding.submitButton.isEnabled = !state.isLoading
                }

                PasswordUpdateState.Unauthorized -> {
                    analyticsLogger.trackEvent(
                        ChangePasswordFailureEvent(errorCode = "Password Incorrect")
                    )
                    binding.apply {
                        currentPasswordLayout.error = resources.getString(R.string.password_incorrect)
                    }
                }

                PasswordUpdateState.PasswordMismatch -> {
                    analyticsLogger.trackEvent(
                        ChangePasswordFailureEvent(errorCode = "Password Mismatch")
                    )
                    binding.apply {
                        newPasswordConfirmationLayout.error = resources.getString(R.string.password_mismatch)
                    }
                }

                PasswordUpdateState.InvalidPassword -> {
                    // With REMOVE_PASSWORD_CRITERIA on, this state is dropped: no event is logged
                    // and no error is shown.
                    if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOVE_PASSWORD_CRITERIA)) {
                        analyticsLogger.trackEvent(
                            ChangePasswordFailureEvent(errorCode = "Password Invalid")
                        )
                        binding.apply {
                            newPasswordLayout.error = resources.getString(R.string.password_invalid)
                        }
                    }
                }

                PasswordUpdateState.ExistingPassword -> {
                    analyticsLogger.trackEvent(ChangePasswordFailureEvent(errorCode = "Passwords Match"))
                    binding.apply {
                        newPasswordLayout.error = resources.getString(R.string.password_match)
                    }
                }

                is PasswordUpdateState.PasswordUpdateFailed -> {
                    analyticsLogger.trackEvent(ChangePasswordFailureEvent(errorCode = state.error.code))
                    // Only this exact server message, with NEW_SECURITY_POLICY_ERRORS on, gets the
                    // configured policy text inline, falling back to the local default string; any
                    // other failure message goes to the shared message channel.
                    if (state.error.message == "Password does not meet the requirements" &&
                        ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_SECURITY_POLICY_ERRORS)
                    ) {
                        binding.newPasswordLayout.error =
                            ConfigBehavior.getString(
                                StringFields.PASSWORD_SECURITY_POLICY_MESSAGE,
                                resources.getString(R.string.password_default_error)
                            )
                    } else {
                        // postValue hands the message to the activity-scoped LiveData, so it stays
                        // visible after this fragment leaves.
                        globalEventsViewModel.getMessage().postValue(state.error.message)
                    }
                }

                is PasswordUpdateState.PasswordUpdateSucceeded -> {
                    analyticsLogger.trackEvent(ChangePasswordSuccessEvent())
                    globalEventsViewModel.getMessage().postValue(resources.getString(R.string.password_updated))
                    // Runs after the success message is posted, so the message is queued even if
                    // didUpdate moves away from this screen.
                    didUpdate(state.profile)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }


}
