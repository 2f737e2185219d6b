/*
 * Base screen fragment that shares an activity-scoped ParkViewModel and loading view model with
 * its subclasses and adds common session, navigation and zone-selection behaviour. On creation it
 * gets the ParkViewModel and watches the kill-switch flag so it can redirect to the update screen.
 * When its view is created it can send logged-out users to an auth deep link before it observes
 * ParkViewModel messages. The openZone family logs a zone-selection event. It then either fetches
 * zone options and routes by payment and access-code rules, or hands the zone to the on-demand
 * router. Billing-method results and the duration picker also pass their selections back through
 * ParkViewModel, fragment results or listeners.
 */
package com.mitavik.android.client.fragment

import app.callbacks.DurationOptionsListener
import app.callbacks.ResponseBodyCallback
import app.callbacks.ZoneOptionsCallback
import app.deeplink.EntryLinks
import app.deeplink.OnDemandLinks
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.loading.LoadingViewModel
import app.parking.notifications.NetworkUtils
import app.prefs.PreferencesStore
import app.ui2.navigateBack
import app.ui2.navigateTo
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateToDirectionsWithOptionsSafely
import app.ui2.popBackStack2
import analytics.events3.ChangePaymentMethodEvent
import analytics.events3.SelectZoneEvent
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.NewScanner
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.api.locationsAPI.Zone as OldPinJsonZone
import com.mitavik.android.features.utils.exceptions.InvalidLocationZoneException
import com.mitavik.android.features.utils.exceptions.InvalidZoneException
import com.mitavik.android.features.utils.exceptions.NonExistentZoneException
import com.mitavik.ondemand.legacy.api.ZoneOptions
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.ui.fragment.BaseScreenFragment
import logging.Logger2
import params.RecentParams
import params.SearchParamsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

open class AppBaseFragment : BaseScreenFragment() {
    /**
     * Kept per fragment instance, so a logged-out user is sent to auth once; the next time this
     * view is created while still logged out, the screen pops instead of redirecting again.
     */
    private var didRedirectToAuth = false
    /**
     * Set in onCreate and again in onActivityCreated from the activity's ViewModelProvider, so
     * every fragment in the same activity gets the same instance; reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var parkViewModel: ParkViewModel
    /**
     * Subclasses set this before onViewCreated runs for the auth check there to apply.
     */
    protected var screenRequiresAuth: Boolean = false

    /**
     * Activity-scoped and created on the first read of value, so the first access needs an
     * attached activity; logout uses its visibility LiveData to hide the loading indicator.
     */
    val zoneViewModel: Lazy<LoadingViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Adapts the picker's minutes-only callback to DurationOptionsListener by pairing each picked
     * value with the option captured at construction.
     */
    class DurationPickerCallback(
        private val listener: DurationOptionsListener,
        private val option: DurationOptionsSelection
    ) : ParkingTimePicker.OnDurationSelectedListener {
        override fun onDurationSelected(minutes: Int) {
            listener.onOptionSelected(option, minutes)
        }
    }

    /**
     * Wipes local session state: search and recent params, every notification posted through this
     * app's NotificationManager, and the whole PreferencesStore.PREFS_NAME preferences file.
     */
    private fun clearUserData() {
        activity?.let {
            // Search params are only cleared when an activity is attached and params exist; recent
            // params are checked separately and do not need an activity.
            if (SearchParamsHolder.getParams(it) != null) {
                SearchParamsHolder.clearParams()
            }
        }
        if (RecentParams.getRecentParams() != null) {
            RecentParams.clearRecentParams()
        }
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        val prefs: SharedPreferences? =
            context?.getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = prefs?.edit()
        // clear followed by apply empties the in-memory preferences at once and writes to disk
        // asynchronously; any null context along the way turns these steps into no-ops.
        editor?.clear()
        editor?.apply()
    }

    /**
     * Data is cleared before navigating, so the zone-selection screen starts without the previous
     * user's preferences or params.
     */
    private fun endUserSession() {
        clearUserData()
        activity?.apply {
            val navController = findNavController()
            // The top back-stack entry is popped first, then the global zone-selection action is
            // followed; nothing happens if no activity is attached.
            navController.popBackStack2()
            navController.navigateTo(R.id.action_global_zone_selection)
        }
    }

    /**
     * Starts ZoneActivity with an explicit intent; does nothing when the fragment has no context.
     */
    fun launchLogin() {
        context?.let {
            val intent = Intent(it, ZoneActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * Both the success and the error callback hide the loading indicator and end the session, so
     * local data is cleared and navigation happens even when the server logout fails.
     */
    fun logout() {
        parkViewModel.logout(object : ResponseBodyCallback {
            override fun onResponseBody(body: ResponseBody?) {
                zoneViewModel.value.getVisible().value = false
                endUserSession()
            }

            override fun onError(error: String) {
                zoneViewModel.value.getVisible().value = false
                endUserSession()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.also {
            // Repeats the lookup done in onCreate; because the provider is activity-scoped, it
            // returns the same ParkViewModel instance.
            parkViewModel = ViewModelProvider(it).get(ParkViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.also {
            parkViewModel = ViewModelProvider(it).get(ParkViewModel::class.java)
        }

        // Soft-input mode is set on the whole activity window, so it stays in effect for later
        // screens in that activity.
        setHasOptionsMenu(true)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Sends the user to the update screen while the kill switch and maintenance update are on
        ConfigBehavior.observeFeature(FeatureFlags.KILL_SWITCH_ENABLED)?.onEach { isEnabled ->
            if (isEnabled && ConfigBehavior.isFeatureEnabled(FeatureFlags.MAINTENANCE_UPDATE_ENABLED)) {
                // The flow is collected only while the lifecycle is at least STARTED and is
                // cancelled with lifecycleScope; if observeFeature returns null, nothing is
                // observed.
                findNavController().navigateTo(R.id.action_global_update_fragment)
            }
        }?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: the flag is true and the user is logged out. On the first view creation, the
        // auth-selection deep link opens and didRedirectToAuth becomes true. If the user comes
        // back still logged out, the view is recreated and the screen navigates back instead. Both
        // paths return before the message observer is attached.
        if (screenRequiresAuth) {
            context?.let {
                if (!DefaultNetworkModule.getNetworkConfigProvider(requireContext()).isLoggedIn()) {
                    if (didRedirectToAuth) {
                        findNavController().navigateBack()
                        return
                    }

                    findNavController().navigateToDeepLink(EntryLinks.authSelection())
                    didRedirectToAuth = true
                    return
                }
            }
        }
        // Any non-empty message sends the user to the map; empty strings are ignored. The observer
        // is tied to the view lifecycle, so it stops when the view is destroyed.
        parkViewModel.message.observe(viewLifecycleOwner) { msg ->
            if (msg.isEmpty()) {
                return@observe
            }
            context?.let {
                findNavController().navigateToDirections(NavigationDirections.actionGlobalMap())
            }
        }
    }

    /**
     * Shorthand for openZone with ZoneSelectMethod.PIN as the selection method.
     */
    fun openPinZone(
        signageCode: String,
        locationName: String,
        internalZoneCode: String,
        fragment: Fragment? = null
    ) {
        openZone(signageCode, locationName, internalZoneCode, fragment, ZoneSelectMethod.PIN)
    }

    fun openZone(
        signageCode: String,
        locationName: String,
        internalZoneCode: String,
        fragment: Fragment? = null,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        // A detached fragment neither logs the event nor navigates.
        if (!isAdded) return

        analyticsLogger.logProductWithParams(
            SelectZoneEvent(
                signageCode = signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = internalZoneCode,
                zoneLocationName = locationName,
                zoneSelectMethod = zoneSelectMethod.value
            )
        )

        // Example: a logged-out user with NEW_ONDEMAND_UNAUTHENTICATED_ENABLED on is eligible. The
        // same user with that flag off is not eligible and falls into the legacy branch below.
        val isEligibleForOnDemandUnauthenticated =
            !parkViewModel.isLoggedIn() && ConfigBehavior.isFeatureEnabled(
                FeatureFlags.NEW_ONDEMAND_UNAUTHENTICATED_ENABLED
            )

        // The legacy options flow runs when the new on-demand flag is off, or when the user is
        // neither logged in nor eligible; otherwise the on-demand deep-link router in the else
        // branch is used.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED)
            || !(parkViewModel.isLoggedIn() || isEligibleForOnDemandUnauthenticated)
        ) {
            // The pending request is reset before the online check, so when offline the method
            // returns silently with the request already cleared.
            parkViewModel.resetRequest()

            if (!NetworkUtils.isOnline(context)) {
                return
            }

            // The current zone in ParkViewModel is stamped with the selected codes and name before
            // its options are fetched; getZone() must return a zone here, or !! throws.
            parkViewModel.getZone()!!.signageCode = signageCode
            parkViewModel.getZone()!!.locationName = locationName
            parkViewModel.getZone()!!.internalZoneCode = internalZoneCode

            parkViewModel.getZoneOptions(
                internalZoneCode,
                object : ZoneOptionsCallback {
                    override fun onZoneOptions(zoneOptions: ZoneOptions?) {
                        // When the options are null, the callback does nothing: no navigation and
                        // no message to the user.
                        zoneOptions?.let {
                            try {
                                lifecycleScope.launch {
                                    // The view model is reset for the new zone inside the
                                    // coroutine before any navigation, and the screen is then
                                    // chosen on the main dispatcher.
                                    parkViewModel.resetModelForZone(it)

                                    withContext(Dispatchers.Main) {
                                        when {
                                            // Branch order sets precedence. Example: payBySpace
                                            // true with accessCodeOption "Required" goes to the
                                            // space-number screen, not the guest pass.
                                            it.payBySpace -> navigateToDirectionsSafely(
                                                NavigationDirections.actionGlobalSpaceNumber(
                                                    it,
                                                    locationName,
                                                    signageCode
                                                )
                                            )

                                            // "Optional" and "Required" lead to the same
                                            // guest-pass screen; only "Required" sets the required
                                            // flag on it.
                                            it.accessCodeOption == "Optional" ->
                                                navigateToDirectionsSafely(
                                                    NavigationDirections.actionGlobalGuestPass(
                                                        it.internalZoneCode
                                                    )
                                                )

                                            it.accessCodeOption == "Required" -> {
                                                navigateToDirectionsSafely(
                                                    NavigationDirections.actionGlobalGuestPass(
                                                        it.internalZoneCode
                                                    ).setRequired(true)
                                                )
                                            }

                                            else -> {
                                                // The popUpTo destination is removed inclusively.
                                                // When the caller is a NewScanner, the scanner
                                                // overlay graph is cleared; any other caller,
                                                // including a null fragment, clears the main tabs
                                                // graph.
                                                val popUpTo: Int = if (fragment is NewScanner)
                                                    R.id.nav_graph_scan_scanner_overlay else R.id.nav_graph_main_tabs
                                                navigateToDirectionsWithOptionsSafely(
                                                    NavigationDirections.actionGlobalOnDemandZoneDetailInfo(
                                                        it.internalZoneCode
                                                    ),
                                                    NavOptions.Builder()
                                                        .setPopUpTo(popUpTo, true)
                                                        .build()
                                                )
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Errors caught here are logged only, with no message to the user.
                                Logger2.logError(e)
                            }
                        }
                    }

                    // The server's error message is shown as a long toast only when an activity is
                    // attached.
                    override fun onZoneOptionsError(errorMessage: String) {
                        activity?.also { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() }
                    }
                }
            )
        } else {
            // This path skips the online check, resetRequest and the options fetch; the on-demand
            // router gets the zone identifiers directly.
            findNavController().navigate(
                OnDemandLinks.onDemandRouter(
                    internalZoneCode = internalZoneCode,
                    signageCode = signageCode,
                    locationName = locationName,
                )
            )
        }
    }

    /**
     * Opens a map zone only when signage code, location name and location ID are all present.
     * Otherwise the error depends on the ID: with an ID present it logs InvalidZoneException, and
     * with the ID missing, or a null map zone, it logs NonExistentZoneException for the query.
     */
    protected fun safelyOpenZone(
        mapZoneInfo: MapZoneInfo?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        mapZoneInfo?.let {
            val signageCode = mapZoneInfo.signageCode
            val locationName = mapZoneInfo.locationName
            val locationId = mapZoneInfo.locationID

            if (signageCode != null && locationName != null && locationId != null) {
                openZone(
                    signageCode = signageCode,
                    locationName = locationName,
                    internalZoneCode = locationId,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                locationId?.let {
                    Logger2.logError(InvalidZoneException(locationId))
                } ?: run {
                    Logger2.logError(
                        NonExistentZoneException(
                            identifier = query,
                            source = zoneSelectMethod.value
                        )
                    )
                }
            }
        } ?: run {
            Logger2.logError(
                NonExistentZoneException(
                    identifier = query,
                    source = zoneSelectMethod.value
                )
            )
        }
    }

    /**
     * Same rule as the map-zone overload, with internalZoneCode taking the place of locationID
     * when choosing between InvalidZoneException and NonExistentZoneException.
     */
    protected fun safelyOpenZone(
        zone: Zone?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        zone?.let {
            val signageCode = zone.signageCode
            val locationName = zone.locationName
            val internalZoneCode = zone.internalZoneCode
            if (signageCode != null && locationName != null && internalZoneCode != null) {
                openZone(
                    signageCode = signageCode,
                    locationName = locationName,
                    internalZoneCode = internalZoneCode,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                internalZoneCode?.let {
                    Logger2.logError(InvalidZoneException(internalZoneCode))
                } ?: run {
                    Logger2.logError(
                        NonExistentZoneException(
                            identifier = query,
                            source = zoneSelectMethod.value
                        )
                    )
                }
            }
        } ?: run {
            Logger2.logError(
                NonExistentZoneException(
                    identifier = query,
                    source = zoneSelectMethod.value
                )
            )
        }
    }

    /**
     * Unlike the other overloads, any missing field on a non-null zone logs
     * InvalidLocationZoneException with locationID, even when that ID is null; only a null zone
     * logs NonExistentZoneException.
     */
    protected fun safelyOpenZone(
        zone: OldPinJsonZone?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        zone?.let {
            val signageCode = it.pinJson.signageCode
            val locationName = it.pinJson.locationName
            val internalZoneCode = it.locationID
            if (signageCode != null && locationName != null && internalZoneCode != null) {
                openZone(
                    signageCode = signageCode,
                    locationName = locationName,
                    internalZoneCode = internalZoneCode,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                Logger2.logError(InvalidLocationZoneException(it.locationID))
            }
        } ?: run {
            Logger2.logError(
                NonExistentZoneException(
                    identifier = query,
                    source = zoneSelectMethod.value
                )
            )
        }
    }

    /**
     * Stores the selected [BillingMethod] in the parkViewModel, logs the change outside the
     * new OnDemand flow when [requestCode] is 0, and publishes the method as a fragment result.
     */
    fun setSelectedBillingMethodForResult(
        billingMethod: BillingMethod,
        requestCode: Int
    ) {
        parkViewModel.setBillingMethod(billingMethod)
        // Example: with the new on-demand flag off, requestCode 0 logs the change event and
        // requestCode 1 does not; in both cases the method is stored and published as a fragment
        // result.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED) && requestCode == 0) {
            // A current zone is required for the event; its fields go through toString(), so null
            // values are logged as the text "null".
            val zone = parkViewModel.getZone()!!

            val event = ChangePaymentMethodEvent(
                paymentMethod = parkViewModel.getBillingMethod()?.billingType.toString(),
                signageCode = zone.signageCode.toString(),
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = zone.internalZoneCode.toString(),
                zoneLocationName = zone.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString()
            )

            analyticsLogger.logProductWithParams(event)
        }

        // Listeners registered for "selected_billing_method" read the method under the
        // "billing_method" key of the bundle.
        setFragmentResult("selected_billing_method", bundleOf("billing_method" to billingMethod))
    }

    /**
     * PRE_DEFINED options skip the dialog and report option.minutes straight to the listener.
     * Other types show ParkingTimePicker, which reports through DurationPickerCallback.
     */
    open fun showDurationPicker(
        activity: AppCompatActivity,
        parkInfo: ParkInfo?,
        option: DurationOptionsSelection,
        listener: DurationOptionsListener
    ) {
        val picker = ParkingTimePicker()
        picker.setListener(DurationPickerCallback(listener, option))
        val args = Bundle()
        // Only one key can be set: "HOURS" for HOURS_MINUTES when hour-minute selections exist, or
        // "DAYS" for DAYS when day selections exist. Otherwise, or when parkInfo is null, the
        // picker gets an empty bundle.
        if (parkInfo != null) {
            parkInfo.durationSelections?.let {
                if (option.durationType === DurationType.HOURS_MINUTES && it.hasHourMinuteSelections) {
                    args.putSerializable(
                        "HOURS",
                        it.hourMinuteDurationSelections
                    )
                }
                if (option.durationType === DurationType.DAYS && it.hasDaySelections) {
                    args.putSerializable(
                        "DAYS",
                        it.dayDurationSelections
                    )
                }
            }
        }

        if (option.durationType !== DurationType.PRE_DEFINED) {
            picker.arguments = args
            // The dialog is shown on the activity's support fragment manager with the tag
            // "dialog", not on this fragment's child manager.
            picker.show(activity.supportFragmentManager, "dialog")
        } else {
            listener.onOptionSelected(option, option.minutes)
        }
    }
}
