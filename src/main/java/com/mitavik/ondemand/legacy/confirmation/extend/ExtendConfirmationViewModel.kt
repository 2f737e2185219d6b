/*
 * Drives the screen that confirms extending an active parking session. The setup method reads the
 * session's vehicle, finds its saved billing method, loads a price for the requested duration and
 * shows the new end time, and either extend call then submits the request. Every outcome reaches
 * the screen through one StateFlow of ViewState values, each new value replacing the last. The
 * session, the extension request and the latest price detail are shared state: setup and price
 * loading write billing and discount fields into the request that the extend calls later send.
 * After a successful extension the code logs analytics, then loads the new active session, which
 * also refreshes the persistent parking notification.
 */
package com.mitavik.ondemand.legacy.confirmation.extend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.events2.BranchPurchaseEvent
import analytics.events3.ActiveSessionExtendedEvent
import app.analytics.AnalyticsSink
import app.analytics.events.ExtendCheckoutCompleteExtendSessionEvent
import app.analytics.events.ExtendCheckoutSelectConfirmExtendEvent
import extendevents.ExtendSessionEvent
import app.location.LocationDetails
import com.mitavik.location.LocationProvider
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsRepository
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.utils.utils.DateFormatter
import io.mitavik.utils.utils.ListJoiner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import notifications.PersistentNotificationController
import reminders.toNewParkingReminder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Holds one extension flow for one session. extensionRequest is both the input and the payload
 * sent to the server, so its fields change as setup, price loading and extension run.
 * reminderEnabled is turned into the request's reminder just before each extension call.
 */
class ExtendConfirmationViewModel(
    private var onDemandRepository: OnDemandRepository,
    private var paymentRepo: PaymentRepo,
    private var parkingSessionsRepository: ParkingSessionsRepository,
    private var extensionRequest: ParkingExtensionRequest,
    private val parkingNotificationProvider: PersistentNotificationController,
    private val analyticsLogger: AnalyticsSink,
    private val locationProvider: LocationProvider,
    private val reminderEnabled: Boolean
) : ViewModel() {

    /**
     * The session being extended. It is exposed as the ActionInfo whose id the extend calls and
     * the detail load use, and setup writes the matched billing method id into it.
     */
    private var parkingSession = extensionRequest.parkingSession
    /**
     * Null when the request has no zone, or the zone has no park info or payment options.
     */
    private var paymentOptions = extensionRequest.zone?.parkInfo?.paymentOptions
    /**
     * Starts as the session's own price and is replaced by each successful price load, so the
     * discounts sent on extension come from the latest price shown.
     */
    private var priceDetail = extensionRequest.parkingSession.priceDetail

    private val uiStateMutable = MutableStateFlow<ViewState>(ViewState.Idle)
    /**
     * Read-only view of the state. A StateFlow keeps only the latest value, so a collector that
     * falls behind sees just the newest state.
     */
    val uiState: StateFlow<ViewState> get() = uiStateMutable

    /**
     * The feature flag is read once on first use and cached for the life of this view model.
     */
    private val parkingLocationEnabled: Boolean by lazy { checkParkingLocationEnabled() }

    init {
        uiStateMutable.value = ViewState.Idle
    }

    private fun checkParkingLocationEnabled(): Boolean {
        return ConfigBehavior.isFeatureEnabled(FeatureFlags.PARKING_LOCATION_ENABLED)
    }

    /**
     * Sends up to four analytics events after an extension succeeds. parkingActionId is the id the
     * server returned for the new action.
     */
    private suspend fun logAnalytics(parkingActionId: Int) {
        // The checkout-complete event is skipped when the request has no internal zone code.
        extensionRequest.internalZoneCode?.let { code ->
            analyticsLogger.logProductWithParams(
                ExtendCheckoutCompleteExtendSessionEvent(
                    duration = extensionRequest.getDurationInMinutes().toString(),
                    internalZoneCode = code
                )
            )
        }

        // The revenue and extended-session events need both the current total price and the
        // service fee from the session's original price detail. If either is null, neither event
        // is logged.
        priceDetail?.totalPrice?.let { totalPrice ->
            parkingSession.priceDetail?.serviceFee?.let { serviceFee ->
                val totalPriceDouble = totalPrice.toDouble()
                val branchPurchaseEvent = BranchPurchaseEvent(
                    totalPriceDouble,
                    totalPrice.toDouble().toString(),
                    serviceFee.toString(),
                    "OnDemand"
                )
                analyticsLogger.logRevenue(branchPurchaseEvent)

                // For example, a total of 12.5 with a service fee of 1.5 gives 11.0.
                val netAmount = totalPriceDouble - serviceFee.toDouble()
                // Minutes from now to the session's current stop time. abs keeps the value
                // positive if that stop time has already passed, so a stop 20 minutes ago reports
                // 20.
                val parkDuration =
                    ChronoUnit.MINUTES.between(LocalDateTime.now(), parkingSession.stopDateLocal)

                analyticsLogger.logProductWithParams(
                    ActiveSessionExtendedEvent(
                        durationInMins = extensionRequest.getDurationInMinutes().toString(),
                        remainingDurationInMins = abs(parkDuration).toString(),
                        parkingAmount = serviceFee.toString(),
                        transactionFee = netAmount.toString(),
                        paymentAmount = totalPriceDouble.toString(),
                        signageCode = parkingSession.zone?.signageCode.toString(),
                        parkingType = parkingSession.zone?.type.toString(),
                        internalZoneCode = parkingSession.zone?.internalZoneCode.toString(),
                        zoneLocationName = extensionRequest.zone?.locationName.toString(),
                        supplierId = parkingSession.zone?.supplierId.toString(),
                        supplierName = parkingSession.zone?.supplierName.toString(),
                        paymentMethod = parkingSession.billingMethodId.toString()
                    )
                )
            }
        }
        // The event is logged even when no city/state could be resolved
        val location: LocationDetails? = locationProvider.getCityState()
        // The expiration time is the current stop time plus the extension, in 12-hour form with a
        // two-digit hour, so 11:30 PM plus 60 minutes becomes 12:30 AM.
        analyticsLogger.logProductWithParams(
            ExtendSessionEvent(
                metroName = location.toString(),
                stateName = location?.stateName,
                numericSupplierCode = parkingSession.zone?.supplierId,
                numericZoneCode = parkingSession.zone?.locationName,
                numericSignageCode = parkingSession.zone?.signageCode,
                country = location?.countryName,
                zoneName = extensionRequest.zone?.locationName.toString(),
                expirationTime =
                DateTimeFormatter.ofPattern("hh:mm a")
                    .format(
                        parkingSession.stopDateLocal.plusMinutes(extensionRequest.getDurationInMinutes().toLong())
                    ),
                parkingActionId = parkingActionId.toString(),
                bookingId = parkingSession.masterId.toString()
            )
        )
    }

    /**
     * Shows the requested duration with the end time it would produce. A stop time of 3:15 PM with
     * a 90-minute extension shows the month and day followed by 4:45 PM, formatted in the device's
     * default locale.
     */
    private fun updateDurationState() {
        val stopDateLocal = parkingSession.stopDateLocal
        val extendedStopDate = stopDateLocal.plusMinutes(extensionRequest.getDurationInMinutes().toLong())
        val simpleDateFormat =
            DateFormatter.formatterFor("MMM dd h:mm a", Locale.getDefault())
                .format(extendedStopDate)
        uiStateMutable.value =
            ViewState.SetupDuration(extensionRequest.getDurationInMinutes(), simpleDateFormat)
    }

    /**
     * Fills in coordinates only when the parking-location flag is on and at least one of lat or
     * lon is missing. Both are then overwritten from the last known location; if none is known,
     * the request is left as it was. The extension request is passed here, so it is a
     * NewParkingActiveRequest.
     */
    private suspend fun upsertLocation(request: NewParkingActiveRequest) {
        if (isLocationEnabled() && (request.lat == null || request.lon == null)) {
            val location = locationProvider.getLastLocation()
            if (location != null) {
                request.lat = location.latitude.toString()
                request.lon = location.longitude.toString()
            }
        }
    }

    /**
     * Replaces the request's applied discounts with the non-null codes, in order. An empty
     * promotion list gives an empty list rather than keeping older values.
     */
    private fun applyPromoCodes(promoCode: ArrayList<PromotionCode>) {
        val list = arrayListOf<String>()
        promoCode.forEach {
            it.promoCode?.let { promoCode ->
                list.add(promoCode)
            }
        }
        extensionRequest.appliedDiscounts = list
    }

    /**
     * Collects the price flow for the whole lifetime of the launched job. The four checks are
     * independent, so one emission can set more than one state, and the last matching branch
     * decides what the screen finally sees.
     */
    private fun loadPriceForExtension(info: ActionInfo, durationInMinutes: Int) {
        viewModelScope.launch {
            onDemandRepository.getPriceForExtension(info, durationInMinutes).collect { result ->
                if (result.hasValue()) {
                    result.getValue()?.let { value ->
                        uiStateMutable.value = ViewState.PriceSuccess(value)
                        // Stored so that later extension calls send the discounts of this price.
                        setPriceDetail(value)
                    }
                }

                if (result.hasError()) {
                    uiStateMutable.value = ViewState.Error(result.getError().message)
                }

                if (result.hasException()) {
                    val exception = result.getException()
                    // An exception with a null message is reported using its string form.
                    (exception.message ?: exception.toString()).let { message ->
                        uiStateMutable.value = ViewState.Error(message)
                    }
                }

                // Loading carries the repository's loading flag, so both true and false are pushed
                // as states.
                if (result.hasLoading()) {
                    uiStateMutable.value = ViewState.Loading(result.getLoading())
                }
            }
        }
    }

    private fun isLocationEnabled() = parkingLocationEnabled

    fun setPriceDetail(value: PriceDetail?) {
        priceDetail = value
    }

    /**
     * Follows the same flow as extendSession but attaches the digital pay details. It goes through
     * the sessions repository, which receives only the request rather than the original session
     * id.
     */
    fun extendWithDigitalPay(digitalPayPaymentInfo: DigitalPayPaymentInfo) {
        extensionRequest.internalZoneCode?.let { code ->
            analyticsLogger.logProductWithParams(
                ExtendCheckoutSelectConfirmExtendEvent(
                    duration = extensionRequest.getDurationInMinutes().toString(),
                    internalZoneCode = code
                )
            )
        }

        // Discounts are taken from the latest loaded price; with no price detail the joiner is
        // given null.
        extensionRequest.selectedDiscounts = ListJoiner.joinList(priceDetail?.appliedDiscounts)
        extensionRequest.digitalPayPaymentInfo = digitalPayPaymentInfo
        viewModelScope.launch {
            // The original session id is read before the call so the follow-up detail load can
            // update the notification for that session.
            val id = getActionInfo().id
            extensionRequest.reminder = reminderEnabled.toNewParkingReminder()
            // Runs after the reminder is set and before the request is sent, so the request
            // carries coordinates when the location flag allows.
            upsertLocation(extensionRequest)
            parkingSessionsRepository.extendParkingSession(extensionRequest)
                .collect { result ->
                    if (result.hasValue()) {
                        result.getValue()?.let { response ->
                            uiStateMutable.value = ViewState.ExtendSuccess(response)
                            uiStateMutable.value = ViewState.Completed
                            logAnalytics(response.parkingActionId)
                            loadActiveSessionDetail(id, response.parkingActionId)
                        }
                    }

                    if (result.hasError()) {
                        uiStateMutable.value = ViewState.Error(result.getError().message)
                    }

                    if (result.hasException()) {
                        val exception = result.getException()
                        // An exception with a null message is reported using its string form.
                        (exception.message ?: exception.toString()).let {
                            uiStateMutable.value = ViewState.Error(it)
                        }
                    }

                    if (result.hasLoading()) {
                        uiStateMutable.value = ViewState.Loading(result.getLoading())
                    }
                }
        }
    }

    /**
     * Confirms the extension with the saved billing method, sending the request with the billing
     * fields and vehicle id that setup wrote into it.
     */
    fun extendSession() {
        extensionRequest.internalZoneCode?.let { code ->
            analyticsLogger.logProductWithParams(
                ExtendCheckoutSelectConfirmExtendEvent(
                    duration = extensionRequest.getDurationInMinutes().toString(),
                    internalZoneCode = code
                )
            )
        }

        extensionRequest.selectedDiscounts = ListJoiner.joinList(priceDetail?.appliedDiscounts)
        viewModelScope.launch {
            val id = getActionInfo().id
            extensionRequest.reminder = reminderEnabled.toNewParkingReminder()
            upsertLocation(extensionRequest)
            // Unlike the digital pay path, the original session id is passed alongside the
            // request.
            onDemandRepository.extendParkingSession(id, extensionRequest).collect { result ->
                if (result.hasValue()) {
                    result.getValue()?.let { response ->
                        uiStateMutable.value = ViewState.ExtendSuccess(response)
                        uiStateMutable.value = ViewState.Completed
                        logAnalytics(response.parkingActionId)
                        loadActiveSessionDetail(id, response.parkingActionId)
                    }
                }

                if (result.hasError()) {
                    uiStateMutable.value = ViewState.Error(result.getError().message)
                }

                if (result.hasException()) {
                    val exception = result.getException()
                    // An exception with a null message is reported using its string form.
                    (exception.message ?: exception.toString()).let {
                        uiStateMutable.value = ViewState.Error(it)
                    }
                }

                if (result.hasLoading()) {
                    uiStateMutable.value = ViewState.Loading(result.getLoading())
                }
            }
        }
    }

    /**
     * Loads the session as it stands after the extension, keyed by the new action id.
     */
    fun loadActiveSessionDetail(originalParkingSessionId: Int, parkingActionId: Int) {
        viewModelScope.launch {
            onDemandRepository.getActiveSessionDetail(parkingActionId).collect { result ->
                if (result.hasValue()) {
                    // The notification is updated on every value emission, before and regardless
                    // of whether the value itself is null, moving it from the original session to
                    // the new action.
                    parkingNotificationProvider.updateNotification(
                        originalParkingSessionId,
                        parkingActionId
                    )

                    result.getValue()?.let { response ->
                        uiStateMutable.value = ViewState.ActiveSuccess(response)
                    }
                }

                if (result.hasError()) {
                    uiStateMutable.value = ViewState.Error(result.getError().message)
                }

                if (result.hasException()) {
                    val exception = result.getException()
                    // An exception with a null message is reported using its string form.
                    (exception.message ?: exception.toString()).let {
                        uiStateMutable.value = ViewState.Error(it)
                    }
                }

                if (result.hasLoading()) {
                    uiStateMutable.value = ViewState.Loading(result.getLoading())
                }
            }
        }
    }

    fun getPriceDetail(): PriceDetail? {
        return priceDetail
    }

    fun getActionInfo(): ActionInfo {
        return parkingSession
    }

    fun getPaymentOptions(): PaymentOptionsResponse? {
        return paymentOptions
    }

    /**
     * Fills the vehicle id, billing method, payment record and discounts that the request later
     * sends, and starts the first price load, so it runs before either extend call.
     */
    fun setup() {
        parkingSession.car?.let { car ->
            viewModelScope.launch {
                uiStateMutable.value = ViewState.SetupVehicleInfo(car)
                extensionRequest.vehicleId = car.vehicleId
            }
        }

        // The billing method is matched by the id stored in the session's price detail.
        val price = parkingSession.priceDetail
        val billingMethodId = price?.billingMethodId
        viewModelScope.launch {
            // With a null id the predicate is false for every method, so no payment state is shown
            // and no price is loaded. The same happens when no saved method matches.
            getBillingMethods().firstOrNull {
                billingMethodId != null && it.billingMethodId == billingMethodId
            }?.let {
                // A payment record is set only for methods that have a credit card; the billing
                // ids are set for every match.
                it.creditCard?.let { paymentCard ->
                    extensionRequest.internalPaymentRecord =
                        paymentCard
                }
                extensionRequest.selectedBillingMethodId = it.billingMethodId
                parkingSession.billingMethodId = it.billingMethodId
                // The id is copied into the request, the session and its price detail, so the
                // price load, which is passed this session, uses the matched method.
                parkingSession.priceDetail?.billingMethodId = it.billingMethodId

                uiStateMutable.value = ViewState.SetInternalPaymentMethod(it)
                // The price is loaded only after a billing method is found.
                loadPriceForExtension(parkingSession, extensionRequest.getDurationInMinutes())
            }
        }

        // Runs without waiting for the billing lookup in the coroutine above.
        updateDurationState()
        // Discounts come from the session's own zone, not the zone on the extension request.
        parkingSession.zone?.parkInfo?.promotion?.let { promoCodes ->
            applyPromoCodes(promoCodes)
        }
    }

    /**
     * Suspends until the payment repository returns the saved methods.
     */
    suspend fun getBillingMethods(): List<BillingMethod> {
        return paymentRepo.getBillingMethods()
    }

    /**
     * States the screen reacts to; each one fully replaces the previous one in uiState.
     */
    sealed class ViewState {

        object Idle : ViewState()

        object Dismissed : ViewState()

        object Completed : ViewState()

        data class Loading(
            val boolean: Boolean,
        ) : ViewState()

        data class Error(
            val message: String,
        ) : ViewState()

        data class SetupDuration(
            val durationInMinutes: Int,
            val simpleDateFormat: String
        ) : ViewState()

        data class SetupVehicleInfo(
            val vehicle: Vehicle,
        ) : ViewState()

        data class ExtendSuccess(
            val createSessionResponse: CreateSessionResponse,
        ) : ViewState()

        data class ActiveSuccess(
            val parkingSessionResponse: ParkingSessionResponse,
        ) : ViewState()

        data class SetInternalPaymentMethod(
            val billingMethod: BillingMethod,
        ): ViewState()

        data class PriceSuccess(
            val priceDetail: PriceDetail,
        ) : ViewState()
    }
}
