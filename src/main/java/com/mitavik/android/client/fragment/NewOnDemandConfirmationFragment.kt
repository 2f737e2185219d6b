/*
 * Shows the confirmation screen for an on-demand zone parking purchase and starts the session,
 * either directly or through Google Pay. onCreateView hides every tile, disables both pay buttons,
 * sends LoadInitialData to the view model and starts collecting its viewState and viewEffects.
 * Each DataLoaded effect goes through updateUI, which copies the payload into the fragment's
 * fields and fills the header, duration, price, payment and vehicle tiles. A Google Pay purchase
 * leaves the app for the payment sheet; its result comes back in onActivityResult and is passed on
 * as CreateParkingSessionWithGPay. A SessionStarted effect schedules zone notifications, logs
 * purchase analytics, shows a success dialog and then opens the sessions deep link.
 */
package com.mitavik.android.client.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import payment.options.iconResFor
import com.google.android.gms.wallet.AutoResolveHelper
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import io.mitavik.ondemand2.NewOnDemandConfirmationViewPayload
import app.deeplink.OnDemandMapLinks
import app.deeplink.SessionLinks
import app.analytics.events.OnDemandPurchaseEvent
import app.analytics.events.OnDemandRestoreInstanceStateEvent
import events.OnDemandSelectChangeDurationEvent
import app.analytics.events.OnDemandSelectChangePaymentEvent
import app.analytics.events.OnDemandSelectChangeVehicleEvent
import app.analytics.events.OnDemandSelectCompletePurchaseEvent
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDirections
import app.ui2.navigateWithArgsSafely
import app.ui2.popBackStackSafely
import app.ui2.setClickableAndEnabled
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.NewOnDemandConfirmationViewModel
import io.mitavik.ondemand.OnDemandAction
import io.mitavik.ondemand.OnDemandResult
import io.mitavik.ondemand.databinding.NewOndemandConfirmationFragmentBinding
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import io.mitavik.utils.viewmodel.ViewModelFactory
import app.loading.LoadingViewModel
import logging.Logger
import marketing.MarketingInfoEvent
import notifications.PersistentNotificationController
import app.parking.notifications.NetworkUtils
import app.parking.notifications.ZoneNotificationScheduler
import analytics.events2.BranchBasicPurchaseEvent
import analytics.events2.BranchPurchaseEvent
import analytics.events3.ViewConfirmationScreenEvent
import app.settings.isTimeRemainingReminder
import analytics.core.PropertiedTrackingEvent
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Purchase state lives in the view model. The fragment keeps copies of the last loaded payload so
 * that click handlers and analytics can read them without another request.
 */
class NewOnDemandConfirmationFragment : AppBaseFragment() {
    /**
     * Assigned in onCreateView before any listener or collector is set up. Every UI helper reads
     * its views through this binding.
     */
    private var binding by viewBinding<NewOndemandConfirmationFragmentBinding>()
    private val args: NewOnDemandConfirmationFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so this LoadingViewModel instance is shared with the activity's
     * other fragments. This file uses it only to publish user-facing messages.
     */
    private val globalEvents: LoadingViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(
            requireActivity().application,
        )
    }
    /**
     * Created lazily on first access. The SavedStateHandle and the fragment arguments are passed
     * in as defaults. The reminder flag is true only when the stored preference and the remote
     * feature flag are both on.
     */
    private val viewModel: NewOnDemandConfirmationViewModel by viewModels {
        ViewModelFactory(
            owner = this,
            defaultArgs = arguments,
            creator = { handle, dispatcher ->
                val preferences = requireContext().getLegacyPreferences()
                val pmLocationProvider = PMLocationProvider(requireContext())
                val remoteExtensionNotification =
                    ConfigBehavior.isFeatureEnabled(FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)
                val paymentRepo = PaymentRepoProvider.createPaymentRepo(requireContext())
                val onDemandRepo = OnDemandInjectorUtils.getOnDemandRepo(requireContext())
                val parkingSessionsRepo = OnDemandInjectorUtils.getParkingSessionsRepo(requireContext())
                val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
                val notificationController =
                    PersistentNotificationController(requireContext(), ConfigBehavior, preferences!!)
                val timeRemainingReminderEnabled =
                    preferences!!.isTimeRemainingReminder() && remoteExtensionNotification
                NewOnDemandConfirmationViewModel(
                    handle = handle,
                    dispatcher = dispatcher,
                    paymentRepo = paymentRepo,
                    vehicleRepo = vehicleRepo,
                    onDemandRepository = onDemandRepo,
                    parkingSessionsRepository = parkingSessionsRepo,
                    parkingNotificationProvider = notificationController,
                    reminderEnabled = timeRemainingReminderEnabled,
                    analyticsLogger = analyticsLogger,
                    locationProvider = pmLocationProvider,
                )
            },
        )
    }

    /**
     * Session length in minutes. It stays 0 until the first DataLoaded effect.
     */
    private var duration = 0
    private var billingMethod: BillingMethod? = null
    private var vehicle: Vehicle? = null
    /**
     * Assigned in onCreateView. logPurchase uses it to look up the city and state for the
     * marketing event.
     */
    private lateinit var locationProvider: LocationProvider
    /**
     * Set only in updateUI. Reading it before the first DataLoaded throws
     * UninitializedPropertyAccessException, so code that uses it must run after data has loaded.
     */
    private lateinit var zone: Zone
    /**
     * Same lifecycle as zone: it is written only by updateUI and read by logPurchaseAnalytics and
     * the Google Pay price calculation.
     */
    private lateinit var priceDetail: PriceDetail
    /**
     * Becomes true once Google Pay returns a payment. From then on, onResume skips the Refresh
     * action.
     */
    private var isResolvingGPay: Boolean = false

    /**
     * postValue queues the message for the main thread. isDisabled true turns both pay buttons
     * off; false turns them back on.
     */
    private fun displayError(message: String, isDisabled: Boolean = false) {
        globalEvents.getMessage().postValue(message)
        binding.gpayButton.rootGpayButton.isEnabled = !isDisabled
        binding.buttonPark.isEnabled = !isDisabled
    }

    /**
     * Called with real info after a successful purchase, and with null info after
     * ErrorLoadingNewSession. Null info skips the spinner reset, notification scheduling and
     * purchase logging, but the success dialog and the navigation still happen.
     */
    private suspend fun handleSessionStarted(info: ActionInfo?, durationMinutes: Int) {
        val context = context
        if (context != null && info != null) {
            // The view may already be gone if the effect arrives late, so the buttons are touched
            // only while the fragment is attached.
            if (isAdded) {
                binding.buttonPark.stopLoading()
                binding.gpayButton.rootGpayButton.setClickableAndEnabled(true)
            }
            ZoneNotificationScheduler.scheduleNotifications(context, info)
            logPurchase(info, durationMinutes)
        }

        // Clears the shared loading flag whether or not info was present.
        parkViewModel.setLoading(false)
        // requireActivity throws if the fragment has been detached by the time this line runs.
        PaymentSuccessBottomDialogFragment.newInstance().show(
            requireActivity().supportFragmentManager,
            "PaymentSuccessBottomDialogFragment",
        )

        // Handler() posts to the current thread's looper. The 2000 ms delay gives the success
        // dialog time to show before the sessions screen opens.
        Handler().postDelayed({
            navigateToDeepLinkSafely(deepLink = SessionLinks.sessions())
        }, 2000)
    }

    /**
     * Logs three events in order: the product event, the marketing event built from the city and
     * state plus zone details, and a revenue event.
     */
    private suspend fun logPurchase(info: ActionInfo, durationMinutes: Int) {
        // Calling toString on a null price gives the text "null", never an empty string. That is
        // why the revenue branch below also checks the raw value.
        val totalPrice = info.priceDetail?.totalPrice.toString()
        val transactionFee = info.priceDetail?.serviceFee.toString()

        analyticsLogger.logProductWithParams(
            OnDemandPurchaseEvent(
                totalPrice = totalPrice,
                duration = durationMinutes.toString(),
                internalZoneCode = info.internalZoneCode.toString(),
            ),
        )

        val cityState = locationProvider.getCityState()
        // Twelve-hour clock with an AM/PM marker, for example "02:30 PM".
        val endTime = DateTimeFormatter.ofPattern("hh:mm a").format(info.stopDateLocal)
        val marketingEvent = MarketingInfoEvent(
            cityState.toString(),
            cityState?.stateName,
            info.zone?.supplierId,
            info.zone?.supplierName,
            info.zone?.signageCode,
            cityState?.countryName,
            info.zone?.locationName.toString(),
            endTime,
            info.masterId.toString(),
        )

        analyticsLogger.logMarketing(marketingEvent)

        // The full Branch event is sent only when a total exists. For example, a total of 5.25
        // gives revenue 5.25 and grossRevenue "5.25". Without a total, only the basic event is
        // sent.
        val revenueEvent: PropertiedTrackingEvent =
            if (info.priceDetail?.totalPrice != null && totalPrice.isNotNullOrEmpty()) {
                BranchPurchaseEvent(
                    revenue = totalPrice.toDouble(),
                    grossRevenue = totalPrice,
                    transactionFee = transactionFee,
                    parkingSessionType = "OnDemand",
                )
            } else {
                BranchBasicPurchaseEvent(parkingSessionType = "OnDemand")
            }
        analyticsLogger.logRevenue(revenueEvent)
    }

    /**
     * Logs the complete-purchase product event, then asks the view model to log the zone
     * transaction start. It needs zone and priceDetail already loaded. Only coarse location
     * permission is checked.
     */
    private fun logPurchaseAnalytics() {
        analyticsLogger.logProduct(OnDemandSelectCompletePurchaseEvent())
        val context = requireContext()
        val locationPermissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

        viewModel.handleAction(
            OnDemandAction.LogStartZoneTransactionEventAction(
                zone = zone,
                priceDetail = priceDetail,
                hasLocationPermission = locationPermissionGranted,
                paymentMethod = parkViewModel.getBillingMethod()?.billingType.toString(),
                vehicleState = parkViewModel.getVehicle()?.state.toString(),
            ),
        )
    }

    /**
     * Analytics are always logged first. The Google Pay path builds a payment request and hands it
     * to AutoResolveHelper; the other path sends OnDemandAction.Dismiss to the view model.
     */
    private fun onCreateParkingSession(isGPay: Boolean = false) {
        logPurchaseAnalytics()
        if (isGPay) {
            context?.let { context ->
                val gPayUtils = GPayUtils(
                    production = false,
                    context = context,
                    gson = DefaultNetworkModule.getGson(),
                )
                // For start-duration zones, the total is rounded up to cents, so 4.123 becomes
                // "4.13". Other zones send the fixed amount "0.01".
                val price = if (zone.parkInfo?.isStartDuration == true) {
                    priceDetail.totalPrice?.setScale(2, RoundingMode.CEILING).toString()
                } else {
                    "0.01"
                }
                // The locale is built from the zone's country code only. "CA" resolves to "CAD",
                // and a null country code falls back to "USD".
                val currency = zone.countryCode?.let { Currency.getInstance(Locale("", it)).currencyCode } ?: "USD"
                // A missing list of accepted card types becomes an empty list.
                val cardTypes = zone.parkInfo?.paymentOptions?.creditCardTypesAccepted.orEmpty()
                val task = gPayUtils.loadPaymentData2(
                    price = price,
                    currencyCode = currency,
                    creditCardTypesAccepted = cardTypes,
                )
                // Opens the Google Pay sheet. The outcome arrives in onActivityResult.
                AutoResolveHelper.resolveTask(task, requireActivity(), 991)
            }
        } else {
            viewModel.handleAction(OnDemandAction.Dismiss)
        }
    }

    /**
     * Shows the countdown view with duration converted to milliseconds, so 90 minutes becomes
     * 5,400,000. An empty stop time hides the "until" line instead of trying to parse it.
     */
    private fun setupDuration(parkingStopTimeLocal: String) {
        // Show the running time and hide the static duration text
        binding.durationTile.tileTime.visibility = View.VISIBLE
        binding.durationTile.tileBody.visibility = View.GONE

        binding.durationTile.tileTime.setTime(
            TimeUnit.MINUTES.toMillis(duration.toLong()),
        )

        // The pattern has no offset, so the zone on this formatter supplies one when
        // ZonedDateTime.parse reads the stop time.
        val formatter = DateFormatter.formatterForZone(
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
            locale = Locale.getDefault(),
            zoneId = ZoneId.of("UTC"),
        )

        if (parkingStopTimeLocal.isNotEmpty()) {
            val time = ZonedDateTime.parse(parkingStopTimeLocal, formatter)
            val timeOfDay =
                DateFormatter.formatterFor(
                    dateFormat = "hh:mm a",
                    locale = Locale.getDefault(),
                ).format(time)
            val date =
                DateFormatter.formatterFor(
                    dateFormat = "MMM dd, yyyy",
                    locale = Locale.getDefault(),
                ).format(time)
            // Date first, then time, joined by a space. The result is inserted into the
            // R.string.untill template.
            val formattedTime = "$date $timeOfDay"
            binding.durationTile.tileSubText.text = resources.getString(R.string.untill, formattedTime)
        } else {
            binding.durationTile.tileSubText.visibility = View.GONE
        }
        binding.durationTile.changeDurationButton.visibility = View.VISIBLE
    }

    /**
     * Used when the zone does not start a timed duration. It hides the countdown and shows the
     * zone's maximum parking time, if one is set. The "until" line comes from maxStopTimeLocal,
     * parsed with a US locale.
     */
    private fun setupNonStartDuration() {
        binding.durationTile.tileTitle.text = resources.getString(R.string.parking_time_remaining)
        binding.durationTile.tileTime.visibility = View.GONE
        if (zone.parkInfo?.maxParkingTime != null) {

            binding.durationTile.tileBody.text = NetworkUtils.formatDuration(
                duration = zone.parkInfo?.maxParkingTime!!.totalMinutes,
                resources = resources,
            )
            binding.durationTile.tileBody.visibility = View.VISIBLE
        }

        val formatter = DateFormatter.formatterFor(
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
            locale = Locale.US,
        )
        val time = LocalDateTime.parse(zone.parkInfo?.maxStopTimeLocal, formatter)
        val timeOfDay =
            DateFormatter.formatterFor(
                dateFormat = "hh:mm a",
                locale = Locale.getDefault(),
            ).format(time)
        val date =
            DateFormatter.formatterFor(
                dateFormat = "MMM dd, yyyy",
                locale = Locale.getDefault(),
            ).format(time)
        val formattedTime = "$date $timeOfDay"
        binding.durationTile.tileSubText.text = resources.getString(R.string.untill, formattedTime)
    }

    /**
     * Exactly one pay button is visible at a time: the Google Pay button when the billing type
     * matches GOOGLE_PAY, otherwise the park button. The icon resource is also stored in the
     * view's tag.
     */
    private fun updateBillingMethodUI(method: BillingMethod) {
        binding.paymentMethodTile.paymentHeader.text = resources.getString(R.string.payment_method_header)
        binding.paymentMethodTile.paymentDescription.text = method.getBillingDescription(resources)
        binding.paymentMethodTile.paymentIcon.setImageResource(method.iconResFor())
        binding.paymentMethodTile.paymentIcon.tag = method.iconResFor()

        if (method.billingType == BillingMethodTypes.GOOGLE_PAY.type) {
            binding.gpayButton.rootGpayButton.visibility = View.VISIBLE
            binding.buttonPark.visibility = View.GONE
        } else {
            binding.gpayButton.rootGpayButton.visibility = View.GONE
            binding.buttonPark.visibility = View.VISIBLE
        }

        binding.paymentMethodTile.root.visibility = View.VISIBLE
    }

    /**
     * Only an explicit false picks the non-start layout. A null isStartDuration is treated like a
     * start-duration zone.
     */
    private fun updateDurationUI(parkingStopTimeLocal: String) {
        if (zone.parkInfo?.isStartDuration == false) {
            setupNonStartDuration()
        } else {
            setupDuration(parkingStopTimeLocal)
        }
        // Set the duration tile title
        binding.durationTile.tileTitle.text =
            resources.getString(R.string.parking_session_duration)
        binding.durationTile.root.visibility = View.VISIBLE
    }

    private fun updateHeaderUI(zone: Zone) {
        binding.zoneHeader.zoneInfo.zoneNumber.text = zone.signageCode
        binding.zoneHeader.zoneInfo.zoneNumber.visibility = View.VISIBLE
        binding.zoneHeader.zoneInfo.locationName.text = zone.locationName

        // TextUtils.isEmpty covers both null and "". The space row appears only when the active
        // request carries a space number.
        if (!TextUtils.isEmpty(parkViewModel.getActiveRequest().spaceNumber)) {
            binding.zoneHeader.zoneInfo.spaceGroup.visibility = View.VISIBLE
            binding.zoneHeader.zoneInfo.spaceNumber.text = parkViewModel.getActiveRequest().spaceNumber
        } else {
            binding.zoneHeader.zoneInfo.spaceGroup.visibility = View.GONE
        }
        binding.zoneHeader.root.visibility = View.VISIBLE
    }

    private fun updatePriceUI(detail: PriceDetail) {
        // An unknown total shows the "price determined" text at 12sp and hides the fee line.
        if (detail.totalPrice == null) {
            binding.priceTile.priceText.textSize = 12f
            binding.priceTile.priceText.text = resources.getString(R.string.parking_price_determined)
            binding.priceTile.feeText.visibility = View.GONE
        } else {
            binding.priceTile.priceText.text = NumberFormat.getCurrencyInstance().format(detail.totalPrice)
        }

        // With a service fee, the fee text uses the commission template. Without one, it shows a
        // formatted zero without the template wording.
        binding.priceTile.feeText.text = detail.serviceFee?.run {
            resources.getString(
                R.string.commission_fee,
                NetworkUtils.formatPrice(this),
            )
        } ?: NetworkUtils.formatPrice(BigDecimal.ZERO)

        // The promo text is replaced only when at least one promo code is active. Otherwise its
        // existing text is left in place, and it is still made visible below.
        if (args.activePromoCodes > 0) {
            binding.priceTile.interactiveText.text =
                resources.getString(
                    R.string.promo_code_applied,
                    args.activePromoCodes.toString(),
                )
        }

        binding.priceTile.interactiveText.visibility = View.VISIBLE

        binding.priceTile.root.visibility = View.VISIBLE
    }

    /**
     * The only place the lateinit fields are assigned. It runs on every DataLoaded effect, so each
     * refresh repaints all tiles, re-enables both pay buttons and logs the view-confirmation event
     * again.
     */
    internal fun updateUI(payload: NewOnDemandConfirmationViewPayload) {
        zone = payload.zone
        duration = payload.duration
        billingMethod = payload.billingMethod
        priceDetail = payload.priceDetail
        vehicle = payload.vehicle

        updateHeaderUI(payload.zone)
        updateDurationUI(payload.parkingStopTimeLocal)
        updatePriceUI(payload.priceDetail)
        updateBillingMethodUI(payload.billingMethod)
        updateVehicleUI(payload.vehicle)
        binding.confirmationProgressBar.visibility = View.GONE
        binding.gpayButton.rootGpayButton.isEnabled = true
        binding.buttonPark.isEnabled = true

        // Rounded up to two decimals, so 2.301 becomes "2.31". A null total produces "null".
        val totalPrice = priceDetail.totalPrice?.setScale(2, RoundingMode.CEILING).toString()
        val parkingPrice = priceDetail.parkingPrice.toString()
        val serviceFee = priceDetail.serviceFee.toString()
        val signageCode = zone.signageCode.toString()
        val internalZoneCode = zone.internalZoneCode.toString()
        val zoneLocationName = zone.locationName.toString()
        val supplierId = zone.supplierId.toString()
        val supplierName = zone.supplierName.toString()
        val paymentMethod = parkViewModel.getBillingMethod()?.billingType.toString()
        val parkingType = ParkingType.ZONE.value

        analyticsLogger.logProductWithParams(
            ViewConfirmationScreenEvent(
                parkingAmount = parkingPrice,
                transactionFee = serviceFee,
                paymentAmount = totalPrice,
                paymentMethod = paymentMethod,
                signageCode = signageCode,
                parkingType = parkingType,
                internalZoneCode = internalZoneCode,
                zoneLocationName = zoneLocationName,
                supplierId = supplierId,
                supplierName = supplierName,
            ),
        )
    }

    private fun updateVehicleUI(vehicle: Vehicle) {
        binding.vehicleLpn.setupCarInfo(vehicle)
        // The placeholder image is set only when the vehicle has a non-empty VIN and the image
        // flag is enabled.
        if (vehicle.vin?.isNotEmpty() == true && parkViewModel.vehicleImageFlag.isEnabled()) {
            context?.let {
                binding.vehicleLpn.getVehicleImage().setImageDrawable(
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.car_placeholder,
                    ),
                )
            }
        }
        binding.vehicleLpn.visibility = View.VISIBLE
    }

    /**
     * Tiles stay GONE and the pay buttons stay disabled until updateUI runs. This keeps the click
     * handlers that read zone and priceDetail out of reach before those fields exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = NewOndemandConfirmationFragmentBinding.inflate(inflater)
        locationProvider = PMLocationProvider(requireContext())
        // A non-null bundle means the fragment is being recreated, which is logged as a restore
        // event.
        if (savedInstanceState != null) {
            analyticsLogger.logProduct(OnDemandRestoreInstanceStateEvent())
        }
        binding.zoneHeader.root.visibility = View.GONE
        binding.durationTile.root.visibility = View.GONE
        binding.priceTile.root.visibility = View.GONE
        binding.paymentMethodTile.root.visibility = View.GONE
        binding.vehicleLpn.visibility = View.GONE
        binding.gpayButton.rootGpayButton.isEnabled = false
        binding.buttonPark.isEnabled = false

        activity?.let {
            // Connects the header toolbar to the activity's nav host, so its up/back handling
            // follows the navigation graph's top-level destinations.
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val config = AppBarConfiguration.Builder(navController.graph).build()
            NavigationUI.setupWithNavController(binding.zoneHeader.zoneSpaceToolbar, navController, config)
        }

        // Sent on every view creation, using the active request and the discounts selected in
        // parkViewModel.
        val request = parkViewModel.getActiveRequest()
        val promoCodes = parkViewModel.getSelectedDiscounts()
        val action = OnDemandAction.LoadInitialData(request, promoCodes)
        viewModel.handleAction(action)

        // launchWhenStarted pauses collection below STARTED and resumes it later. This collector
        // and the effects collector both write the progress bar's visibility, and whichever emits
        // last decides it.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState
                .collect { state ->
                    binding.confirmationProgressBar.visibility =
                        if (state.isLoading) View.VISIBLE else View.GONE
                }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.viewEffects
                .collect { result ->
                    when (result) {
                        is OnDemandResult.Loading -> {
                            binding.confirmationProgressBar.visibility = if (result.isLoading) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        is OnDemandResult.DataLoaded -> {
                            updateUI(result.payload)
                        }

                        is OnDemandResult.Error -> {
                            // A plain error keeps the buttons enabled. With shouldPopBack, the app
                            // navigates to the map deep link, and popUpTo inclusive also removes
                            // the existing map entry. Otherwise the buttons are re-enabled, but
                            // only while the fragment is attached.
                            displayError(result.message, false)
                            if (result.shouldPopBack) {
                                navigateToDeepLinkWithOptionsSafely(
                                    deepLink = OnDemandMapLinks.onDemandMap(),
                                    navOptions = NavOptions.Builder()
                                        .setPopUpTo(R.id.onDemandMapFragment, true)
                                        .build(),
                                )
                            } else if (isAdded) {
                                binding.buttonPark.stopLoading()
                                binding.gpayButton.root.setClickableAndEnabled(true)
                            }
                        }

                        is OnDemandResult.SessionStarted -> {
                            // handleSessionStarted suspends while logging, so later effects wait
                            // until it returns.
                            handleSessionStarted(result.actionInfo, result.durationInMinutes)
                        }

                        is OnDemandResult.UpdateActiveRequest -> {
                            // Keeps the shared active request in step with the view model's copy.
                            parkViewModel.setActiveRequest(result.activeRquest)
                        }

                        is OnDemandResult.ErrorRestoringState -> {
                            val restoringMessage =
                                resources.getString(R.string.unable_to_restore_purchase)
                            // A failed restore disables both pay buttons, and may also return to
                            // the map.
                            displayError(restoringMessage, true)
                            if (result.shouldPopBack) {
                                navigateToDeepLinkWithOptionsSafely(
                                    deepLink = OnDemandMapLinks.onDemandMap(),
                                    navOptions = NavOptions.Builder()
                                        .setPopUpTo(R.id.onDemandMapFragment, true)
                                        .build(),
                                )
                            }
                        }

                        OnDemandResult.Cancelled -> {
                            val cancelledMessage =
                                resources.getString(R.string.purchase_cancelled)
                            // Cancelled, Idle and Completed each show their own message and
                            // disable both pay buttons.
                            displayError(cancelledMessage, true)
                        }

                        OnDemandResult.Idle -> {
                            val errorMessage =
                                resources.getString(
                                    R.string.ondemand_error_idle,
                                )
                            displayError(errorMessage, true)
                        }

                        OnDemandResult.Completed -> {
                            val errorMessage =
                                resources.getString(
                                    R.string.ondemand_error_completed,
                                )
                            displayError(errorMessage, true)
                        }

                        is OnDemandResult.ErrorLoadingNewSession -> {
                            // Falls back to R.string.no_new_sessions when the result has no
                            // message. It then takes the null-info path of handleSessionStarted.
                            val message =
                                result.message ?: resources.getString(R.string.no_new_sessions)
                            displayError(message, true)
                            handleSessionStarted(null, 0)
                        }
                    }
                }
        }

        binding.durationTile.changeDurationButton.setOnClickListener {
            analyticsLogger.logProduct(OnDemandSelectChangeDurationEvent())
            // Changing the duration means going back to the previous screen.
            popBackStackSafely()
        }

        binding.priceTile.interactiveText.setOnClickListener {
            context?.let {
                val navController = findNavController()
                // Opens the global add-promotion destination with argument 0.
                val addPromo = NavigationDirections.actionGlobalAddPromotion(0)
                navController.navigateToDirections(addPromo)
            }
        }

        binding.paymentMethodTile.changePaymentButton.setOnClickListener {
            analyticsLogger.logProduct(OnDemandSelectChangePaymentEvent())
            // Passes payment mode 0 and the zone's accepted payment options to the payment screen.
            val bundle =
                bundleOf(
                    "paymentMode" to 0,
                    "paymentOptions" to zone.parkInfo?.paymentOptions,
                )
            val navController = findNavController()
            navController.navigateWithArgsSafely(R.id.accountPaymentFragment, bundle)
        }

        binding.vehicleLpn.changeButton.setOnClickListener {
            analyticsLogger.logProductWithParams(OnDemandSelectChangeVehicleEvent())
            // Opens the vehicle screen in vehicle mode 0.
            val bundle = bundleOf("vehicleMode" to 0)
            val navController = findNavController()
            navController.navigateWithArgsSafely(R.id.vehicleFragment, bundle)
        }

        binding.buttonPark.setOnClickListener {
            // The loading flag blocks double taps: a second tap while loading is ignored. Loading
            // stops on SessionStarted, or on an Error that does not pop back.
            if (!binding.buttonPark.loading) {
                binding.buttonPark.startLoading()
                onCreateParkingSession()
            }
        }

        binding.gpayButton.rootGpayButton.setOnClickListener {
            // Disabled before the sheet opens so repeated taps cannot launch it twice. It is
            // re-enabled on a cancelled or failed result, or by an Error effect.
            binding.gpayButton.rootGpayButton.setClickableAndEnabled(false)
            onCreateParkingSession(true)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including returns from the payment, vehicle and promo
        // screens. It is skipped after a Google Pay payment so that no reload runs alongside
        // CreateParkingSessionWithGPay.
        if (!isResolvingGPay) {
            viewModel.handleAction(OnDemandAction.Refresh)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked.
        when (resultCode) {
            // RESULT_OK with null data does nothing, and the Google Pay button stays disabled.
            Activity.RESULT_OK -> if (null != data) {
                isResolvingGPay = true
                // The payment data parsed from the Google Pay intent is forwarded so the view
                // model can create the session.
                val paymentInfo = GPayUtils.parseIntent(data)
                viewModel.handleAction(OnDemandAction.CreateParkingSessionWithGPay(paymentInfo))
            }

            Activity.RESULT_CANCELED -> {
                Logger.log("GPay checkout cancelled")
                binding.gpayButton.rootGpayButton.setClickableAndEnabled(true)
            }

            AutoResolveHelper.RESULT_ERROR -> {
                // The status may be null. In that case only the button is re-enabled.
                val status = AutoResolveHelper.getStatusFromIntent(data)
                status?.run {
                    Logger.log("GPay checkout error: $statusCode $statusMessage")
                    // Uses the value setter rather than postValue, so the message is set right
                    // away on the calling thread.
                    globalEvents.getMessage().value = statusMessage
                }
                binding.gpayButton.rootGpayButton.setClickableAndEnabled(true)
            }
        }
    }
}
