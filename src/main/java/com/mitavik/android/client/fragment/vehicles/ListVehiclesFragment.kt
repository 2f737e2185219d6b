/*
 * Shows the user's vehicles in a list and, for eligible accounts, a BMW connect or disconnect
 * button. onCreate settles the account flag and the adapter, and onViewCreated calls init, which
 * observes fetched vehicles, fills the adapter and starts the BMW chain. That chain runs
 * client-credential auth, then a status check, then sets the button, whose tap either opens a
 * confirmation dialog or starts the sign-up web flow. A confirmed dialog returns through
 * onActivityResult, disconnects, refetches vehicles and re-runs the chain. Tapping a vehicle
 * records the selection and navigates according to vehicleMode.
 */
package com.mitavik.android.client.fragment.vehicles

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.R
import com.mitavik.android.client.VehicleGraphArgs
import com.mitavik.android.client.fragment.payments.DeleteConfirmationDialog
import com.mitavik.vehicles.VehiclesViewModel.SelectedVehicleState
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import app.ui.binding.RecyclerListBinding
import errors.PhxxErrorMap
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.isNotNullOrEmpty
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsSafely
import app.ui2.popBackStackSafely
import vehicles.list.VehicleListAdapter
import vehicles.list.VehicleViewHolder.VehicleSelectListener
import kotlinx.coroutines.launch

class ListVehiclesFragment : BaseVehicle(), VehicleSelectListener {
    private lateinit var vehiclesAdapter: VehicleListAdapter
    private lateinit var binding: RecyclerListBinding
    /**
     * First fetched vehicle with a non-empty VIN, searched before vehicleId filtering; when it is
     * null, a connected BMW status makes loadBWM disconnect.
     */
    private var vinVehicle: Vehicle? = null
    /**
     * Stays true until onCreate recomputes it from the network config.
     */
    private var isMitaVikAccount = true
    private val args: VehicleGraphArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A logged-in user counts as a MitaVik account when a PM auth token exists
        // or the access token says so.
        isMitaVikAccount =
            DefaultNetworkModule.getNetworkConfigProvider(requireContext()).run {
                // Requires login; then either a non-blank PM auth token or an access token flagged
                // as a MitaVik account qualifies.
                isLoggedIn && (pmAuthToken.isNotBlank() || accessToken?.isMitavikAccount == true)
            }
        // Built once per fragment instance rather than per view; passing this makes row taps call
        // vehicleSelect.
        vehiclesAdapter = VehicleListAdapter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, and reassigned every time the view is recreated.
        binding = RecyclerListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Needs binding and viewLifecycleOwner, so it must run after onCreateView; each call adds
     * another divider decoration and another observer.
     */
    public fun init() {
        binding.recyclerView
            .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = vehiclesAdapter
        // When present, the idling resource is marked busy here and marked idle only in the
        // empty-list branch or at the end of the BMW auth or status calls.
        idlingResource?.setIdle(false)
        sharedModel.fetchVehicles().observe(viewLifecycleOwner, FunctionObserver { outcome ->
            binding.progressBar.visibility = View.GONE
            // The spinner is hidden on every emission, and a null success is treated as an empty
            // list.
            val results = outcome.success ?: emptyList()
            outcome.error?.let { error ->
                if (error.message != null && args.vehicleMode != 3) {
                    if (error.code != "PHXX-404") {
                        this.zoneViewModel.value.getMessage().value =
                            PhxxErrorMap()
                                .getErrorText(requireContext(), error).second
                    }
                }
            }

            if (results.isNotEmpty()) {
                // Vehicles with vehicleId 0 are dropped from the list but not from the VIN search:
                // for results [id 0 with VIN, id 5 without], only id 5 is shown, yet vinVehicle is
                // the id 0 vehicle.
                val filteredList = results.filter { it.vehicleId != 0 }
                vehiclesAdapter.vehicles =
                    sharedModel.buildVehicleList(filteredList, resources)
                vinVehicle = results.find { it.vin.isNotNullOrEmpty() }
                if (canUserIxreLix()) {
                    loadBWM()
                }
            } else if (context != null) {
                vehiclesAdapter.vehicles =
                    sharedModel.buildVehicleList(ArrayList(), resources)
                idlingResource?.setIdle(true)
            }
        })
        sharedModel.queryVehicles()
        context?.let { context ->
            val strVehicles = SpannableStringBuilder().append(
                context.resources.getString(R.string.vehicle_add_header_top)
            )
            val sb = StyleSpan(Typeface.BOLD)
            // len is taken before the bottom text is appended, so the bold span covers only the
            // space plus the bottom string: for "Add" and "a car", characters 3 to 9 of "Add a
            // car" are bold.
            val len = strVehicles.length
            strVehicles.append(
                " ${context.resources.getString(R.string.vehicle_add_header_bottom)}"
            )
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start extends the bold, and
            // text added at its end does not.
            strVehicles.setSpan(sb, len, strVehicles.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.headerText.text = strVehicles
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 32 is the request code of the disconnect confirmation dialog
        if (requestCode == 32) {
            // resultCode and data are not read, so any result delivered with this request code
            // starts the disconnect.
            disconnectBMWAPI()
        }
    }

    /**
     * BMW code below.
     */
    private fun loadBWM() {
        // A visible button means the status has already been applied; disconnectBMWAPI hides it
        // before calling again, so a refresh gets past this check.
        if (binding.actionButton.visibility == View.VISIBLE) return

        sharedModel.getBmwConnectedAuthUsingClientCredentials()
            .observe(viewLifecycleOwner, FunctionObserver { outcome ->
                if (outcome.success != null) {
                    sharedModel.getBmwConnectedStatus()
                        .observe(viewLifecycleOwner, FunctionObserver { result ->
                            result.success?.let { status ->
                                if (status.isConnected && vinVehicle == null) {
                                    disconnectBMWAPI()
                                } else {
                                    binding.actionButton.visibility = View.VISIBLE
                                    binding.actionButton.text =
                                        resources.getString(
                                            if (status.isConnected) {
                                                R.string.connected
                                            } else {
                                                R.string.connect_bmw
                                            }
                                        )
                                }
                                // The tap handler picks its action by comparing the button's label
                                // with the connected string, so the label is the only state it
                                // reads; the listener is also set on the auto-disconnect path.
                                binding.actionButton.setOnClickListener {
                                    if (binding.actionButton.text ==
                                        resources.getString(R.string.connected)
                                    ) {
                                        disconnectBMW()
                                    } else {
                                        onConnectBMW()
                                    }
                                }
                                idlingResource?.setIdle(true)
                            }
                            result.error?.message?.run {
                                idlingResource?.setIdle(true)
                            }
                        })
                }
                outcome.error?.run {
                    idlingResource?.setIdle(true)
                }
            })
    }

    private fun disconnectBMW() {
        val ft = parentFragmentManager
        val dialog = DeleteConfirmationDialog()
        // The target fragment and request code 32 route the dialog's result to onActivityResult
        // above.
        dialog.setTargetFragment(this, 32)
        dialog.show(ft, "dialog")
    }

    // The signed-in account is read from the cache (a suspend call), so the request goes out
    // from the view's scope.
    private fun disconnectBMWAPI() = viewLifecycleOwner.lifecycleScope.launch {
        sharedModel.disconnectBmwConnected(
            sharedModel.getBmwToken(),
            BMWConnectedDisconnectRequest(
                parkViewModel.fetchUserEntity(false).userId.toString(),
                "bmwapi"
            )
        ).observe(viewLifecycleOwner, FunctionObserver { outcome ->
            if (outcome.success != null) {
                // After a successful disconnect, vehicles are refetched and the list rebuilt with
                // the same vehicleId filter as init.
                sharedModel.fetchVehicles()
                    .observe(viewLifecycleOwner, FunctionObserver {
                    it.success?.let { outcome ->
                        val filteredList = outcome.filter { it.vehicleId != 0 }
                        vehiclesAdapter.vehicles =
                            sharedModel.buildVehicleList(filteredList, resources)
                        // The button is hidden first so that loadBWM's visibility guard lets it
                        // refresh the status; nothing happens when the rebuilt list is empty or
                        // the user is not eligible.
                        if (canUserIxreLix() && vehiclesAdapter.vehicles.isNotEmpty()) {
                            binding.actionButton.visibility = View.GONE
                            loadBWM()
                        }
                    }

                    it.error?.message?.run {
                        context
                    }
                })
            }
            outcome.error?.message
        })
    }

    fun onConnectBMW() {
        // Runs the same client-credential auth as loadBWM, then fetches a sign-up URL; when that
        // URL is null, no navigation happens.
        sharedModel.getBmwConnectedAuthUsingClientCredentials()
            .observe(viewLifecycleOwner) { outcome ->
                if (outcome.success != null) {
                    sharedModel.getBmwConnectedSignupUrl()
                        .observe(viewLifecycleOwner) {
                        val bmwUrl = it.success
                        if (bmwUrl != null) {
                            findNavController().navigateToDirections(
                                VehiclesFragmentDirections.toBMWConnectedWebViewFragment(
                                    1,
                                    bmwUrl.signupUrl
                                )
                            )
                        }
                        it.error
                    }
                }
                outcome.error
            }
    }

    private fun canUserIxreLix(): Boolean {
        // BMW controls need both the feature flag and a MitaVik account.
        return (ConfigBehavior.isFeatureEnabled(FeatureFlags.BMW_CONNECT_ENABLED)
                && isMitaVikAccount)
    }

    override fun vehicleSelect(vehicle: Vehicle, position: Int) {
        // Only a vehicle with a non-null vrn is kept as the selection; otherwise the selection is
        // cleared to null.
        sharedModel.selectedVehicle = vehicle.takeIf { it.vrn != null }
        // The result's position is vehicleMode from the navigation arguments, not the adapter
        // position passed in.
        setSelectedVehicleResult(
            vehicle = sharedModel.selectedVehicle,
            vehicleAdded = false,
            position = args.vehicleMode
        )
        sharedModel.observeVehicleSelection(vehicle, args.vehicleMode)
            .observe(viewLifecycleOwner) {
                // POP_BACK closes this screen, and GO_TO_ADD opens the add-vehicle screen with the
                // same mode; any other state is ignored.
                when (it.selectionType) {
                    SelectedVehicleState.POP_BACK -> popBackStackSafely()
                    SelectedVehicleState.GO_TO_ADD -> {
                        navigateToDirectionsSafely(
                            VehiclesFragmentDirections.toAddVehicleFragment(args.vehicleMode)
                        )
                    }
                    else -> Unit
                }
            }
    }
}
