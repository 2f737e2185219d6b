/*
 * Lets the user change their account email: the field is prefilled, and save requests go to
 * UpdateEmailViewModel, whose effects drive the screen. The save button and the confirm dialog
 * both send SaveEmailUpdate actions carrying the current field text. The view model answers
 * through viewEffects with loading, failure, success or confirm-dialog states. Failures are posted
 * as messages to an activity-scoped LoadingViewModel, while success removes data kept for the old
 * login and applies the returned profile.
 */
package io.mitavik.settings.account.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsHub
import analytics.events3.ChangeEmailAttemptedEvent
import analytics.events3.ChangeEmailFailureEvent
import analytics.events3.ChangeEmailSuccessEvent
import app.loading.LoadingViewModel
import app.auth3.ContactValidator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.identity.IdentityFragment
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.R
import io.mitavik.settings.account.databinding.LegacyUpdateAccountEmailFragmentBinding
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.utils.deleteExistingUserInformation
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class UpdateEmailFragment : IdentityFragment() {
    private var binding: LegacyUpdateAccountEmailFragmentBinding by viewBinding()

    private val viewModel: UpdateEmailViewModel by viewModels {
        // Built on first access of viewModel. The factory calls requireContext, so that first
        // access must happen while the fragment is attached, as it does from onViewCreated and the
        // click handlers.
        ViewModelFactory(this, arguments) { st, dispatcher ->
            val userAuthDataVault = DefaultNetworkModule.createUserAuthDataVault(requireContext())
            val repo = AccountSettingsUpdateRepo.initWithContext(context = requireContext())
            UpdateEmailViewModel(st, dispatcher, userAuthDataVault, repo, AnalyticsHub)
        }
    }

    /**
     * Scoped to the activity rather than this fragment, so a message posted here outlives this
     * screen. It is held as a Lazy and read through value.
     */
    private val globalEventsViewModel: Lazy<LoadingViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private val args: UpdateEmailFragmentArgs by navArgs()

    private fun didUpdate(oldLogin: String?, profile: SlimProfile, openEmailVerification: Boolean) {
        // Once the fragment has no context, the success is dropped without touching stored user
        // data.
        if (context == null) {
            return
        }

        // Data for the old login is removed before the new profile is applied.
        // openEmailVerification is passed through unchanged.
        deleteExistingUserInformation(oldLogin)
        onUserInformationUpdated(profile, openEmailVerification = openEmailVerification)
    }

    /**
     * The confirm dialog re-submits the current field text with confirmed = true, so the view
     * model skips the check that led to the dialog; the message shown is that same field text.
     */
    private fun showConfirmDialog(message: String) {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogTheme,
        )
            .setPositiveButton(R.string.update_email_confirm_positive) { dialog, _ ->
                viewModel.handleAction(
                    EmailInput.SaveEmailUpdate(
                        binding.emailInput.text.toString(),
                        confirmed = true,
                    ),
                )
                // The view model gets the confirmed save before the dialog closes.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.update_email_confirm_negative) { dialog, _ ->
                viewModel.handleAction(
                    EmailInput.Ignore,
                )
                // Declining sends Ignore, so the view model still gets an answer to its confirm
                // request.
                dialog.dismiss()
            }
            .setTitle(R.string.update_email_confirm_title)
            .setMessage(message)
            .setCancelable(false)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the delegate stores the binding for later reads.
        binding = LegacyUpdateAccountEmailFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val contactValidator = ContactValidator
        // The passed email is used only if ContactValidator accepts it. For example, a malformed
        // value leaves the field empty instead of prefilled.
        val currentEmail = if (contactValidator.isValidEmail(args.email)) args.email else ""

        binding.emailInput.setText(currentEmail)

        binding.saveButton.setOnClickListener {
            // The attempt is logged on every click, before the view model has checked anything.
            // confirmed = false lets the view model ask for confirmation first.
            analyticsLogger.logEvent(ChangeEmailAttemptedEvent())
            viewModel.handleAction(
                EmailInput.SaveEmailUpdate(
                    binding.emailInput.text.toString(),
                    confirmed = false,
                ),
            )
        }

        // React to view model effects on the main dispatcher for this fragment's view lifecycle
        viewModel.viewEffects.onEach {
            when (it) {
                is EmailUpdateState.Loading -> {
                    // Disabled while a save is running, which blocks repeat submissions until
                    // isLoading turns false.
                    binding.saveButton.isEnabled = !it.isLoading
                }
                is EmailUpdateState.EmailUpdateFailed -> {
                    analyticsLogger.logEvent(ChangeEmailFailureEvent(errorCode = it.error.code))
                    // postValue hands the error text to the shared message LiveData for whoever
                    // observes it.
                    globalEventsViewModel.value.getMessage().postValue(it.error.message)
                }
                is EmailUpdateState.EmailUpdateSucceeded -> {
                    analyticsLogger.logEvent(ChangeEmailSuccessEvent())
                    didUpdate(it.oldLogin, it.profile, it.openEmailVerification)
                }
                is EmailUpdateState.ShowConfirmDialog -> showConfirmDialog(binding.emailInput.text.toString())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }
}
