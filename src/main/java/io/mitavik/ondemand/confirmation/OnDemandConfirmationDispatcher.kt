/*
 * Handles the on-demand parking confirmation screen: handleAction routes each ConfirmationEvent to
 * a price refresh, a vehicle or billing change, a Google Pay sheet start or result, the purchase
 * itself, navigation or analytics. Two stores hold the shared state: globalStateStore keeps the
 * zone, session, pricing and vehicles, and localStateStore keeps loading, error, purchased and
 * dialog flags. On the purchase path, RefreshConfirmation opens the Google Pay sheet, and
 * ProcessGPayResponse then passes a successful result to payForParking. payForParking starts the
 * session, logs it, schedules reminders and marks the purchase complete, while RetryConfirmation
 * calls it with no payment data. uiState merges both stores' flows into one screen view state.
 */
package io.mitavik.ondemand.confirmation

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import android.content.Intent
import app.billing.toPaymentOption
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.PMLocationProvider
import analytics.events3.StartZoneTransactionEvent
import app.experiment.events.OnDemandPurchaseEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.repo.mapException
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.getDistanceFromUserToZone
import io.mitavik.ondemand.confirmation.components.ConfirmVehicleInfoState
import io.mitavik.ondemand.confirmation.components.DurationViewState
import io.mitavik.ondemand.confirmation.components.LocationDetailsViewState
import io.mitavik.ondemand.confirmation.components.PaymentMethodViewState
import io.mitavik.ondemand.confirmation.components.PaymentMethodDetails
import io.mitavik.ondemand.confirmation.components.PurchaseButtonStyle
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState
import io.mitavik.ondemand.confirmation.components.VehicleViewState
import io.mitavik.ondemand.confirmation.components.ZoneConfirmation
import io.mitavik.ondemand.confirmation.logging.OnDemandErrorLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandPaymentLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandVehicleLoggingUseCase
import io.mitavik.ondemand.graph.OnDemandGraphViewState
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.util.PaymentHandler
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.viewmodel2.ActionDispatcherViewModel
import java.time.LocalDateTime
import java.util.EnumSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.plus
import notifications.ReminderScheduler
import paymentenums.toEnumSet
import payment.BillingMethod2
import reminders.toNewParkingReminder
import vehicles.model.VehicleSummary
import app.zone.DetailedZone
import app.zone.ZoneParkingSession

/**
 * Every private method here either reads globalStateStore.currentState or writes through one of
 * the two stores, so results reach the screen only through uiState.
 */
internal class OnDemandConfirmationDispatcher(
    private val localStateStore: OnDemandConfirmationViewModel,
    private val globalStateStore: OnDemandViewModel,
    private val paymentRepo: PaymentRepo,
    private val vehicleRepo: VehicleRepo,
    private val onDemandRepo: NewOnDemandRepository,
    private val purchaseFailureAnalyticsUseCase: OnDemandErrorLoggingUseCase,
    private val purchaseLoggingUseCase: SuspendConsumer<ZoneParkingSession>,
    private val vehicleChangeLoggingUseCase: OnDemandVehicleLoggingUseCase,
    private val paymentMethodChangeLoggingUseCase: OnDemandPaymentLoggingUseCase,
    private val notificationProvider: ReminderScheduler,
    private val gpaySheetProviderInterface: PaymentHandler,
    private val router: ConfirmationCallbacks,
    private val featureEnabled: Boolean,
    private val analyticsLogger: AnalyticsSink,
    private val locationProvider: PMLocationProvider,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ActionDispatcherViewModel<ConfirmationEvent>(dispatcher, ConfirmationEvent.Initialize) {

    // Lazy flag check - only read config when actually needed
    private val parkingLocationEnabledLazy = lazy {
        // The flag is read once, on the first access of isParkingLocationEnabled, and that cached
        // value is kept for the dispatcher's lifetime.
        ConfigBehavior.isFeatureEnabled(FeatureFlags.PARKING_LOCATION_ENABLED)
    }

    private val isParkingLocationEnabled: Boolean get() = parkingLocationEnabledLazy.value

    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
     * scope. This property is declared above the init block, so it is already set when
     * subscribeActions runs.
     */
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob()) + dispatcher

    init {
        subscribeActions()
    }

    // Lazy uiState creation - only create when first accessed
    private val uiStateFlowLazy = lazy { createUiStateFlow() }

    /**
     * Because the lazy holds the flow, every access returns the same combined flow instance, built
     * on first use.
     */
    val uiState: Flow<OnDemandConfirmationScreenViewState> get() = uiStateFlowLazy.value

    /**
     * A success pays for parking and returns at once, so its error field is never looked at. An
     * error is shown unless its code is GPAY-499. With neither, nothing changes.
     */
    private suspend fun handlePaymentResult(resultCode: Int, data: Intent?) {
        gpaySheetProviderInterface.handleActivityResult(resultCode, data).apply {
            success?.let { paymentInfo ->
                payForParking(paymentInfo)
                // This is a non-local return out of handlePaymentResult through the inline apply
                // and let blocks, so the error branch below is skipped.
                return
            }
            error?.let {
                if (it.code != "GPAY-499") {
                    localStateStore.setError(it)
                }
            }
        }
    }

    /**
     * Loading is switched on first. The billing method is selected and logged only if fetching
     * payment methods succeeds; otherwise the old selection stays.
     */
    private suspend fun updateBillingMethod(billingMethod: BillingMethod) {
        localStateStore.setLoading(true)
        paymentRepo.getPaymentMethods().apply {
            success?.let {
                globalStateStore.selectBillingMethod(billingMethod = billingMethod)
                paymentMethodChangeLoggingUseCase.accept(globalStateStore.currentState)
            }
        }
        // This runs whether or not the repository call succeeded, and it is what turns loading off
        // again or sets the error.
        fetchPrice()
    }

    private suspend fun updateVehicle(vehicleId: Int) {
        localStateStore.setLoading(true)
        // The freshly fetched vehicle list replaces the stored one, with vehicleId marked as the
        // session's vehicle, and only on success.
        vehicleRepo.fetchVehicles().apply {
            success?.let {
                globalStateStore.setVehicles(it, vehicleId)
                vehicleChangeLoggingUseCase.accept(globalStateStore.currentState)
            }
        }
        fetchPrice()
    }

    private suspend fun fetchPrice() {
        try {
            // START_DURATION zones reprice; STARTSTOP zones only reload promo codes. A null zone
            // or any other type does neither but still clears loading below.
            when (globalStateStore.currentState.zone?.zoneType) {
                ZoneType.START_DURATION -> {
                    globalStateStore.fetchPrice(true)
                }
                ZoneType.STARTSTOP -> {
                    globalStateStore.getPromoCodes()
                }
                else -> Unit
            }
            localStateStore.setLoadingState(loading = false, error = null)
        } catch (e: Exception) {
            // Any exception thrown by either store call is mapped and shown instead of the loading
            // state.
            localStateStore.setError(e.mapException())
        }
    }

    /**
     * Returns a fixed stop time only for a predefined duration choice. For example, if the
     * session's durationOption matches an option whose type is "predefined", pricingInfo.stopTime
     * is returned. A custom type, no matching option or no options all give null, because the
     * nullable equals is false for null.
     */
    private fun computeBookingTime(state: OnDemandGraphViewState): LocalDateTime? {
        val durationOptions = state.zone?.parkInfo?.durationValue?.predefinedOptions
        val option = durationOptions?.firstOrNull { it.value == state.currentSession.durationOption }
        return if (option?.type.equals("PREDEFINED", ignoreCase = true)) {
            state.pricingInfo?.stopTime
        } else {
            null
        }
    }

    private fun refreshPaymentOptions() {
        // Only START_DURATION zones send a cost, the priced total as text. Other zone types pass a
        // null cost to the payment sheet.
        val zoneCode = if (globalStateStore.currentState.zone?.zoneType == ZoneType.START_DURATION) {
            globalStateStore.currentState.pricingInfo!!.total.value.toString()
        } else null
        gpaySheetProviderInterface.startPayment(
            cost = zoneCode,
            currencyCode = globalStateStore.currentState.zone?.countryCode,
            acceptedPaymentTypes = globalStateStore.currentState.zone!!.parkInfo!!.paymentOptions!!.creditCardTypesAccepted.toSet()
        )
    }

    /**
     * Both the Google Pay path and the retry path end here; on retry, payment is null.
     */
    private suspend fun payForParking(payment: DigitalPayPaymentInfo?) {
        localStateStore.setLoading(true)
        // TODO don't use !! update logic to avoid possible exception
        val zone = globalStateStore.currentState.zone!!
        val session = globalStateStore.currentState.currentSession

        val zoneCode = zone.internalZoneCode
        // The graph keeps the space number under licensePlate and the vehicle id under position.
        val spaceNumber = session.licensePlate
        val accessCode = session.guestPassCode
        val vehicleId = session.position

        // TODO don't use !! update logic to avoid possible exception
        val billingMethod = session.billingMethod!!
        val paymentMethodId = billingMethod.billingMethodId

        val durationMinutes = session.duration
        val durationOptionId = session.durationOption
        // On retry there is no Google Pay data, so only the saved billing method decides the
        // MasterCard flag.
        val isMasterCard = billingMethod.isMasterCardBillingMethod() ||
            isMasterCardGooglePay(payment?.googlePayData)

        // Fetching the location sits inside the try, so a failing location lookup is reported like
        // a failed purchase.
        try {
            var coords: LatLng? = null
            // With the flag off, coords stays null and both coordinates go to the repository as
            // null.
            if (isParkingLocationEnabled) {
                coords = locationProvider.getLastLocation()
            }

            val reminderType = featureEnabled.toNewParkingReminder()
            // The repository's parameters go, in order, to the request's internalZoneCode,
            // spaceNumber, accessCode, vehicleId, selectedBillingMethodId, digitalPayPaymentInfo,
            // durationInMinutes, timeBlockId and reminder.
            val zoneParkingSession = onDemandRepo.startParkingSession(
                zoneId = zoneCode,
                licensePlate = spaceNumber,
                locationName = accessCode,
                vehicleId = vehicleId,
                accountId = paymentMethodId,
                durationInMins = durationMinutes,
                paymentMethodId = durationOptionId,
                paymentInfo = payment,
                ticketCount = reminderType,
                // Pass coordinates if enabled and available
                latitude = coords?.latitude,
                longitude = coords?.longitude,
            )

            // The purchase is logged only after startParkingSession returns a session.
            purchaseLoggingUseCase.accept(zoneParkingSession)

            // Reminders use the start and stop times returned by the server, not the locally
            // chosen duration.
            notificationProvider.schedule(
                zoneParkingSession.startTime,
                zoneParkingSession.stopTime,
                zoneParkingSession.masterId,
                zoneParkingSession.signageCode,
                zoneParkingSession.locationName
            )

            // This is set last, so wasPurchased turns true only after the session has started,
            // been logged and had reminders scheduled.
            localStateStore.onPurchaseCompleted(isMasterCard)
        } catch (e: Exception) {
            // This also catches exceptions from logging or reminder scheduling, which happen after
            // the session has started. Every error is recorded for failure analytics before it is
            // shown.
            val error = e.mapException()
            purchaseFailureAnalyticsUseCase.accept(error)
            localStateStore.setError(error)
        }
    }

    private suspend fun logStartZoneTransaction(
        zone: DetailedZone,
        hasLocationPermission: Boolean,
        paymentMethod: String,
        confirmationViewState: OnDemandConfirmationScreenViewState
    ) {
        // The distance is worked out from the location provider and the zone's GPS points, taking
        // the permission flag into account.
        val userDistanceFromZone = getDistanceFromUserToZone(locationProvider, hasLocationPermission, zone.gpsPoints)

        // The amounts are taken from the view state, and a missing price detail becomes the text
        // "null" through Kotlin's nullable toString.
        analyticsLogger.logProductWithParams(
            StartZoneTransactionEvent(
                parkingAmount = confirmationViewState.estimatedPriceDetails.details?.price.toString(),
                transactionFee = confirmationViewState.estimatedPriceDetails.details?.fee.toString(),
                paymentAmount = confirmationViewState.estimatedPriceDetails.details?.total?.value.toString(),
                paymentMethod = paymentMethod,
                signageCode = confirmationViewState.location.signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = confirmationViewState.location.internalZoneCode,
                zoneLocationName = confirmationViewState.location.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
                androidRefactoredFlow = "true",
                userDistance = userDistanceFromZone,
                vehicleState = confirmationViewState.vehicle.vehicle?.getState(),
                zoneDurationType = zone.parkInfo?.zoneDurationType
            )
        )
        // The A/B test purchase event is logged after the product event, for every call.
        analyticsLogger.logAbTest(OnDemandPurchaseEvent())
    }

    override suspend fun handleAction(action: ConfirmationEvent) {
        when (action) {
            // Initialize only loads the price or promo codes; it does not fetch vehicles or
            // payment methods.
            ConfirmationEvent.Initialize -> fetchPrice()
            is ConfirmationEvent.UpdatedPromoCodes -> {
                // Refetch the price only when the selected services changed
                if (globalStateStore.currentState.pricingInfo?.adjustment?.promoCodes != action.promoCodes) {
                    fetchPrice()
                }
            }
            // A retry resends the current session with no Google Pay data.
            ConfirmationEvent.RetryConfirmation -> payForParking(null)
            is ConfirmationEvent.UpdatedPaymentMethod -> updateBillingMethod(action.billingMethod)
            is ConfirmationEvent.UpdatedVehicle -> updateVehicle(action.id)
            // This only opens the payment sheet; its result comes back later as
            // ProcessGPayResponse.
            ConfirmationEvent.RefreshConfirmation -> refreshPaymentOptions()
            is ConfirmationEvent.ProcessGPayResponse -> handlePaymentResult(action.resultCode, action.data)
            ConfirmationEvent.CancelConfirmation -> {
                // The zone's accepted payment options are turned into an enum set, which is empty
                // when the zone or its options are missing.
                val paymentMethods = globalStateStore.currentState.zone?.parkInfo?.paymentOptions?.let { it.toEnumSet() }
                    ?: EnumSet.noneOf(PaymentEnumSet::class.java)
                router.navigateToPaymentSelection(paymentMethods)
            }
            // Navigation carries the zone's internal code and needs a zone to be present.
            ConfirmationEvent.ConfirmPurchase -> router.navigateToAddPromoCode(globalStateStore.currentState.zone!!.internalZoneCode)
            is ConfirmationEvent.LogStartZoneTransactionEvent -> logStartZoneTransaction(
                zone = action.zone,
                hasLocationPermission = action.hasLocationPermission,
                paymentMethod = action.paymentMethod,
                confirmationViewState = action.confirmationViewState
            )
            is ConfirmationEvent.ShowVehicleDialog -> localStateStore.setShowChangeVehicleDialog(action.showDialog)
        }
    }

    /**
     * combine emits only once both flows have emitted, and then on every emission of either. Each
     * emission rebuilds the whole screen state from the latest pair.
     */
    private fun createUiStateFlow(): Flow<OnDemandConfirmationScreenViewState> {
        return globalStateStore.getStateFlow().combine(
            localStateStore.uiState,
            transform = { graphState, localState ->
                OnDemandConfirmationScreenViewState(
                    // TODO don't use !! update logic to avoid possible exception
                    location = LocationDetailsViewState(graphState.zone!!, graphState.currentSession.licensePlate),
                    vehicle = graphState.vehicles.first { it.vehicleId == graphState.currentSession.position }
                        .let { VehicleSummary(it) }
                        .let { VehicleViewState(it) },
                    duration = DurationViewState(
                        duration = graphState.currentSession.duration.toInt(),
                        maxParkingTime = graphState.zone.parkInfo?.parkingTimeInfo?.max,
                        zoneType = graphState.zone.zoneType,
                        constantStopTime = computeBookingTime(graphState)
                    ),
                    paymentMethod = graphState
                        .currentSession
                        .billingMethod!!
                        .let { billingMethod ->
                            Triple(
                                billingMethod,
                                billingMethod.billingMethodId,
                                billingMethod.toPaymentOption()
                            )
                        }
                        .let { triple ->
                            PaymentMethodDetails(triple.second, triple.third)
                        }
                        .let { PaymentMethodViewState(it) },
                    estimatedPriceDetails = ZoneConfirmation(
                        graphState.pricingInfo,
                        graphState.zone.zoneType,
                        graphState.currentSession.promoCodes
                    ),
                    buttonInfo = when {
                        // For example, a START_DURATION zone whose price has not arrived gets no
                        // button. A STARTSTOP zone gets a button whose totalPrice is null.
                        graphState.pricingInfo == null && graphState.zone.zoneType != ZoneType.STARTSTOP -> {
                            // Only Start/Stop zones can be purchased without pricing
                            null
                        }
                        else -> graphState
                            .currentSession
                            .billingMethod!!
                            .toPaymentOption()
                            .let { paymentOption ->
                                // The mapper gives Google Pay billing methods as the voucher kind.
                                when (paymentOption) {
                                    is BillingMethod2.VoucherBillingMethod -> PurchaseButtonStyle.GPAY
                                    else -> PurchaseButtonStyle.NORMAL
                                }
                            }
                            .let { style ->
                                PurchaseButtonViewState(
                                    buttonStyle = style,
                                    isLoading = localState.loading,
                                    totalPrice = graphState.pricingInfo?.total
                                )
                            }
                    },
                    error = localState.error,
                    wasPurchased = localState.wasPurchased,
                    isMasterCard = localState.isMasterCard,
                    dialogViewState = ConfirmVehicleInfoState(
                        showDialog = localState.showChangeVehicleDialog,
                        vehicle = graphState.vehicles.first {
                            // This is the same lookup as the vehicle field above, so the dialog
                            // always shows the session's current vehicle.
                            it.vehicleId == graphState.currentSession.position
                        }.let { VehicleSummary(it) }
                    )
                )
            }
        )
    }
}
