package io.mitavik.ondemand.confirmation

import app.analytics.AnalyticsSink
import app.analytics.SuspendConsumer
import android.content.Intent
import app.billing.BillingMethodMapper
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
import io.mitavik.ondemand.confirmation.components.PaymentMethod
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
import paymentoption.PaymentOption
import reminders.toReminderType
import vehicles.model.VehicleSummary
import app.zone.DetailedZone
import app.zone.ZoneParkingSession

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
) : ActionDispatcherViewModel<Action>(dispatcher, Action.Initialize) {

    // Lazy flag check - only read config when actually needed
    private val parkingLocationEnabledLazy = lazy {
        ConfigBehavior.isFeatureEnabled(FeatureFlags.PARKING_LOCATION_ENABLED)
    }

    private val isParkingLocationEnabled: Boolean get() = parkingLocationEnabledLazy.value

    /**
     * SupervisorJob keeps one failed action coroutine from cancelling the scope and stopping later
     * actions.
     */
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob()) + dispatcher

    /**
     * Actions are subscribed here, before the lazy fields below are first read; subscribing needs
     * only the constructor parameters and the scope above.
     */
    init {
        subscribeActions()
    }

    // Lazy uiState creation - only create when first accessed
    private val uiStateFlowLazy = lazy { createUiStateFlow() }

    /**
     * The flow is built on first read and then reused, so every collector shares the same combine
     * definition.
     */
    val uiState: Flow<OnDemandConfirmationScreenViewState> get() = uiStateFlowLazy.value

    /**
     * On success the purchase runs with the returned payment info and the method returns, so a
     * result carrying both success and error never surfaces the error. Errors with code "GPAY-499"
     * are dropped and never shown.
     */
    private suspend fun handlePaymentResult(resultCode: Int, data: Intent?) {
        gpaySheetProviderInterface.handleActivityResult(resultCode, data).apply {
            success?.let { paymentInfo ->
                payForParking(paymentInfo)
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
     * Loading is switched on first and is cleared only in fetchPrice. If fetching payment methods
     * fails, the selection is left unchanged but the price is still refetched, which ends the
     * loading state.
     */
    private suspend fun updateBillingMethod(billingMethod: BillingMethod) {
        localStateStore.setLoading(true)
        paymentRepo.fetchPaymentMethods().apply {
            success?.let {
                globalStateStore.selectBillingMethod(billingMethod = billingMethod)
                paymentMethodChangeLoggingUseCase.log(globalStateStore.state)
            }
        }
        fetchPrice()
    }

    /**
     * Same pattern as the billing update: the vehicle is applied and logged only when the fetch
     * succeeds, and fetchPrice always runs afterwards to end the loading state.
     */
    private suspend fun updateVehicle(vehicleId: Int) {
        localStateStore.setLoading(true)
        vehicleRepo.fetchVehicles().apply {
            success?.let {
                globalStateStore.setVehicles(it, vehicleId)
                vehicleChangeLoggingUseCase.log(globalStateStore.state)
            }
        }
        fetchPrice()
    }

    /**
     * Only START_DURATION zones fetch a price and only STARTSTOP zones fetch promo codes; any
     * other or missing zone type simply clears loading. Any exception is mapped and shown as the
     * screen error.
     */
    private suspend fun fetchPrice() {
        try {
            when (globalStateStore.state.zone?.zoneType) {
                ZoneType.START_DURATION -> {
                    globalStateStore.fetchPrice(true)
                }
                ZoneType.STARTSTOP -> {
                    globalStateStore.fetchPromoCodes()
                }
                else -> Unit
            }
            localStateStore.setLoadingState(isLoading = false, error = null)
        } catch (e: Exception) {
            localStateStore.setError(e.mapException())
        }
    }

    /**
     * A booking time is shown only when the selected duration option has type "PREDEFINED"
     * (case-insensitive); then the start time comes from pricing. With no zone, no options or no
     * match, the result is null.
     */
    private fun computeBookingTime(state: OnDemandGraphViewState): LocalDateTime? {
        val durationOptions = state.zone?.parkInfo?.durationValue?.options
        val option = durationOptions?.firstOrNull { it.value == state.currentSession.durationOptionId }
        return if (option?.type.equals("PREDEFINED", ignoreCase = true)) {
            state.pricingInfo?.startTime
        } else {
            null
        }
    }

    /**
     * The location id is sent only for START_DURATION zones, and those require pricingInfo to be
     * loaded. The zone must always have parkInfo and payment options, otherwise this throws.
     */
    private fun refreshPaymentOptions() {
        val zoneCode = if (globalStateStore.state.zone?.zoneType == ZoneType.START_DURATION) {
            globalStateStore.state.pricingInfo!!.coordinates?.locationId
        } else null
        gpaySheetProviderInterface.startPayment(
            locationId = zoneCode,
            countryCode = globalStateStore.state.zone?.countryCode,
            creditCardTypesAccepted = globalStateStore.state.zone!!.parkInfo!!.paymentOptions!!.creditCardTypesAccepted.toSet()
        )
    }

    /**
     * Called with null for a regular purchase and with wallet data after a Google Pay sheet
     * result. A zone and a billing method must already be selected.
     */
    private suspend fun payForParking(payment: DigitalPayPaymentInfo?) {
        localStateStore.setLoading(true)
        // TODO don't use !! update logic to avoid possible exception
        val zone = globalStateStore.state.zone!!
        val session = globalStateStore.state.currentSession

        val zoneCode = zone.internalZoneCode
        val spaceNumber = session.spaceNumber
        val licensePlate = session.licensePlate
        val vehicleId = session.vehicleId

        // TODO don't use !! update logic to avoid possible exception
        val billingMethod = session.billingMethod!!
        val paymentMethodId = billingMethod.billingMethodId

        val durationMinutes = session.durationMinutes
        val durationOptionId = session.durationOptionId
        // The flag is taken from the stored billing method or from the Google Pay card data,
        // whichever matches.
        val isMasterCard = isMasterCard(billingMethod) ||
            isMasterCardGooglePay(payment?.googlePayData)

        try {
            var coords: LatLng? = null
            // The location is read only when the feature flag is on; otherwise the coordinates
            // stay null and latitude and longitude are sent as null.
            if (isParkingLocationEnabled) {
                coords = locationProvider.getCurrentLocation()
            }

            val reminderType = featureEnabled.toReminderType
            val zoneParkingSession = onDemandRepo.startParkingSession(
                zoneCode = zoneCode,
                spaceNumber = spaceNumber,
                licensePlateNumber = licensePlate,
                vehicleId = vehicleId,
                paymentMethodId = paymentMethodId,
                durationMinutes = durationMinutes,
                durationOptionId = durationOptionId,
                payment = payment,
                reminderTypes = reminderType,
                // Pass coordinates if enabled and available
                lat = coords?.latitude,
                lon = coords?.longitude,
            )

            // Logging and reminder scheduling run only after the session has started; a failure in
            // either still reaches the catch below and is reported as a purchase error.
            purchaseLoggingUseCase.accept(zoneParkingSession)

            notificationProvider.schedule(
                zoneParkingSession.startTime,
                zoneParkingSession.stopTime,
                zoneParkingSession.masterId,
                zoneParkingSession.signageCode,
                zoneParkingSession.locationName
            )

            // Completion is signalled last, so the screen shows success only after logging and
            // reminders have finished.
            localStateStore.onPurchaseCompleted(isMasterCard)
        } catch (e: Exception) {
            val error = e.mapException()
            purchaseFailureAnalyticsUseCase.log(error)
            localStateStore.setError(error)
        }
    }

    private suspend fun logStartZoneTransaction(
        zone: DetailedZone,
        hasLocationPermission: Boolean,
        paymentMethod: String,
        confirmationViewState: OnDemandConfirmationScreenViewState
    ) {
        // The distance depends on hasLocationPermission, which the caller passes in with the
        // action.
        val userDistanceFromZone = locationProvider.getDistanceFromUserToZone(hasLocationPermission, zone.gpsPoints)

        // Null pricing values are sent as the text "null", because toString is called on the
        // nullable values.
        analyticsLogger.logProductWithParams(
            StartZoneTransactionEvent(
                durationFee = confirmationViewState.confirmation.pricingInfo?.parkingAmount.toString(),
                transactionFee = confirmationViewState.confirmation.pricingInfo?.transactionFee.toString(),
                paymentAmount = confirmationViewState.confirmation.pricingInfo?.coordinates?.amount.toString(),
                paymentType = paymentMethod,
                signageCode = confirmationViewState.location.signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = confirmationViewState.location.internalZoneCode,
                locationName = confirmationViewState.location.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
                isMsi = "true",
                userDistanceFromZone = userDistanceFromZone,
                vehicleState = confirmationViewState.vehicle.vehicle?.state,
                zoneDurationType = zone.parkInfo?.zoneDurationType
            )
        )
        // The A/B test event is sent after the product event, once per StartParking action.
        analyticsLogger.logAbTest(OnDemandPurchaseEvent())
    }

    override suspend fun handleAction(action: Action) {
        when (action) {
            Action.Initialize -> fetchPrice()
            is Action.UpdateServices -> {
                // Refetch the price only when the selected services changed
                if (globalStateStore.state.pricingInfo?.priceAdjustment?.promoCodes != action.promoCodes) {
                    fetchPrice()
                }
            }
            Action.PayForParking -> payForParking(null)
            is Action.UpdateBillingMethod -> updateBillingMethod(action.billingMethod)
            is Action.UpdateVehicle -> updateVehicle(action.vehicleId)
            Action.RefreshPaymentOptions -> refreshPaymentOptions()
            is Action.HandlePaymentResult -> handlePaymentResult(action.resultCode, action.data)
            Action.LoadPaymentMethods -> {
                // With no payment options on the zone, an empty set is sent to the router rather
                // than null.
                val paymentMethods = globalStateStore.state.zone?.parkInfo?.paymentOptions?.let { it.toEnumSet() }
                    ?: EnumSet.noneOf(PaymentEnumSet::class.java)
                router.onPaymentMethodsChanged(paymentMethods)
            }
            // Throws if no zone is loaded.
            Action.SelectPaymentMethod -> router.showMessage(globalStateStore.state.zone!!.internalZoneCode)
            is Action.StartParking -> logStartZoneTransaction(
                zone = action.zone,
                hasLocationPermission = action.hasLocationPermission,
                paymentMethod = action.paymentMethod,
                confirmationViewState = action.confirmationViewState
            )
            is Action.DismissError -> localStateStore.setShowChangeVehicleDialog(action.showDialog)
        }
    }

    /**
     * Emits a new screen state whenever either the graph state or the local state changes. The
     * transform throws if the zone or billing method is null, or if no vehicle matches the
     * session's vehicleId, so both stores must be populated before this flow is collected.
     */
    private fun createUiStateFlow(): Flow<OnDemandConfirmationScreenViewState> {
        return globalStateStore.stateFlow.combine(
            localStateStore.uiState,
            transform = { graphState, localState ->
                OnDemandConfirmationScreenViewState(
                    // TODO don't use !! update logic to avoid possible exception
                    location = LocationDetailsViewState(graphState.zone!!, graphState.currentSession.spaceNumber),
                    vehicle = graphState.vehicles.first { it.vehicleId == graphState.currentSession.vehicleId }
                        .let { VehicleSummary(it) }
                        .let { VehicleViewState(it) },
                    duration = DurationViewState(
                        minutes = graphState.currentSession.durationMinutes.toInt(),
                        timeRange = graphState.zone.parkInfo?.timeRange?.duration,
                        zoneType = graphState.zone.zoneType,
                        bookingTime = computeBookingTime(graphState)
                    ),
                    payment = graphState
                        .currentSession
                        .billingMethod!!
                        .let { billingMethod ->
                            Triple(
                                billingMethod,
                                billingMethod.billingMethodId,
                                BillingMethodMapper.toPaymentOption(billingMethod)
                            )
                        }
                        .let { triple ->
                            PaymentMethodDetails(triple.second, triple.third)
                        }
                        .let { PaymentMethod(it) },
                    confirmation = ZoneConfirmation(
                        graphState.pricingInfo,
                        graphState.zone.zoneType,
                        graphState.currentSession.labels
                    ),
                    buttonState = when {
                        // No purchase button is built while pricing is missing, except for
                        // STARTSTOP zones, which can be bought with no pricing info loaded.
                        graphState.pricingInfo == null && graphState.zone.zoneType != ZoneType.STARTSTOP -> {
                            // Only Start/Stop zones can be purchased without pricing
                            null
                        }
                        else -> graphState
                            .currentSession
                            .billingMethod!!
                            .let { BillingMethodMapper.toPaymentOption(it) }
                            .let { paymentOption ->
                                when (paymentOption) {
                                    is PaymentOption.GooglePay -> PurchaseButtonStyle.GPAY
                                    else -> PurchaseButtonStyle.NORMAL
                                }
                            }
                            .let { style ->
                                PurchaseButtonViewState(
                                    style = style,
                                    isLoading = localState.isLoading,
                                    coordinates = graphState.pricingInfo?.coordinates
                                )
                            }
                    },
                    error = localState.error,
                    isWasPurchased = localState.isWasPurchased,
                    isMasterCard = localState.isMasterCard,
                    confirmVehicleInfo = ConfirmVehicleInfoState(
                        isShowChangeDialog = localState.isShowChangeVehicleDialog,
                        summary = graphState.vehicles.first {
                            it.vehicleId == graphState.currentSession.vehicleId
                        }.let { VehicleSummary(it) }
                    )
                )
            }
        )
    }
}
