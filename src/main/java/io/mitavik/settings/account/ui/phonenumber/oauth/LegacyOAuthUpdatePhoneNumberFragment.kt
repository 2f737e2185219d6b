/*
 * Hosts the OAuth version of the phone-number update screen on top of the shared legacy fragment.
 * It supplies a view model backed by the OAuth repository, prefills the input from the navigation
 * arguments and hides the current-password field.
 */
package io.mitavik.settings.account.ui.phonenumber.oauth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.ui.phonenumber.LegacyUpdatePhoneNumberFragment
import io.mitavik.settings.account.ui.phonenumber.UpdatePhoneNumberViewModel
import io.mitavik.utils.viewmodel.ViewModelFactory

class LegacyOAuthUpdatePhoneNumberFragment : LegacyUpdatePhoneNumberFragment() {
    private val args: UpdatePhoneNumberArgs by navArgs()

    /**
     * The factory creator runs lazily on first access of viewModel; requireContext() there needs
     * the fragment to be attached by then.
     */
    override val viewModel: UpdatePhoneNumberViewModel by viewModels<UpdatePhoneNumberViewModel> {
        ViewModelFactory(
            owner = this,
            defaultArgs = this.arguments,
            creator = { handle, dispatcher ->
                LegacyOAuthUpdatePhoneNumberViewModel(
                    handle = handle,
                    dispatcher = dispatcher,
                    repo = AccountSettingsUpdateRepo.initWithContext(requireContext())
                )
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument can hold the literal text "null"; e.g. "null" gives an empty input, while
        // "5551234" is shown as is.
        val initialPhoneNumber = if (args.phoneNumber == "null") "" else args.phoneNumber

        binding.phoneNumberInput.setText(initialPhoneNumber)
        // The OAuth flow does not ask for the current password.
        binding.passwordCurrentLayout.visibility = View.GONE
    }
}
