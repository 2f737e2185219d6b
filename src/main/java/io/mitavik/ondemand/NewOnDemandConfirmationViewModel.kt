/*
 * Drives an on-demand zone parking confirmation screen: it saves the parking request in
 * SavedStateHandle, reloads vehicle, billing method and zone price for display, and starts the
 * paid session. Every action passes through handleAction, which starts its own coroutine, so
 * actions can interleave and do not wait for one another. The saved request links the steps:
 * LoadInitialData stores it, then Refresh and both session creators read it back under the
 * companion keys. Results go to the screen only as view effects, and a new session leads to a
 * session detail fetch and a persistent notification.
 */
package io.mitavik.ondemand

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.events3.StartZoneTransactionEvent
import app.analytics.AnalyticsSink
import app.ixrelix.VehicleHelper
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsRepository
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.getDistanceFromUserToZone
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import notifications.PersistentNotificationController
import io.mitavik.ondemand2.NewOnDemandConfirmationViewPayload
import reminders.toNewParkingReminder

internal class NewOnDemandConfirmationViewModel(
  handle: SavedStateHandle,
  dispatcher: CoroutineDispatcher,
  timeoutMillis: Long = 350,
  private val paymentRepo: PaymentRepo,
  private val vehicleRepo: VehicleRepo,
  val onDemandRepository: OnDemandRepository,
  val parkingSessionsRepository: ParkingSessionsRepository,
  val parkingNotificationProvider: PersistentNotificationController,
  val reminderEnabled: Boolean,
  private val analyticsLogger: AnalyticsSink,
  private val locationProvider: PMLocationProvider
) : BaseViewModel<OnDemandAction, OnDemandConfirmationViewState, OnDemandResult>(handle, dispatcher, timeoutMillis = timeoutMillis) {

  /**
   * Read lazily on first use and then cached, so a flag change after that point is not seen by
   * this ViewModel.
   */
  private val parkingLocationFlag by lazy {
    ConfigBehavior.isFeatureEnabled(FeatureFlags.PARKING_LOCATION_ENABLED)
  }

  /**
   * The screen starts in a loading state until Refresh or LoadInitialData sends a result.
   */
  override fun defaultState(): OnDemandConfirmationViewState = OnDemandConfirmationViewState(isLoading = true)

  /**
   * Each action runs in a separate coroutine on the injected dispatcher, so two quick actions may
   * run at the same time and finish in any order.
   */
  override fun handleAction(input: OnDemandAction) {
    viewModelScope.launch(dispatcher) {
      when (input) {
        is OnDemandAction.LoadInitialData -> {
          val activeRequest = input.activeRquest
          // A request with an internal zone code is converted and saved with its discount list for
          // later Refresh and session calls. Without one, the code falls back to the request saved
          // earlier in the handle.
          if (activeRequest.internalZoneCode != null) {
            val requestV2 = OnDemandParkingActiveRequest.toNewParkingActiveRequest(activeRequest)
            handle[CONFIRMATION_ACTIVE_REQUEST] = requestV2
            handle[CONFIRMATION_ACTIVE_DISCOUNT] = input.activeDiscountList

          } else {
            val savedRequest: OnDemandParkingActiveRequest? = handle[CONFIRMATION_ACTIVE_REQUEST]
            if (savedRequest?.internalZoneCode != null) {
              val newActiveRequest = OnDemandParkingActiveRequest.toNewParkingActiveRequest2(savedRequest)
              sendViewEffect(OnDemandResult.UpdateActiveRequest(newActiveRequest))
            } else {
              // No usable saved request either, so the screen is told it cannot restore and should
              // pop back.
              sendViewEffect(OnDemandResult.ErrorRestoringState(true))
            }

          }
        }

        OnDemandAction.Dismiss -> {
          createParkingSession()
        }

        is OnDemandAction.CreateParkingSessionWithGPay -> {
          createGooglePayParkingSession(input.digitalPayPaymentInfo)
        }

        is OnDemandAction.LogStartZoneTransactionEventAction -> {
          logStartZoneTransactionEvent(
            input.zone,
            input.priceDetail,
            input.hasLocationPermission,
            input.paymentMethod,
            input.vehicleState
          )
        }

        // Refresh rebuilds the screen in a fixed order: saved request, vehicle, billing method,
        // then price. Each missing piece stops the chain with its own result.
        OnDemandAction.Refresh -> {
          sendViewEffect(OnDemandResult.Loading(true))
          val requestV2 = handle.get<OnDemandParkingActiveRequest>(CONFIRMATION_ACTIVE_REQUEST)
          if (requestV2 == null || requestV2.internalZoneCode == null) {
            sendViewEffect(OnDemandResult.ErrorRestoringState(shouldPopBack = true))
            return@launch
          }

          // Falls back to the "{NONE}" marker when no discount list was saved
          val discount = handle.get<String?>(CONFIRMATION_ACTIVE_DISCOUNT) ?: "{NONE}"

          val vehicles = fetchVehicles()
          val vehicle = VehicleHelper.findVehicleById(requestV2.vehicleId, vehicles)

          // The saved vehicle id no longer matches any of the user's vehicles, so the flow ends
          // with Completed and does not load a price.
          if (vehicle == null) {
            sendViewEffect(OnDemandResult.Completed)
            return@launch
          }

          val billingMethods = fetchBillingMethods()
          val billingMethod = BillingMethodQueries.findById(requestV2.selectedBillingMethodId, billingMethods)

          // The selected billing method is not in the fetched list, so the screen is set idle and
          // no price is requested.
          if (billingMethod == null) {
            sendViewEffect(OnDemandResult.Idle)
            return@launch
          }

          checkForDiscountPrice(
            requestV2,
            discount,
            vehicle,
            billingMethod
          )
        }
      }
    }
  }

  /**
   * Runs on viewModelScope's own dispatcher, not the injected one, in a coroutine separate from
   * the one handleAction started.
   */
  private fun createParkingSession() {
    viewModelScope.launch {
      val requestV2: OnDemandParkingActiveRequest? = handle[CONFIRMATION_ACTIVE_REQUEST]
      requestV2 ?: return@launch
      val activeRequest = OnDemandParkingActiveRequest.toNewParkingActiveRequest2(requestV2)
      // Must run before the repository call so that any filled-in coordinates are sent with the
      // request.
      upsertLocation(activeRequest)
      activeRequest.reminder = reminderEnabled.toNewParkingReminder()
      // Each emission is checked for value, then error, then loading. A value with a parking
      // action id moves on to loading the session detail.
      onDemandRepository.createParkingSession(activeRequest).collect { result ->
        when {
          result.hasValue() -> getUserActivity(result.getValue().parkingActionId, activeRequest.getDurationInMinutes())
          result.hasError() -> sendViewEffect(OnDemandResult.Error(result.getError().message))
          result.hasLoading() -> sendViewEffect(OnDemandResult.Loading(result.getLoading()))
        }
      }
    }
  }

  /**
   * Same flow as createParkingSession, but the request carries the digital pay info and goes
   * through the sessions repository.
   */
  private fun createGooglePayParkingSession(digitalPayPaymentInfo: DigitalPayPaymentInfo) {
    viewModelScope.launch {
      val requestV2: OnDemandParkingActiveRequest? = handle[CONFIRMATION_ACTIVE_REQUEST]
      requestV2 ?: return@launch
      val activeRequest = OnDemandParkingActiveRequest.toNewParkingActiveRequest2(requestV2)
      upsertLocation(activeRequest)
      activeRequest.reminder = reminderEnabled.toNewParkingReminder()
      activeRequest.digitalPayPaymentInfo = digitalPayPaymentInfo
      parkingSessionsRepository.createParkingSession(activeRequest).collect { result ->
        when {
          result.hasValue() -> getUserActivity(result.getValue().parkingActionId, activeRequest.getDurationInMinutes())
          result.hasError() -> sendViewEffect(OnDemandResult.Error(result.getError().message))
          result.hasLoading() -> sendViewEffect(OnDemandResult.Loading(result.getLoading()))
        }
      }
    }
  }

  /**
   * The notification is shown as soon as a non-null detail arrives, before the code checks whether
   * it contains any actions.
   */
  fun getUserActivity(parkingActionId: Int, durationInMinutes: Int) {
    viewModelScope.launch {
      onDemandRepository.getActiveSessionDetail(parkingActionId).collect { result ->
        when {
          result.hasValue() -> {
            val action = result.getValue()
            // A null detail is skipped for this emission only, and collection continues with later
            // emissions.
            action ?: return@collect
            parkingNotificationProvider.showNotification(parkingActionId)
            // Only the first action is reported. An empty list gives an error with no message.
            if (action.actions.size > 0) {
              sendViewEffect(
                OnDemandResult.SessionStarted(
                  actionInfo = action.actions.first(),
                  durationInMinutes = durationInMinutes,
                )
              )
            } else {
              sendViewEffect(OnDemandResult.ErrorLoadingNewSession())
            }
          }

          result.hasError() -> sendViewEffect(OnDemandResult.ErrorLoadingNewSession(result.getError().message))
          result.hasLoading() -> sendViewEffect(OnDemandResult.Loading(result.getLoading()))
        }
      }
    }
  }

  private suspend fun fetchBillingMethods() = paymentRepo.getBillingMethods()

  private suspend fun fetchVehicles(): List<Vehicle> = vehicleRepo.getVehicles()

  /**
   * Location is required only when the feature flag is on. No other condition is checked.
   */
  private fun isLocationRequired(): Boolean = parkingLocationFlag


  private suspend fun logStartZoneTransactionEvent(
    zone: Zone,
    priceDetail: PriceDetail,
    hasLocationPermission: Boolean,
    paymentMethod: String,
    vehicleState: String
  ) {
    // Distance comes from the shared helper, using the permission flag and the zone's GPS points.
    val distance = getDistanceFromUserToZone(locationProvider, hasLocationPermission, zone.gpsPoints)
    // The total is rounded up to two decimals, so 4.231 becomes "4.24". A null total becomes the
    // text "null" through the safe call followed by toString.
    val event = StartZoneTransactionEvent(
      parkingAmount = priceDetail.parkingPrice.toString(),
      transactionFee = priceDetail.serviceFee.toString(),
      paymentAmount = priceDetail.totalPrice?.setScale(2, RoundingMode.CEILING).toString(),
      paymentMethod = paymentMethod,
      signageCode = zone.signageCode.toString(),
      parkingType = ParkingType.ZONE.value,
      internalZoneCode = zone.internalZoneCode.toString(),
      zoneLocationName = zone.locationName.toString(),
      supplierId = zone.supplierId.toString(),
      supplierName = zone.supplierName.toString(),
      userDistance = distance,
      vehicleState = vehicleState
    )
    analyticsLogger.logProductWithParams(event)
  }

  private suspend fun emitZonePurchase(
    zone: Zone,
    durationInMinutes: Int,
    parkingStopTimeLocal: String,
    billingMethod: BillingMethod,
    priceDetail: PriceDetail,
    vehicle: Vehicle
  ) {
    // Bundles everything the confirmation screen shows into a single payload sent as DataLoaded.
    val payload = NewOnDemandConfirmationViewPayload(
      zone,
      durationInMinutes,
      parkingStopTimeLocal,
      billingMethod,
      priceDetail,
      vehicle
    )
    sendViewEffect(OnDemandResult.DataLoaded(payload))
  }

  private suspend fun upsertLocation(activeRequest: NewParkingActiveRequest) {
    // With the flag off, the request is sent with whatever coordinates it already has.
    if (!isLocationRequired())
      return

    // If either coordinate is missing, both are replaced. For example, a set lat with a null lon
    // gets both values from the last location. If no last location exists, both stay as they were.
    if ((activeRequest.lat == null) || (activeRequest.lon == null)) {
      val location = locationProvider.getLastLocation2() ?: return
      activeRequest.lat = location.latitude.toString()
      activeRequest.lon = location.longitude.toString()
    }
  }

  private suspend fun checkForDiscountPrice(
    activeRequest: OnDemandParkingActiveRequest,
    discountListString: String,
    vehicle: Vehicle,
    billingMethod: BillingMethod
  ) {
    // Starts another coroutine and returns at once, so Refresh finishes before the price arrives.
    viewModelScope.launch {
      val zone = activeRequest.zone
      zone ?: run {
        sendViewEffect(OnDemandResult.ErrorRestoringState(shouldPopBack = true))
        return@launch
      }
      // The price fetch is skipped only when isStartDuration is exactly false. A null parkInfo
      // compares as false here and goes on to fetch the price.
      val addTimeEnabled = activeRequest.zone?.parkInfo?.isStartDuration == false
      if (addTimeEnabled) {
        // In this path the payload gets an empty PriceDetail, and a missing stop time becomes an
        // empty string.
        emitZonePurchase(
          zone,
          activeRequest.durationInMinutes,
          activeRequest.parkingStopTimeLocal ?: "",
          billingMethod,
          PriceDetail(),
          vehicle
        )
        return@launch
      }
      onDemandRepository
        .getZonePrice(OnDemandParkingActiveRequest.toNewParkingActiveRequest2(activeRequest), zone, discountListString)
        .collect { result ->
          suspend fun onReady(priceDetail: PriceDetail?) {
            // A value whose price is null cancels the screen instead of showing a purchase.
            if (priceDetail == null) {
              sendViewEffect(OnDemandResult.Cancelled)
              return
            }
            emitZonePurchase(
              zone,
              activeRequest.durationInMinutes,
              activeRequest.parkingStopTimeLocal ?: "",
              billingMethod,
              priceDetail,
              vehicle
            )
          }
          when {
            // A null value sends no effect at all, so the screen keeps its last state.
            result.hasValue() -> result.getValue()?.let { onReady(it.price) }
            // A price error also asks the screen to pop back, unlike the session creation errors.
            result.hasError() -> sendViewEffect(OnDemandResult.Error(result.getError().message, shouldPopBack = true))
            result.hasLoading() -> sendViewEffect(OnDemandResult.Loading(result.getLoading()))
          }
        }
    }
  }

  /**
   * SavedStateHandle keys for the request and discount list. LoadInitialData writes them; Refresh
   * and the session creators read them.
   */
  companion object {
    private const val CONFIRMATION_ACTIVE_REQUEST = "CONFIRMATION_ACTIVE_REQUEST"
    private const val CONFIRMATION_ACTIVE_DISCOUNT = "CONFIRMATION_ACTIVE_DISCOUNT"
  }
}
