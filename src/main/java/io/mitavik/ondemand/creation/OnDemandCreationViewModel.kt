/*
 * Drives the on-demand parking creation screen: CreationEvent actions arrive in handleAction, run
 * against the shared graph view model and the repository, and their results are written into a
 * MutableStateFlow of OnDemandCreationViewState. The published state is this local state merged
 * with the graph view model's state, which is copied into sharedData. Loading is tracked as a set
 * of LoadingType flags that each step adds before its work and removes afterwards. One-off
 * navigation signals go out through mutableEffects as LoadingState values. Many steps call into
 * graphViewModel and then read its currentState, so the order of those calls decides which values
 * later steps see.
 */
package io.mitavik.ondemand.creation

import app.zone.DetailedZone
import app.zone.SignageZone
import analytics.events3.TapBackDistanceWarningModalEvent
import analytics.events3.TapContinueDistanceWarningModalEvent
import analytics.events3.TapFarDistanceWarningMessageEvent
import analytics.events3.TapPermissionsDistanceWarningMessageEvent
import analytics.events3.TapPriceBreakdownEvent
import analytics.events3.ViewZoneDetailsScreenEvent
import analytics.events3.ZonePriceUpdatedEvent
import app.analytics.AnalyticsSink
import io.mitavik.cameraanalyzer.analyzers.Barcode
import com.mitavik.location.PMLocationProvider
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.mapException
import io.mitavik.configdata.models.FeatureFlags
import unnamed.FeatureFlag
import io.mitavik.configdata.models.IntFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.durationpicker.components.toMinutes
import io.mitavik.googlecodescanner.ValidateTakeoverTicketWithGoogleUseCase
import io.mitavik.gatedbarcodescanner.toBarcodeType
import io.mitavik.map.networking.distanceMiles
import io.mitavik.map.networking.getDistanceFromUserToZone
import io.mitavik.ondemand.confirmation.logging.OnDemandPaymentLoggingUseCase
import io.mitavik.ondemand.confirmation.logging.OnDemandVehicleLoggingUseCase
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * initialEvent is handed to the base class as its initial action. State work runs on dispatcher,
 * which defaults to Main, and action handling runs on actionDispatcher, which defaults to Default.
 */
internal class OnDemandCreationViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val graphViewModel: OnDemandViewModel,
    private val networkConfig: NetworkConfig,
    private val vehicleChangeLoggingUseCase: OnDemandVehicleLoggingUseCase,
    private val paymentMethodChangeLoggingUseCase: OnDemandPaymentLoggingUseCase,
    private val analyticsLogger: AnalyticsSink,
    private val locationProvider: PMLocationProvider,
    private val validateTakeoverTicketWithGoogleUseCase: ValidateTakeoverTicketWithGoogleUseCase,
    initialEvent: CreationEvent? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ViewStateEffectViewModel<OnDemandCreationViewState, CreationEvent, LoadingState>(
    initialAction = initialEvent,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher
) {

    init {
        subscribeActions()
    }

    // ---------  ViewStateEffectViewModel Function Implementation ---------  //

    override fun createInitialState(): OnDemandCreationViewState =
        OnDemandCreationViewState.createInitial(loggedIn = networkConfig.isLoggedIn())

    /**
     * Each emission from either flow yields a copy of the creation state whose sharedData holds
     * the graph view model's latest state, so screen code reads graph data through this combined
     * flow.
     */
    override fun shareState(state: MutableStateFlow<OnDemandCreationViewState>) =
        state.combineState(graphViewModel.getStateFlow(), scope = scope) { creationState, graphState ->
            creationState.copy(
                sharedData = graphState
            )
        }

    /**
     * mapException turns any throwable into a value with a code and a message. The error is stored
     * as a CodedError, and the whole loadingTypes set is emptied, so both the MAIN and the
     * CONFIRMATION indicator stop whichever step failed.
     */
    override fun rethrowException(throwable: Throwable) {
        val exception = throwable.mapException()
        stateFlow.update { state ->
            state.copy(
                error = CreationError.CodedError(exception.code, exception.message),
                loadingTypes = emptySet(),
            )
        }
    }

    override suspend fun handleAction(action: CreationEvent) {
        // ModalDismissed resets only the dialog and keeps any error, while ModalConfirmed clears
        // both. BackPressed does a reload only when the login status has changed since it was last
        // recorded.
        when (action) {
            is CreationEvent.LoadInitialData -> loadInitialData(action.hasLocationPermission)
            is CreationEvent.SetDialog -> setDialogType(action.dialogType)
            is CreationEvent.ModalDismissed -> setDialogType(CreationDialogType.NONE)
            is CreationEvent.SetErrorDialog -> setDialogTypeAndError(action.dialogType, action.error)
            is CreationEvent.ModalConfirmed -> setDialogTypeAndError(CreationDialogType.NONE, null)
            is CreationEvent.BackPressed -> updateInformationOnLogin()
            is CreationEvent.CodeScanned -> handleTakeoverTicket(action.internalZoneCode, action.barcode)
            is CreationEvent.ShowPolicyRates -> trackAndSetExpanded(
                action.showPolicyRates,
                action.zoneNumber,
                action.zoneLocationName
            )
            is CreationEvent.SetDuration -> setDurationAndFetchPrice(action.durationInMins, action.timeBlockId)
            is CreationEvent.AddNewSelectedBillingMethod -> addAndSelectBillingMethod(action.billingMethod)
            is CreationEvent.AddNewSelectedVehicle -> addAndSelectVehicle(action.vehicle)
            is CreationEvent.SetSelectedVehicle -> setSelectedVehicle(action.vehicleId)
            is CreationEvent.WrongLocationModalContinueTapped -> logAndDismissDialog(
                action.internalZoneCode,
                action.signageCode,
                action.locationName
            )
            is CreationEvent.WrongLocationModalCancelTapped -> logAndEmitWrongLocationAction(
                internalZoneCode = action.internalZoneCode,
                signageCode = action.signageCode,
                locationName = action.locationName
            )
            is CreationEvent.DistanceWarningMessageTapped -> handleWrongLocationWarningAction(
                action.internalZoneCode,
                action.signageCode,
                action.locationName
            )
            is CreationEvent.LogViewScreenEvent -> logViewScreenEvent(
                action.zone,
                action.hasLocationPermission,
                action.billingMethod
            )
        }
    }

    // ---------  ViewModel Custom Functions ---------  //

    private suspend fun loadInitialData(hasLocationPermission: Boolean) {
        // The zone job and the signage job below run concurrently in scope, and the MAIN flag
        // stays set until both finish.
        setLoading(true)

        // The current session's position is used as the zone number. The distance check only runs
        // when the distance-warning flag is on.
        val zoneDeferred = scope.async {
            val vehicleZoneNumber = graphViewModel.currentState.currentSession.position
            val zone = fetchZone(vehicleZoneNumber)

            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.USER_DISTANCE_WARNINGS_ENABLED)) {
                checkUserDistance(zone, hasLocationPermission)
            }

            // A zone without a supplierId produces null here, and that null is still written to
            // the state, which replaces any earlier additions.
            val zoneAdditions = zone.supplierId?.let {
                onDemandRepo.getZoneAdditions(it, zone.internalZoneCode)
            }

            stateFlow.update {
                it.copy(
                    zoneAdditions = zoneAdditions,
                    hasLocationPermission = hasLocationPermission
                )
            }
        }

        val signageDeferred = scope.async {
            val zone = graphViewModel.currentState.zone
            // A missing zone in the graph state, or a zone without a signageCode, throws a plain
            // Exception and fails this job.
            val signageCode = zone?.signageCode ?: throw Exception()
            val isLoggedIn = networkConfig.isLoggedIn()
            val signageZones = onDemandRepo.getZonesBySignageCode(signageCode, isLoggedIn)
            val sortedZones = sortZones(signageZones)
            stateFlow.update { state -> state.copy(signageZones = sortedZones) }
        }

        // awaitAll rethrows the first failure of either job, so setLoading(false) below is then
        // skipped. In that case MAIN stays set unless something else empties the set, as
        // rethrowException does.
        awaitAll(zoneDeferred, signageDeferred)

        setLoading(false)
    }

    // ---------  State/Loading Updates ---------  //

    private fun setDialogType(dialogType: CreationDialogType) {
        // Only the dialog type changes here, and any current error is kept.
        stateFlow.update { state ->
            state.copy(dialogType = dialogType)
        }
    }

    private fun setDialogTypeAndError(
        dialogType: CreationDialogType,
        error: CreationError?
    ) {
        stateFlow.update { state ->
            state.copy(
                dialogType = dialogType,
                error = error
            )
        }
    }

    /**
     * MAIN is the default type. Each call adds or removes exactly one type from the set, through
     * updateLoadingTypes.
     */
    private fun setLoading(loading: Boolean, loadingType: LoadingType = LoadingType.MAIN) {
        stateFlow.update { state ->
            state.copy(
                loadingTypes = state.loadingTypes.updateLoadingTypes(
                    loading = loading,
                    type = loadingType
                )
            )
        }
    }

    /**
     * This recorded value is what updateInformationOnLogin compares against the live login status.
     */
    private fun setLoggedInState(isLoggedIn: Boolean) {
        stateFlow.update { state ->
            state.copy(isLoggedIn = isLoggedIn)
        }
    }

    // ---------  Graph Updates ---------  //

    private suspend fun setDurationAndFetchPrice(durationInMins: Long, timeBlockId: Int?) {
        // A non-positive duration makes fetchPrice return early, so that duration only updates the
        // graph and fetches no price.
        setLoading(true, LoadingType.CONFIRMATION)
        graphViewModel.setDuration(durationInMins, timeBlockId)
        fetchPrice()
        setLoading(false, LoadingType.CONFIRMATION)
    }

    private suspend fun addAndSelectVehicle(vehicle: Vehicle) {
        // The new vehicle's vehicleId is passed on to setSelectedVehicle, where it becomes the
        // graph position. The CONFIRMATION flag set there sits alongside the MAIN flag set here.
        setLoading(true)
        graphViewModel.addVehicle(vehicle)

        setSelectedVehicle(vehicle.vehicleId)
        setLoading(false)
    }

    private suspend fun addAndSelectBillingMethod(billingMethod: BillingMethod) {
        setLoading(true)
        // The zone is fetched again so that updateZoneState re-evaluates whether the newly
        // selected billing method is accepted. The logging then reads the graph state after that
        // refetch.
        graphViewModel.selectBillingMethod(billingMethod)
        val zoneNumber = graphViewModel.currentState.currentSession.position
        fetchZone(zoneNumber)
        paymentMethodChangeLoggingUseCase.accept(graphViewModel.currentState)
        setLoading(false)
    }

    private suspend fun setSelectedVehicle(position: Int) {
        // setPosition runs before fetchZone, which reads the current session for the zone code and
        // licence plate. Logging comes last, so it records the state after both the zone and the
        // price have been refreshed.
        setLoading(true, LoadingType.CONFIRMATION)
        graphViewModel.setPosition(position)

        // The position index is passed as the zone number here, unlike the other callers, which
        // pass currentSession.position or the first value from updateVehiclesAndPaymentMethods.
        fetchZone(position)

        fetchPrice()

        vehicleChangeLoggingUseCase.accept(graphViewModel.currentState)
        setLoading(false, LoadingType.CONFIRMATION)
    }

    /**
     * A null zoneCode in the current session throws a plain Exception before any request is made.
     * With the auto-select flag on, this call can also set a duration and fetch a price through
     * determineAutoSelectTime.
     */
    private suspend fun fetchZone(zoneNumber: Int): DetailedZone {
        val isLoggedIn = networkConfig.isLoggedIn()

        val currentSession = graphViewModel.currentState.currentSession

        val zone = graphViewModel.fetchZone(
            zoneCode = currentSession.zoneCode ?: throw Exception(),
            zoneNumber = zoneNumber,
            licensePlate = currentSession.licensePlate,
            spaceNumber = currentSession.licensePlate,
            isLoggedIn = isLoggedIn,
        )
        updateZoneState(zone, isLoggedIn)

        // When the flag is off, autoSelectTimeBlock is forced to false, so a value left by an
        // earlier fetch does not remain.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.AutoSelectPredefinedBlockFlag)) {
            determineAutoSelectTime(zone)
        } else {
            stateFlow.update {
                it.copy(autoSelectTimeBlock = false)
            }
        }

        return zone
    }

    private fun updateZoneState(zone: DetailedZone, isLoggedIn: Boolean) {
        // Payment options come from the graph state's current zone, not from the zone argument.
        // When logged out, the payment check is skipped entirely.
        val paymentOptionsResponse = if (isLoggedIn) {
            graphViewModel.currentState.zone
                ?.parkInfo?.paymentOptions
        } else null

        val paymentNotAccepted = if (isLoggedIn) {
            checkPaymentAccepted(paymentOptionsResponse)
        } else {
            null
        }

        val parkingNotAllowed = zone.parkInfo?.parkingNotAllowedError?.let {
            CreationError.ParkingError(it)
        }

        // A parking-not-allowed error from the zone takes priority over a payment error. For
        // example, when logged in, a zone with no such error and a billing method that is not
        // accepted gives ParkingError(PAYMENT_NOT_ACCEPTED). When neither applies, null is written
        // and any earlier error is cleared.
        val error = parkingNotAllowed ?: paymentNotAccepted

        stateFlow.update {
            it.copy(
                error = error
            )
        }
    }

    /**
     * The result is ParkingError(PAYMENT_NOT_ACCEPTED) when BillingMethodQueries.isAccepted
     * reports false for the session's billing method, and null otherwise.
     */
    private fun checkPaymentAccepted(paymentOptionsResponse: PaymentOptionsResponse?): CreationError.ParkingError? {
        val billingMethod = graphViewModel.currentState.currentSession.billingMethod
        val parkingNotAllowedError = if (!BillingMethodQueries.isAccepted(paymentOptionsResponse, billingMethod)) {
            ParkingNotAllowedError.PAYMENT_NOT_ACCEPTED
        } else {
            null
        }

        return parkingNotAllowedError?.let { CreationError.ParkingError(it) }
    }

    private suspend fun fetchPrice() {
        val graphState = graphViewModel.currentState
        // A zero duration, such as the one set by updateInformationOnLogin, skips the whole price
        // request, the analytics event and the free-parking check.
        if (graphState.currentSession.duration <= 0) {
            return
        }

        val currentPrice = graphViewModel.currentState.pricingInfo?.total
        graphViewModel.fetchPrice(networkConfig.isLoggedIn())

        val newPrice = graphViewModel.currentState.pricingInfo?.total

        // The totals are compared by equality before and after the fetch, so ZonePriceUpdatedEvent
        // is logged only when the total actually changes, including a change to or from null.
        if (currentPrice != newPrice) {
            logZoneViewEvent()
        }

        showFreeParkingDialogIfNeeded()
    }

    private fun showFreeParkingDialogIfNeeded() {
        val price = graphViewModel.currentState.pricingInfo?.total?.value
        // Only a total of exactly 0.0 opens the FREE_PARKING dialog. A missing pricingInfo or
        // total gives null and opens nothing.
        if (price == 0.0) {
            stateFlow.update {
                it.copy(dialogType = CreationDialogType.FREE_PARKING)
            }
        }
    }

    private suspend fun updateInformationOnLogin() {
        val isLoggedIn = networkConfig.isLoggedIn()

        // The recorded isLoggedIn is compared with the live status. For example, if it was false
        // and the user is now logged in, the reset and reload below run. If nothing changed, the
        // method does nothing.
        if (sharedState.value.isLoggedIn == isLoggedIn) {
            return
        }

        setLoading(true)

        graphViewModel.setDuration(0, null)
        graphViewModel.resetSession()

        // Vehicles are refreshed only when the user is now logged in. The first value of the
        // returned pair is used as the zone number.
        val selectedVehicle = graphViewModel.updateVehiclesAndPaymentMethods(refreshVehicles = isLoggedIn)
        fetchZone(selectedVehicle.first)

        // The new status is recorded only after fetchZone succeeds. If the fetch throws, the old
        // value stays, and the next back press tries again.
        setLoggedInState(isLoggedIn)
        setLoading(false)
    }

    private suspend fun checkUserDistance(
        zone: DetailedZone,
        hasLocationPermission: Boolean
    ) {
        // The method stops silently when there is no GPS point, the point is of type "Supplier",
        // the coordinates are 0,0, location access is unavailable, or no usable last location
        // exists.
        val gpsPoint = zone.gpsPoints.firstOrNull() ?: return

        // Ignore supplier parking zone distance checks
        if (gpsPoint.zoneGpsType == "Supplier") {
            return
        }

        // Missing coordinates become 0.0, so only a point with both values missing or zero is
        // skipped. For example, latitude null with longitude 5.0 still goes on to be checked as
        // 0.0, 5.0.
        val zoneLatitude = gpsPoint.latitude ?: 0.0
        val zoneLongitude = gpsPoint.longitude ?: 0.0

        if (zoneLatitude == 0.0 && zoneLongitude == 0.0) {
            return
        }

        if (!canFetchLocation(hasLocationPermission)) {
            return
        }

        val currentLocation = locationProvider.getLastLocation()

        if (currentLocation == null || (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0)) {
            return
        }

        // The threshold is read from config with 1000 given alongside the key. A distance equal to
        // the threshold counts as too far: with a threshold of 1000, a distance of 1000.0 warns
        // and 999.9 does not.
        val minimumDistance = ConfigBehavior.getInt(IntFields.MIN_DISTANCE_TO_ZONE_IN_MILES, 1000).toDouble()
        val distance = currentLocation.distanceMiles(zoneLatitude, zoneLongitude)

        if (distance >= minimumDistance) {
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_DISTANCE_MODAL_ENABLED)) {
                setDialogType(CreationDialogType.LOCATION_WARNING)
            }

            // The warning state is stored even when the message flag is off. This lets
            // handleWrongLocationWarningAction still branch on it.
            setWrongLocationWarning(
                show = ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_DISTANCE_WARN_MESSAGE_ENABLED),
                warningState = WrongLocationWarningState.WRONG_LOCATION
            )
        }
    }

    /**
     * Returning false also records why: the permission check comes first, then the GPS provider.
     * Both cases use the same feature flag to decide whether the message is shown.
     */
    private suspend fun canFetchLocation(hasLocationPermission: Boolean): Boolean {
        if (!hasLocationPermission) {
            setWrongLocationWarning(
                show = ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_DISTANCE_WARN_MESSAGE_NO_LOCATION_INFO_ENABLED),
                warningState = WrongLocationWarningState.LOCATION_PERMISSIONS_DISABLED
            )
            return false
        }

        if (!locationProvider.isProviderEnabled()) {
            setWrongLocationWarning(
                show = ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_DISTANCE_WARN_MESSAGE_NO_LOCATION_INFO_ENABLED),
                warningState = WrongLocationWarningState.GPS_OFF
            )
            return false
        }

        return true
    }

    private suspend fun handleWrongLocationWarningAction(
        internalZoneCode: String,
        signageCode: String,
        locationName: String
    ) {
        // The branch follows the warning state last stored by checkUserDistance or
        // canFetchLocation. Both LOCATION_PERMISSIONS_DISABLED and GPS_OFF log the same
        // permissions event but emit different effects. Any other state, including none, does
        // nothing.
        val warningState = sharedState.value.wrongLocationWarningState
        when (warningState) {
            WrongLocationWarningState.WRONG_LOCATION -> {
                analyticsLogger.logProductWithParams(
                    event = TapFarDistanceWarningMessageEvent(
                        internalZoneCode = internalZoneCode,
                        signageCode = signageCode,
                        locationName = locationName
                    )
                )

                emitWrongLocationAction()
            }
            WrongLocationWarningState.LOCATION_PERMISSIONS_DISABLED -> {
                analyticsLogger.logProductWithParams(
                    event = TapPermissionsDistanceWarningMessageEvent(
                        internalZoneCode = internalZoneCode,
                        signageCode = signageCode,
                        locationName = locationName
                    )
                )
                emitPermissionsDisabledAction()
            }
            WrongLocationWarningState.GPS_OFF -> {
                analyticsLogger.logProductWithParams(
                    event = TapPermissionsDistanceWarningMessageEvent(
                        internalZoneCode = internalZoneCode,
                        signageCode = signageCode,
                        locationName = locationName
                    )
                )
                emitGpsOffAction()
            }
            else -> {
                /* No-op */
            }
        }
    }

    /**
     * Because this is a set, flags are not counted. For example, {CONFIRMATION} becomes {MAIN,
     * CONFIRMATION} after adding MAIN, and a single removal of CONFIRMATION clears it even if it
     * was added twice. A nested setDurationAndFetchPrice inside setSelectedVehicle therefore also
     * ends the outer CONFIRMATION flag.
     */
    private fun Set<LoadingType>.updateLoadingTypes(loading: Boolean, type: LoadingType): Set<LoadingType> {
        return if (loading) {
            setOf(type) + this
        } else {
            this.filter { it != type }.toSet()
        }
    }

    // ---------  Analytics Logging ---------  //

    private fun trackAndSetExpanded(expanded: Boolean, zoneNumber: String, zoneLocationName: String) {
        // With no pricing, the nullable total is turned into the string "null" for totalPrice. The
        // expanded flag is stored after logging either way.
        val expandAction = if (expanded) "expand" else "close"
        val pricing = graphViewModel.currentState.pricingInfo
        analyticsLogger.logProductWithParams(
            event = TapPriceBreakdownEvent(
                action = expandAction,
                zoneNumber = zoneNumber,
                zoneLocationName = zoneLocationName,
                totalPrice = pricing?.total.toString()
            )
        )

        stateFlow.update {
            it.copy(showPolicyRates = expanded)
        }
    }

    private fun logAndDismissDialog(
        internalZoneCode: String,
        signageCode: String,
        locationName: String
    ) {
        // Only the dialog is closed here. The stored wrong-location warning state and message stay
        // as they are.
        analyticsLogger.logProductWithParams(
            event = TapContinueDistanceWarningModalEvent(
                internalZoneCode = internalZoneCode,
                signageCode = signageCode,
                locationName = locationName
            )
        )

        setDialogType(CreationDialogType.NONE)
    }

    private suspend fun logAndEmitWrongLocationAction(
        internalZoneCode: String,
        signageCode: String,
        locationName: String
    ) {
        // The back tap on the modal emits the same effect as tapping the far-distance message.
        analyticsLogger.logProductWithParams(
            event = TapBackDistanceWarningModalEvent(
                internalZoneCode = internalZoneCode,
                signageCode = signageCode,
                locationName = locationName
            )
        )

        emitWrongLocationAction()
    }

    private fun logZoneViewEvent() {
        // The event is not logged when the graph state has no zone. hasMultipleRates becomes
        // "true" only for more than one duration option: two options give "true", while none or
        // null give "false".
        val currentZone = graphViewModel.getStateFlow().value.zone ?: return
        val graphState = graphViewModel.currentState
        val pricing = graphState.pricingInfo
        val currentSession = graphState.currentSession

        val totalPrice = pricing?.total.toString()
        val duration = currentSession.duration.toString()

        analyticsLogger.logProductWithParams(
            event = ZonePriceUpdatedEvent(
                signageCode = currentZone.signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = currentZone.internalZoneCode,
                zoneLocationName = currentZone.locationName.toString(),
                supplierId = currentZone.supplierId.toString(),
                supplierName = currentZone.supplierName.toString(),
                duration = duration,
                totalPrice = totalPrice,
                hasMultipleRates = ((graphViewModel.currentState.pricingInfo?.durationOptions?.size ?: 0) > 1).toString(),
                androidRefactoredFlow = true.toString()
            )
        )
    }

    private suspend fun logViewScreenEvent(
        zone: DetailedZone,
        hasLocationPermission: Boolean,
        billingMethod: String
    ) {
        // The zone and billing method come from the event, not from the graph state. The user's
        // distance is computed through getDistanceFromUserToZone, which receives the permission
        // flag.
        analyticsLogger.logProductWithParams(
            event = ViewZoneDetailsScreenEvent(
                signageCode = zone.signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = zone.internalZoneCode,
                zoneLocationName = zone.locationName.toString(),
                supplierId = zone.supplierId.toString(),
                supplierName = zone.supplierName.toString(),
                paymentMethod = billingMethod,
                userDistance = getDistanceFromUserToZone(locationProvider, hasLocationPermission, zone.gpsPoints),
                priceBreakdownFeatureEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.MultiPolicyPriceBreakdownFlag).toString(),
                androidRefactoredFlow = true.toString()
            )
        )
    }
    // ---------  Barcode Actions ---------  //

    private suspend fun handleTakeoverTicket(internalZoneCode: String, barcode: Barcode) {
        // No setLoading(false) follows the call, because each callback empties the whole
        // loadingTypes set. Success marks the ticket as scanned, and an error is stored as a
        // CodedError with its code and message.
        setLoading(true)

        validateTakeoverTicketWithGoogleUseCase(
            ticket = internalZoneCode,
            verification = barcode.rawValue,
            type = toBarcodeType(barcode.format),
            onSuccess = {
                stateFlow.update {
                    it.copy(
                        loadingTypes = emptySet(),
                        ticketScanned = true
                    )
                }
            },
            onError = {
                stateFlow.update { state ->
                    state.copy(
                        loadingTypes = emptySet(),
                        error = CreationError.CodedError(it.code, it.message)
                    )
                }
            }
        )
    }

    // Preselects the first predefined duration for time-block capable start/duration zones
    private suspend fun determineAutoSelectTime(zone: DetailedZone) {
        // Auto-selection applies only to START_DURATION zones whose duration has a
        // consecutiveTimeBlockId. The first predefined option is converted to minutes and applied
        // with that block id, and an empty option list makes get(0) throw.
        val zoneDuration = zone.parkInfo?.durationValue
        val shouldAutoSelectTimeBlock = if (zone.zoneType == ZoneType.START_DURATION && zoneDuration?.consecutiveTimeBlockId != null) {
            zoneDuration.predefinedOptions.get(0).run {
                setDurationAndFetchPrice(this.toMinutes().toLong(), zoneDuration.consecutiveTimeBlockId)
            }
            true
        } else {
            false
        }

        stateFlow.update { state ->
            state.copy(autoSelectTimeBlock = shouldAutoSelectTimeBlock)
        }
    }

    private suspend fun emitWrongLocationAction() {
        // The screen tells the three warning outcomes apart only by which LoadingState value
        // arrives: Idle here, Loading for disabled permissions and Confirmation for GPS off.
        mutableEffects.emit(LoadingState.Idle)
    }

    private suspend fun emitPermissionsDisabledAction() {
        mutableEffects.emit(LoadingState.Loading)
    }

    private suspend fun emitGpsOffAction() {
        mutableEffects.emit(LoadingState.Confirmation)
    }

    private fun setWrongLocationWarning(show: Boolean, warningState: WrongLocationWarningState) {
        // Visibility and warning state are always written together, so the stored state always
        // matches the last decision made about showing the message.
        stateFlow.update {
            it.copy(
                showWrongLocationWarning = show,
                wrongLocationWarningState = warningState
            )
        }
    }

    /**
     * With the ordering flag off, zones are sorted by locationName. With it on, each zone that has
     * coordinates gets its distanceInMiles set in place before sorting, provided a last location
     * exists. nullsFirst puts zones without a distance first: distances [3.2, null, 0.5] sort to
     * [null, 0.5, 3.2].
     */
    private suspend fun sortZones(allZones: List<SignageZone>): List<SignageZone> {
        return if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.ORDER_ZONES_BY_DISTANCE_ENABLED)) {
            allZones.sortedWith(compareBy { it.locationName })
        } else {
            val currentLocation = locationProvider.getLastLocation()

            allZones.forEach { zone ->
                val gpsPoint = zone.gpsPoints.firstOrNull()

                val latitude = gpsPoint?.latitude
                val longitude = gpsPoint?.longitude

                if (latitude != null && longitude != null && currentLocation != null) {
                    zone.distanceInMiles = currentLocation.distanceMiles(latitude, longitude)
                }
            }
            allZones.sortedWith(compareBy(nullsFirst()) { it.distanceInMiles })
        }
    }
}
