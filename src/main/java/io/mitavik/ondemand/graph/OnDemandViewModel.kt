/*
 * Keeps the on-demand booking screen state in one MutableStateFlow and offers it read-only through
 * getStateFlow and getState. Every mutator replaces the whole state with a copied value. A usual
 * order is this: initOnDemandSession loads vehicles and billing methods and seeds a zone and the
 * session zone code. Then getZone or fetchZone stores repository zone details, and the setters
 * fill in session fields. After that, getPrice or fetchPrice reads the zone and session and stores
 * pricing and promo codes, and resetSession clears them. getPrice, fetchPrice and getPromoCodes
 * use !! on the zone or zone code, so they throw until one has been stored.
 */
package io.mitavik.ondemand.graph

import androidx.lifecycle.ViewModel
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.NoNetworkException
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.vehicles.VehicleRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import app.zone.DetailedZone
import app.zone.ZoneOptions2

internal class OnDemandViewModel(
    private val onDemandRepo: NewOnDemandRepository,
    private val vehicleRepo: VehicleRepo,
    private val paymentRepo: PaymentRepo,
    initialState: OnDemandGraphViewState = OnDemandGraphViewState.empty(),
) : ViewModel() {
    /**
     * All writes go through update or updateAndGet, which may run their lambda more than once
     * under concurrent writes, so those lambdas must only build a new state.
     */
    private val mutableStateFlow: MutableStateFlow<OnDemandGraphViewState> =
        MutableStateFlow(initialState)

    /**
     * Read-only view of the same flow, handed to observers so they cannot write to it.
     */
    private val stateFlow: StateFlow<OnDemandGraphViewState> = mutableStateFlow

    // Evaluated once against the initial state.
    private val isSessionReady: Boolean =
        getState().currentSession.zoneCode != null && getState().zone != null

    /**
     * A success that is not a List<BillingMethod> gives an empty list. If error is non-null, the
     * result of getBillingMethods replaces it whatever success held.
     */
    private suspend fun fetchPayments(): List<BillingMethod> {
        val paymentMethodResult = paymentRepo.getPaymentMethods()
        var paymentMethods = paymentMethodResult.success as? List<BillingMethod> ?: emptyList()
        if (paymentMethodResult.error != null) {
            paymentMethods =
                paymentRepo.getBillingMethods()
        }
        return paymentMethods
    }

    /**
     * Same fallback as fetchPayments: an error makes vehicleRepo.getVehicles() the result, and a
     * missing or wrongly typed success gives an empty list.
     */
    private suspend fun fetchVehicles(): List<Vehicle> {
        val vehicleResult = vehicleRepo.fetchVehicles()
        var vehicles = vehicleResult.success as? List<Vehicle> ?: emptyList()
        if (vehicleResult.error != null) {
            vehicles = vehicleRepo.getVehicles()
        }
        return vehicles
    }

    /**
     * Puts the new vehicle at index 0 and leaves the session position unchanged; for example [A,
     * B] plus C gives [C, A, B].
     */
    fun addVehicle(vehicle: Vehicle) {
        mutableStateFlow.update { current ->
            val vehicles = getState().vehicles.toMutableList().apply {
                add(0, vehicle)
            }

            current.copy(vehicles = vehicles.toList())
        }
    }

    fun getState(): OnDemandGraphViewState {
        return stateFlow.value
    }

    fun getStateFlow(): StateFlow<OnDemandGraphViewState> {
        return stateFlow
    }

    /**
     * Throws NullPointerException when no zone is stored. The billing method id falls back to 0
     * when none is selected, and isAuthenticated is always true. The response becomes pricingInfo,
     * and its adjustment promo codes, or null when there is no adjustment, replace the session's
     * promo codes.
     */
    suspend fun getPrice(forceRefresh: Boolean) {
        val internalZoneCode = getState().zone!!.internalZoneCode
        val position = getState().currentSession.position
        val duration = getState().currentSession.duration
        val durationOption = getState().currentSession.durationOption
        val paymentMethodId = getState().currentSession.billingMethod?.billingMethodId ?: 0
        val licensePlate = getState().currentSession.licensePlate

        val bookingZoneDetails = onDemandRepo.getZonePrice(
            zoneId = internalZoneCode,
            vehicleId = position,
            durationInMins = duration,
            vehicleTypeId = durationOption,
            quantity = paymentMethodId,
            amenities = null,
            gpsPoints = licensePlate,
            isAuthenticated = true,
        )

        mutableStateFlow.update { current ->
            current.copy(
                currentSession = getState().currentSession.copy(promoCodes = bookingZoneDetails.adjustment?.promoCodes),
                pricingInfo = bookingZoneDetails
            )
        }
    }

    /**
     * Needs currentSession.zoneCode to be set, as initOnDemandSession does; otherwise !! throws
     * before the repository is called.
     */
    @Throws(NoNetworkException::class)
    suspend fun getPromoCodes() {
        val promoCodes = onDemandRepo.getZonePromotions(getState().currentSession.zoneCode!!)
        mutableStateFlow.update { current ->
            current.copy(
                currentSession = getState().currentSession.copy(promoCodes = promoCodes),
            )
        }
    }

    /**
     * A null zoneCode throws at !! before any network call. updateAndGet returns the new state, so
     * the zone returned is the one just stored.
     */
    @Throws(NoNetworkException::class)
    suspend fun getZone(
        zoneCode: String?,
        zoneId: Int,
        locationId: String?,
        signageCode: String?,
        forceRefresh: Boolean
    ): DetailedZone {
        val zone =
            onDemandRepo.getDetailedZone(zoneCode!!, zoneId, locationId, signageCode, forceRefresh)
        return mutableStateFlow.updateAndGet {  current ->
            current.copy(zone = zone)
        }.zone!!
    }

    /**
     * Loads vehicles and payments first, then stores a zone built only from the zone code, the
     * signage code (an empty string when null) and the location name. This replaces any zone
     * stored before.
     */
    suspend fun initOnDemandSession(
        zoneOptions: ZoneOptions2,
        signageCode: String?,
        locationName: String?,
        refreshVehicles: Boolean,
    ) {
        // Runs as its own update, so collectors can see the refreshed vehicles before the zone and
        // zone code arrive.
        updateVehiclesAndPaymentMethods(refreshVehicles)

        mutableStateFlow.update { state ->
            val currentSession = state.currentSession.copy(zoneCode = zoneOptions.zoneCode)
            val zone = DetailedZone(
                internalZoneCode = zoneOptions.zoneCode,
                signageCode = signageCode.orEmpty(),
                locationName = locationName
            )

            state.copy(
                zone = zone,
                currentSession = currentSession,
                accessCodeOption = zoneOptions.accessCodeOption,
                spaceCodeValidation = zoneOptions.spaceCodeValidation
            )
        }
    }

    /**
     * Clears only the promo codes and pricingInfo. The zone, vehicles, billing methods and other
     * session fields stay as they are.
     */
    suspend fun resetSession() {
        mutableStateFlow.update { current ->
            current.copy(
                currentSession = getState().currentSession.copy(promoCodes = null),
                pricingInfo = null
            )
        }
    }

    fun selectBillingMethod(billingMethod: BillingMethod) {
        mutableStateFlow.update { current ->
            current.copy(
                currentSession = getState().currentSession.copy(billingMethod = billingMethod),
            )
        }
    }

    /**
     * durationOption may be null, and getPrice later passes it on as is.
     */
    fun setDuration(duration: Long, durationOption: Int?) {
        mutableStateFlow.update {  current ->
            current.copy(
               currentSession = current.currentSession.copy(duration = duration, durationOption = durationOption)
            )
        }
    }

    fun setGuestPassCode(guestPassCode: String) {
        mutableStateFlow.update {  current ->
            current.copy(
                currentSession = getState().currentSession.copy(guestPassCode = guestPassCode),
            )
        }
    }

    fun setPosition(position: Int) {
        mutableStateFlow.update {  current ->
            current.copy(
                currentSession = current.currentSession.copy(position = position)
            )
        }
    }

    fun setLicensePlate(licensePlate: String?) {
        mutableStateFlow.update {  current ->
            current.copy(currentSession = getState().currentSession.copy(licensePlate = licensePlate))
        }
    }

    /**
     * The list and the position change in one update, so collectors never see the new list paired
     * with the old position.
     */
    fun setVehicles(listOfVehicles: List<Vehicle>, position: Int) {
        mutableStateFlow.update { current ->
            current.copy(
                currentSession = current.currentSession.copy(
                    position = position
                ),
                vehicles = listOfVehicles
            )
        }
    }

    /**
     * With refreshVehicles false nothing is fetched. The state then gets empty vehicle and
     * billing-method lists and a null session billing method, and the current position is kept.
     */
    suspend fun updateVehiclesAndPaymentMethods(refreshVehicles: Boolean): Pair<Int, BillingMethod?> {
        var vehicleId =
            getState().currentSession.position
        var vehicles = emptyList<Vehicle>()
        var billingMethods = emptyList<BillingMethod>()
        var billingMethod: BillingMethod? = null

        if (refreshVehicles) {
            vehicles = fetchVehicles()
            // The first vehicle's id becomes the position; for example, fetched ids [7, 9] give 7.
            // An empty list keeps the previous position.
            vehicleId = vehicles.firstOrNull()?.vehicleId ?: vehicleId
            billingMethods = fetchPayments()
            billingMethod = billingMethods.firstOrNull()
        }

        mutableStateFlow.update { current ->
            current.copy(
                currentSession = current.currentSession.copy(
                    position = vehicleId,
                    billingMethod = billingMethod
                ),
                vehicles = vehicles,
                billingMethods = billingMethods
            )
        }

        // Returns the position and billing method just written, so callers need not read the state
        // again.
        return Pair(vehicleId, billingMethod)
    }

    // [ondemand] members the creation screen calls

    val currentState: OnDemandGraphViewState get() = getState()

    /**
     * Loads the zone for the session's zone code and vehicle (zoneNumber) and stores it, like getZone;
     * the licence plate and space number go with the lookup.
     */
    @Throws(NoNetworkException::class)
    suspend fun fetchZone(
        zoneCode: String,
        zoneNumber: Int,
        licensePlate: String?,
        spaceNumber: String?,
        isLoggedIn: Boolean,
    ): DetailedZone {
        // Arguments go to getDetailedZone in the same positions getZone uses. As in getZone,
        // updateAndGet makes the returned zone the stored one.
        val zone = onDemandRepo.getDetailedZone(zoneCode, zoneNumber, licensePlate, spaceNumber, isLoggedIn)
        return mutableStateFlow.updateAndGet { current -> current.copy(zone = zone) }.zone!!
    }

    /** Prices the current session (see getPrice) as a logged-in or guest user. */
    suspend fun fetchPrice(isLoggedIn: Boolean) {
        // Reads the session once, so every argument comes from the same snapshot; unlike getPrice,
        // the authentication flag comes from isLoggedIn.
        val session = getState().currentSession
        val bookingZoneDetails = onDemandRepo.getZonePrice(
            zoneId = getState().zone!!.internalZoneCode,
            vehicleId = session.position,
            durationInMins = session.duration,
            vehicleTypeId = session.durationOption,
            quantity = session.billingMethod?.billingMethodId ?: 0,
            amenities = null,
            gpsPoints = session.licensePlate,
            isAuthenticated = isLoggedIn,
        )
        // Builds from current rather than the earlier snapshot, so session changes made during the
        // network call are kept.
        mutableStateFlow.update { current ->
            current.copy(
                currentSession = current.currentSession.copy(promoCodes = bookingZoneDetails.adjustment?.promoCodes),
                pricingInfo = bookingZoneDetails
            )
        }
    }
}
