/*
 * Puts the legacy phone-number screen on top of the shared update fragment. It supplies a
 * LegacyMitaVikUpdatePhoneNumberViewModel built from the saved state, a dispatcher,
 * ContactValidator, a vault and a repo made from the fragment's context, and AnalyticsHub. After
 * the view is created it fills the input with the phone number from the navigation arguments.
 */
package io.mitavik.settings.account.ui.phonenumber.mitavik

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.auth3.ContactValidator
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.ui.phonenumber.LegacyUpdatePhoneNumberFragment
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberViewModel
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.analytics.AnalyticsHub

internal class MitaVikUpdatePhoneNumberFragment : LegacyUpdatePhoneNumberFragment() {

    private val args: UpdatePhoneNumberArgs by navArgs()

    /**
     * The factory lambda runs on first access to viewModel, so requireContext needs the fragment
     * to be attached by then.
     */
    override val viewModel: UpdatePhoneNumberViewModel by viewModels {
        ViewModelFactory(this, arguments) { state, dispatcher ->
            LegacyMitaVikUpdatePhoneNumberViewModel(
                handle = state,
                dispatcher = dispatcher,
                validator = ContactValidator,
                authDataVault =
                    DefaultNetworkModule.createUserAuthDataVault(
                        requireContext()
                    ),
                repo = AccountSettingsUpdateRepo.initWithContext(
                    requireContext()
                ),
                analyticsLogger = AnalyticsHub
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentPhoneNumber = args.phoneNumber
        // A "null" string argument leaves the field empty, while any other value, such as
        // "+15550100", is shown unchanged.
        binding.phoneNumberInput.setText(if (currentPhoneNumber == "null") "" else currentPhoneNumber)
    }
}
