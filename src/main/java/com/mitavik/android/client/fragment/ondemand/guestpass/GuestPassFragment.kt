/*
 * Collects a guest access code, checks locally that it holds only letters and digits, then asks
 * the view model to validate it for the zone code passed in the navigation arguments. A response
 * with active equal to 1 stores the returned code on the active request in parkViewModel and opens
 * the zone detail screen. Any other response shows an inline error, or a message through the
 * shared zoneViewModel, and restores the button and spinner. Skipping the pass either shows a
 * message, when the arguments mark the pass as required, or goes straight to zone details.
 */
package com.mitavik.android.client.fragment.ondemand.guestpass

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentGuestPassBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.ValidateAccessCodeResponse
import com.mitavik.ondemand.legacy.guestpass.GuestPassViewmodel
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.loading.LoadingViewModel
import app.ui2.navigateToDirections
import app.ui2.popBackStack2

class GuestPassFragment : AppBaseFragment() {
    val args: GuestPassFragmentArgs by navArgs()

    var binding: FragmentGuestPassBinding by viewBinding()

    /**
     * Copied from args.required in onCreate and read only when the user chooses to skip the guest
     * pass.
     */
    private var guestPassRequired: Boolean = false

    /**
     * Built lazily on first use; requireContext means the repository is fetched only once the
     * fragment is attached.
     */
    private val guestPassViewModel: GuestPassViewmodel by viewModels {
        val context = requireContext()
        val guestPassRepo = OnDemandInjectorUtils.getGuestPassRepo(context)
        ViewModelFactory(this, arguments) { _, _ ->
            GuestPassViewmodel(guestPassRepo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guestPassRequired = args.required
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val loginBinding = FragmentGuestPassBinding.inflate(inflater)
        binding = loginBinding
        return loginBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // AllCaps upper-cases typed letters, so the code checked and sent is already in upper
        // case.
        binding.input.filters = arrayOf(InputFilter.AllCaps())
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onInputGuestPass()
            }

            // Returning false leaves the action unconsumed, so the editor's default handling of
            // Done still runs after validation starts.
            false
        }
        binding.clearButton.setOnClickListener {
            val navController = findNavController()
            navController.popBackStack2()
        }
        binding.secondaryButton.setOnClickListener {
            onClickNoGuestPass()
        }
        binding.primaryButton.setOnClickListener {
            onInputGuestPass()
        }
    }

    /**
     * Restores the idle state after a failure but leaves any error text on the input layout in
     * place.
     */
    private fun guestError() {
        binding.progress.visibility = View.GONE
        binding.primaryButton.isEnabled = true
    }

    private fun onClickNoGuestPass() {
        // When the pass is required, skipping only posts the guest pass message and the user stays
        // on this screen.
        if (guestPassRequired) {
            (zoneViewModel.value as LoadingViewModel).getMessage().value =
                getString(R.string.guest_pass_message)
        } else {
            val navController = findNavController()
            val action =
                GuestPassDirections.toZoneDetailInfo(
                    args.internalZoneCode
                )
            navController.navigateToDirections(action)
        }
    }

    private fun onInputGuestPass() {
        hideKeyboard(activity)
        // Clears any earlier error first so only the result of this attempt is shown.
        binding.inputLayout.error = ""
        val accessCode = binding.input.text.toString()
        // Access codes may only contain letters and digits.
        for (c in accessCode.toCharArray()) {
            // isLetterOrDigit accepts Unicode letters, so accented letters pass while "AB-12"
            // stops here on the hyphen; an empty input passes the loop and is sent for validation.
            if (!Character.isLetterOrDigit(c)) {
                binding.inputLayout.error = getString(R.string.access_code_invalid_characters)
                return
            }
        }
        validateAccessCode(accessCode)
    }

    private fun validateAccessCode(accessCode: String) {
        // The button stays disabled and the spinner visible until a response arrives.
        binding.primaryButton.isEnabled = false
        binding.progress.visibility = View.VISIBLE

        // Tells UI tests to wait; the observer sets the state back to RESUMED when a response
        // arrives.
        idlingResource?.setState(IdlingState.WAITING)
        val data =
            guestPassViewModel.validateGuestPassCode(
                accessCode,
                args.internalZoneCode
            )
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // each validation adds a new observer on the returned data.
        data.observe(viewLifecycleOwner) { response ->
            idlingResource?.setState(IdlingState.RESUMED)
            if (response.success != null) {
                val validateResponse = response.success as ValidateAccessCodeResponse
                // Only an active value of exactly 1 counts as valid; 0 or any other value takes
                // the error path, preferring the supplier's message when present.
                if (validateResponse.active != 1) {
                    if (validateResponse.supplierErrorMessage.isNotNullOrEmpty()) {
                        binding.inputLayout.error = validateResponse.supplierErrorMessage
                    } else {
                        binding.inputLayout.error =
                            resources.getString(R.string.access_code_error)
                    }
                    guestError()
                } else {
                    binding.primaryButton.isEnabled = true
                    binding.progress.visibility = View.GONE
                    // The stored code comes from the response rather than from the typed text.
                    parkViewModel.getActiveRequest().accessCode = validateResponse.accessCode.toString()
                    // Navigation uses the zone held by parkViewModel, not the argument; if it is
                    // null the screen stays open with the button enabled.
                    val internalZoneCode = parkViewModel.getZone()?.internalZoneCode
                    if (internalZoneCode != null) {
                        val navController = findNavController()
                        val action = GuestPassDirections.toZoneDetailInfo(
                            internalZoneCode
                        )
                        navController.navigateToDirections(action)
                    }
                }
            }

            // Checked separately from success; an error without a message leaves the spinner
            // showing and the button disabled.
            response.error?.let { error ->
                if (error.message != null) {
                    val message = error.message
                    guestError()
                    (zoneViewModel.value as LoadingViewModel).getMessage().setValue(message)
                }
            }
        }
    }
}
