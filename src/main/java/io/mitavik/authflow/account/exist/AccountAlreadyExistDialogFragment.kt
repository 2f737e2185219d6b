/*
 * A bottom sheet shown when an account already exists. It offers a dismiss button and, only when
 * the navigation argument allows it, a button that leads to the OAuth login screen.
 */
package io.mitavik.authflow.account.exist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.mitavik.authflow.databinding.AccountAlreadyExistDialogFragmentBinding
import io.mitavik.utils.extensions.viewBinding
import app.ui2.navigateToDirections

class AccountAlreadyExistDialogFragment : BottomSheetDialogFragment() {
    private var binding: AccountAlreadyExistDialogFragmentBinding by viewBinding()
    private val navArgs: AccountAlreadyExistDialogFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be assigned here, before the lines below read it.
        binding = AccountAlreadyExistDialogFragmentBinding.inflate(inflater, container, false)
        // The button is hidden when the caller passes canNavigateToSignInScreen as false, so its
        // click listener cannot fire in that case.
        binding.tryAlternativeLoginButton.isVisible = navArgs.canNavigateToSignInScreen

        binding.tryAlternativeLoginButton.setOnClickListener {
            val navAction = AccountAlreadyExistDialogFragmentDirections.actionToOauthloginFragment()
            findNavController().navigateToDirections(navAction)
        }
        binding.firstButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }
}
