/*
 * Collects a space number for an on-demand parking request and sends the user on to the next
 * screen. Navigation args supply the signage code, the location name and the zone options. On
 * submit, blank input shows an error. If the zone's spaceValidationFlag is set, the number is
 * checked through the view model's validateSpace result, and only a success stores it on the
 * active request. Otherwise the number is stored straight away. decideGuestPassOption then picks
 * the next screen from the zone's access code option.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentSpaceNumberBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.spacenumber.SpaceNumberViewmodel
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.loading.LoadingViewModel
import app.ui2.navigateToDirections
import navigation.popBackStack2

class SpaceNumberFragment : AppBaseFragment() {

    /**
     * The factory lambda runs only when the view model is first accessed, so the repository is
     * fetched then, and requireContext needs the fragment to be attached at that point.
     */
    private val spaceNumberViewModel: SpaceNumberViewmodel by viewModels {
        val repo: OnDemandRepository = OnDemandInjectorUtils.getOnDemandRepo(requireContext())
        ViewModelFactory(this, arguments) { _, _ ->
            SpaceNumberViewmodel(repo)
        }
    }

    var binding by viewBinding<FragmentSpaceNumberBinding>()
    val args: SpaceNumberFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSpaceNumberBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        // Hides the spinner shown on the unvalidated path, so it is gone when the user comes back
        // to this screen.
        binding.progress.visibility = View.GONE
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.text2.text = args.signageCode
        binding.text1.text = args.locationName

        binding.icon.setOnClickListener { popBackStack2(findNavController()) }

        binding.button.visibility = View.VISIBLE

        binding.button.setOnClickListener {
            hideKeyboard(activity)

            if (binding.input.text == null || binding.input.text?.isEmpty() == true) {
                binding.inputLayout.error =
                    getString(R.string.on_demand_space_number_cannot_be_blank)
                return@setOnClickListener
            }
            binding.inputLayout.error = null

            // zone.spaceValidationFlag
            if (args.zoneOptions.spaceValidationFlag) {

                // Set to WAITING before the asynchronous check and back to RESUMED in the
                // observer, so UI tests wait for the result.
                idlingResource?.setState(IdlingState.WAITING)
                spaceNumberViewModel.validateSpace(
                    internalZoneCode = args.zoneOptions.internalZoneCode,
                    spaceNumber = binding.input.text.toString()
                ).observe(viewLifecycleOwner, Observer { appResult ->
                    idlingResource?.setState(IdlingState.RESUMED)
                    // The input is read again when the result arrives, so the stored number is
                    // whatever the field holds then, and an emptied field stores nothing.
                    if (appResult?.success != null && binding.input.text != null && binding.input.text?.isNotEmpty() == true) {
                        parkViewModel.getActiveRequest().spaceNumber = binding.input.text.toString()
                        binding.input.visibility = View.VISIBLE
                        decideGuestPassOption(args.zoneOptions.accessCodeOption)
                        // Cleared after navigating, so returning to this screen shows an empty
                        // field.
                        binding.input.setText("")
                    }
                    // An error result is shown by posting its message, if present, to the message
                    // LiveData of zoneViewModel.
                    appResult?.error?.let { error ->
                        error.message?.let { (zoneViewModel.value as LoadingViewModel).getMessage().value = it }
                    }
                })
            } else {
                // No server check here, so any non-empty text is accepted as the space number.
                parkViewModel.getActiveRequest().spaceNumber = binding.input.text.toString()

                binding.progress.visibility = View.VISIBLE
                decideGuestPassOption(args.zoneOptions.accessCodeOption)
            }
        }
    }

    /**
     * Matching is exact and case-sensitive: "Optional" and "Required" both open the guest pass
     * screen, with "Required" also setting required to true, while any other value, such as
     * "required", goes to the zone detail info screen.
     */
    private fun decideGuestPassOption(accessCodeOption: String) {
        when (accessCodeOption) {
            "Optional" -> {
                findNavController().navigateToDirections(
                    SpaceNumberDirections.actionSpaceNumberToGuestPassFragment(
                        args.zoneOptions.internalZoneCode
                    )
                )
            }
            "Required" -> {
                findNavController().navigateToDirections(
                    SpaceNumberDirections
                        .actionSpaceNumberToGuestPassFragment(
                            args.zoneOptions.internalZoneCode
                        )
                        .setRequired(true)
                )
            }
            else -> {
                findNavController().navigateToDirections(
                    SpaceNumberDirections.actionSpaceNumberToOnDemandZoneDetailInfoFragment(
                        args.zoneOptions.internalZoneCode
                    )
                )
            }
        }
    }
}
