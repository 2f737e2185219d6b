/*
 * Shows the confirmation screen for extending a parking session and drives it entirely from
 * ExtendConfirmationViewModel. The view model is built from the fragment's arguments, setup runs
 * once the view exists, and each emitted ViewState fills one part of the screen. Confirm calls
 * extendSession. Loading disables the button while it is true, an Error re-enables it and shows
 * its message, and Completed pops this fragment. The reminder flag is on only when both the user
 * preference and the remote feature flag are on.
 */
package com.mitavik.ondemand.legacy.confirmation.extend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import app.settings.isTimeRemainingReminder
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.launch
import notifications.PersistentNotificationController
import java.text.NumberFormat
import java.util.Locale

/**
 * Confirms extending an active session (ParkingSessionFragmentDirections' "request" argument, a
 * [ParkingExtensionRequest] with the session and the minutes to add): shows the new end, vehicle,
 * payment method and price, and extends on confirm; back to My parking when done.
 */
class ExtendConfirmationFragment : AppBaseFragment() {

    /**
     * Built on first access. The "request" argument must hold a ParkingExtensionRequest, and
     * getLegacyPreferences must not return null; otherwise the cast or the !! throws.
     */
    private val viewModel: ExtendConfirmationViewModel by viewModels {
        ViewModelFactory(this, arguments) { _, _ ->
            val preferences = requireContext().getLegacyPreferences()!!
            ExtendConfirmationViewModel(
                onDemandRepository = OnDemandInjectorUtils.getOnDemandRepo(requireContext()),
                paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext()),
                parkingSessionsRepository = OnDemandInjectorUtils.getParkingSessionsRepo(requireContext()),
                extensionRequest = requireArguments().getSerializable("request") as ParkingExtensionRequest,
                parkingNotificationProvider = PersistentNotificationController(requireContext(), ConfigBehavior, preferences),
                analyticsLogger = analyticsLogger,
                locationProvider = PMLocationProvider(requireContext()),
                reminderEnabled = preferences.isTimeRemainingReminder() &&
                    ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.extend_confirmation_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val confirm = view.findViewById<Button>(R.id.extend_confirm)
        // The button itself only calls the view model. Its enabled state comes back through the
        // Loading and Error states.
        confirm.setOnClickListener { viewModel.extendSession() }
        // Collected in the view's lifecycle scope, so rendering stops when the view is destroyed.
        // The collector is launched before setup() is called.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state -> render(view, confirm, state) }
        }
        viewModel.setup()
    }

    /**
     * The view and button are passed in rather than stored, so nothing here outlives the view.
     */
    private fun render(view: View, confirm: Button, state: ExtendConfirmationViewModel.ViewState) {
        // States not listed are ignored. The price uses the US currency format whatever the device
        // locale, so 3.5 shows as $3.50, and a null total clears the field. Loading(true) disables
        // confirm and Loading(false) enables it.
        when (state) {
            is ExtendConfirmationViewModel.ViewState.SetupDuration ->
                view.findViewById<TextView>(R.id.extend_duration).text =
                    getString(R.string.extend_confirmation_duration, state.durationInMinutes, state.simpleDateFormat)
            is ExtendConfirmationViewModel.ViewState.SetupVehicleInfo ->
                view.findViewById<TextView>(R.id.extend_vehicle).text = state.vehicle.vrn
            is ExtendConfirmationViewModel.ViewState.SetInternalPaymentMethod ->
                view.findViewById<TextView>(R.id.extend_payment).text = state.billingMethod.getBillingDescription(resources)
            is ExtendConfirmationViewModel.ViewState.PriceSuccess ->
                view.findViewById<TextView>(R.id.extend_price).text =
                    state.priceDetail.totalPrice?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it) }
            is ExtendConfirmationViewModel.ViewState.Loading -> confirm.isEnabled = !state.boolean
            is ExtendConfirmationViewModel.ViewState.Error -> {
                // Any error re-enables confirm so the user can try again.
                confirm.isEnabled = true
                view.findViewById<TextView>(R.id.extend_message).text = state.message
            }
            // Completed leaves the screen by popping the back stack.
            ExtendConfirmationViewModel.ViewState.Completed -> findNavController().popBackStack()
            else -> Unit
        }
    }
}
