/*
 * Builds a developer-options screen whose rows are drawn by a Compose DevOptionsList and whose
 * clicks all go through handleSelection, which matches on the clicked row's title text.
 * onCreateView must run first, because it sets both the view binding and the preferences file that
 * the token row and the clipboard copy read. Navigation rows open other destinations through the
 * nav controller. Quick-action rows call DevOptionsViewModel, show the progress bar, and watch the
 * returned LiveData to post a message and hide the bar. Row titles and when-branch keys must hold
 * the same strings, or a click does nothing.
 */
package com.mitavik.android.client.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.loading.LoadingViewModel
import app.ui2.navigateTo
import app.ui2.navigateToDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.DeveloperOptionsFragmentBinding
import com.mitavik.android.features.devoptions.ButtonOption
import com.mitavik.android.features.devoptions.DevOptionsViewModel
import com.mitavik.android.features.devoptions.NumberOption
import com.mitavik.android.features.devoptions.TextOption
import com.mitavik.android.features.devoptions.DevOptionsList
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import viewholders.EntryViewHolder

/**
 * Gets clicks from two sources, the EntryViewHolder listener and the Compose list callback, and
 * both end in the same handleSelection call.
 */
class DeveloperOptionsFragment : AppBaseFragment(), EntryViewHolder.EntryClickListener {
    /**
     * The factory block runs only on the first read of devOptionsViewModel, which is a
     * quick-action click here, so requireContext and requireActivity are called while the fragment
     * is attached.
     */
    private val devOptionsViewModel by viewModels<DevOptionsViewModel> {
        val paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext())
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        // The creator ignores both of its parameters and always builds the view model from the two
        // repositories made just above and the activity's Application.
        ViewModelFactory(
            this, arguments, creator = { _, _ ->
                DevOptionsViewModel(
                    paymentRepo = paymentRepo,
                    vehicleRepo = vehicleRepo,
                    application = requireActivity().application
                )
            }
        )
    }
    /**
     * Assigned in onCreateView; reading it before then goes through the viewBinding delegate with
     * nothing set.
     */
    var binding: DeveloperOptionsFragmentBinding by viewBinding()
    /**
     * Set in onCreateView; both the token subtitle and the clipboard branch read it, so neither
     * may run earlier.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Sends entry-view-holder clicks down the same title-matching path as the Compose list.
     */
    override fun onClick(title: String) {
        handleSelection(title)
    }

    /**
     * Branches are tested top to bottom with string equality, and the first match wins, so two
     * resource strings that resolve to the same text would always reach the earlier branch; an
     * unmatched title does nothing.
     */
    private fun handleSelection(title: String) {
        when (title) {
            "AppCheck DebugToken:" -> {
                // The system service is cast straight to ClipboardManager; the copied value is the
                // first entry of the preferences file, whatever its key.
                val clipboard =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "token",
                    sharedPreferences.all.entries.firstOrNull()?.value.toString()
                )
                // Replaces the current primary clip with the token text, labelled "token".
                clipboard.setPrimaryClip(clip)
            }

            // Compared against the resolved resource text, so it stays matched to the list row
            // under any locale.
            resources.getString(R.string.str_dev_options_dev_panel) -> {
                findNavController().navigateTo(R.id.navigation_developer_options_remote_config)
            }

            // Uses generated directions rather than a raw destination id like the branch above.
            resources.getString(R.string.str_dev_options_visa_number) -> {
                findNavController().navigateToDirections(
                    ReservationNavDirections.actionTwo(),
                )
            }

            resources.getString(R.string.str_dev_options_sort_number) -> {
                findNavController().navigateToDirections(
                    ReservationNavDirections.actionThree(),
                )
            }

            "Enum Flags" -> {
                findNavController().navigateToDirections(
                    ReservationNavDirections.actionOne(),
                )
            }

            resources.getString(R.string.str_dev_options_url_changer) -> {
                findNavController().navigateToDirections(
                    ReservationNavDirections.actionFour(),
                )
            }

            // The four quick actions share one pattern: show the bar, start the call, then hide it
            // on success or on error.
            resources.getString(R.string.str_quick_actions_visa) -> {
                binding.progressBar.visibility = View.VISIBLE
                // Each click gets a new LiveData and adds a new observer tied to the view
                // lifecycle, so repeated clicks start separate requests.
                devOptionsViewModel.addVisa().observe(viewLifecycleOwner) { data ->
                    data.success?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = "Added"
                        binding.progressBar.visibility = View.GONE
                    }
                    // The error branch posts the exception's message instead; either branch hides
                    // the bar.
                    data.error?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = it.message
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }

            resources.getString(R.string.str_quick_actions_mastercard) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addMC().observe(viewLifecycleOwner) { data ->
                    data.success?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = "Added"
                        binding.progressBar.visibility = View.GONE
                    }
                    data.error?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = it.message
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }

            resources.getString(R.string.str_quick_actions_blacklisted_plate) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addBlacklistedVehicle().observe(viewLifecycleOwner) { data ->
                    data.success?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = "Added"
                        binding.progressBar.visibility = View.GONE
                    }
                    data.error?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = it.message
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }

            // Unlike the other three, the success message adds the returned value, for example
            // "Added" followed by the created vehicle's value.
            resources.getString(R.string.str_quick_actions_random_plate) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addRandomVehicle().observe(viewLifecycleOwner) { data ->
                    data.success?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = "Added $it"
                        binding.progressBar.visibility = View.GONE
                    }
                    data.error?.let {
                        (zoneViewModel.value as LoadingViewModel).getMessage().value = it.message
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Returns the binding root; the Compose content is attached later, in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeveloperOptionsFragmentBinding.inflate(inflater)
        // Opens the preferences file in private mode; the token row and the clipboard copy both
        // take its first entry.
        sharedPreferences = requireContext().getSharedPreferences(
            "com.google.firebase.appcheck.debug.store.W0RFRkFVTFRd+MTo3NzUyMDI2MTI1MTA6YW5kcm9pZDo4ZWMzNjdkNWU0NzY1M2M3NjRkNTBm", Context.MODE_PRIVATE
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the list's content on the ComposeView from the binding, so onCreateView must have
        // inflated it.
        binding.composeView.setContent {
            // Each title here must equal a key in handleSelection; ButtonOption rows act as
            // section headers, and each NumberOption passes a drawable resource id as its number.
            DevOptionsList(
                options = listOf(
                    TextOption(
                        title = "AppCheck DebugToken:",
                        subtitle = (sharedPreferences.all.entries.firstOrNull()?.value ?: "").toString()
                    ),
                    ButtonOption(title = "Remote Config Values:"),
                    NumberOption(
                        title = resources.getString(R.string.str_dev_options_visa_number),
                        number = R.drawable.ic_baseline_credit_card_24
                    ),
                    NumberOption(
                        title = resources.getString(R.string.str_dev_options_sort_number),
                        number = android.R.drawable.ic_menu_sort_alphabetically
                    ),
                    NumberOption(
                        title = "Enum Flags",
                        number = R.drawable.ic_baseline_flag_24
                    ),
                    ButtonOption(title = "Other:"),
                    NumberOption(
                        title = resources.getString(R.string.str_dev_options_url_changer),
                        number = R.drawable.ic_outline_domain_24
                    ),
                    NumberOption(
                        title = "${resources.getString(R.string.str_dev_options_dev_panel)}",
                        number = R.drawable.ic_tool_48px
                    ),
                    ButtonOption(title = "Quick Actions"),
                    NumberOption(
                        title = resources.getString(R.string.str_quick_actions_visa),
                        number = R.drawable.ic_cc_visa_icon
                    ),
                    NumberOption(
                        title = resources.getString(R.string.str_quick_actions_mastercard),
                        number = R.drawable.ic_cc_mastercard_icon
                    ),
                    NumberOption(
                        title = resources.getString(R.string.str_quick_actions_blacklisted_plate),
                        number = R.drawable.ic_baseline_block_24
                    ),
                    NumberOption(
                        title = resources.getString(R.string.str_quick_actions_random_plate),
                        number = R.drawable.ic_outline_abc_24
                    ),
                ),
                onSelectionClicked = { title ->
                    handleSelection(title)
                },
            )
        }
    }
}
