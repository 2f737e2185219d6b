/*
 * Holds the state of an on-demand parking purchase and of the signed-in account for the screens
 * that share this view model, and passes their requests to the repositories. The mutable
 * NewParkingActiveRequest is the central record. setVehicle, setBillingMethod,
 * getSelectedDiscounts, resetModelForZone and applyRequestDefaults write into it, while
 * getZonePrice and confirmReservation read it or the cached selection. Some network calls go
 * straight to a repository with the caller's callback. Others run on Dispatchers.IO in
 * viewModelScope and switch to Dispatchers.Main before a handler function reports the result, so
 * those callbacks run on the main thread. networkConfig's sign-in state chooses between
 * authenticated and unauthenticated endpoints, and logout clears stored account data before it
 * resets the request and the selection.
 */
package com.mitavik.android.client

import app.analytics.AnalyticsHub
import app.analytics.AnalyticsSink
import android.app.Application
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Patterns
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.callbacks.AccountListener
import app.callbacks.ActionInfoCallback
import app.callbacks.ParkingSessionCallback
import app.callbacks.MultipleZoneCallback
import app.callbacks.OperationCallback
import app.callbacks.ParkingZonePriceCallback
import app.callbacks.PromotionCodeCallback
import app.callbacks.PromotionCodesCallback
import app.callbacks.ReservationVenueListener
import app.callbacks.ResponseBodyCallback
import app.callbacks.SimpleCallback
import app.callbacks.ZoneDetailCallback
import app.callbacks.ZoneListCallback
import app.callbacks.ZoneOptionsCallback
import com.google.gson.Gson
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.api.repo.AmenityRestrictionRepo
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.MitaVikRepo.Companion.ActiveParkingPromotionCallback
import com.mitavik.android.client.api.repo.MitaVikRepo.Companion.FavoriteZonesCallback
import com.mitavik.android.client.api.repo.MitaVikRepo.Companion.OrderLotEventCallback
import com.mitavik.android.client.api.repo.MitaVikRepo.Companion.ReservationCreateSessionCallback
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.api.repo.PreferredMemberRepo
import com.mitavik.android.client.api.repo.RegistrationRepo
import com.mitavik.android.client.database.history.HistoryRepository
import com.mitavik.android.client.database.history.MitavikRoomDatabase
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.android.client.utils.MapItem
import com.mitavik.location.PMLocationProvider
import com.mitavik.location.fusedLocationFlow
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.api.ZoneOptions
import com.mitavik.ondemand.legacy.api.ZoneResponse
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import app.sessions.SessionDataSourceFactory
import events.LoginCodeEvent
import events.LoginStartEvent
import events.LoginSuccessEvent
import events.MagicLinkCodeEvent
import events.MagicLinkStartEvent
import events.MagicLinkSuccessEvent
import analytics.events3.StopSessionEvent
import io.mitavik.api.config.getRedactedRefreshToken
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.APIResult
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.payments.PaymentRepoProvider
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.user.shared.delegates.ThreadSafeTokenTimeRefreshThrottler
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.loading.LoadingResult
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.parking.notifications.NetworkUtils
import app.prefs.PreferencesStore
import security.KeyStoreUtil
import account.LegacyAccount

/**
 * An AndroidViewModel, so it receives the Application that its repositories, preference stores and
 * location flow need. Each repository is built once per instance in the field initializers, which
 * run in declaration order, interleaved with the init block.
 */
@StabilityInferred(parameters = 0)
class ParkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the encrypted DEVICE_TOKEN value that getDeviceToken reads and the mobile number that
     * accountDetails reports. getSecondaryStorage also returns this instance.
     */
    private val storage = PreferencesStore(application)
    /**
     * Decrypts the DEVICE_TOKEN value in getDeviceToken; it is given the Application so it can
     * reach the platform key store.
     */
    private val tokenCipher = KeyStoreUtil(application)

    /**
     * JvmField exposes this LiveData to Java callers as a plain public field with no getter, and
     * the reference itself can be reassigned.
     */
    @JvmField
    var message = MutableLiveData<String>()
    /**
     * The venue event, lot and reservation detail start as empty objects rather than null, so
     * readers get a non-null value until a setter runs. resetState sets the event and the lot to
     * null.
     */
    private var venueEvent: VenueEvent? = VenueEvent()
    private var venueEventLot: VenueEventLot? = VenueEventLot()
    private var reservationVenueDetail: ReservationVenueDetailResponse? = ReservationVenueDetailResponse()
    private var userLocation: MutableLiveData<Location> = MutableLiveData()
    private var lastLocation: MutableLiveData<Location> = MutableLiveData()
    private var zoneResponse: MutableLiveData<ZoneResponse> = MutableLiveData()
    /**
     * getVenueLotDetails hands this LiveData to the repository, which fills it.
     * getVenueLotDetailLive returns the same object, so its observers see each lot detail the
     * repository delivers.
     */
    private var venueLotDetail: MutableLiveData<VenueLotDetailResponse> = MutableLiveData()
    /**
     * True while the merged-accounts prompt should show. checkMergedAccountsPrompt raises it from
     * remote config and clearMergedAccountsPrompt lowers it, and outside code reads it only
     * through loginStateFlow.
     */
    private val loginState = MutableStateFlow(false)
    val loginStateFlow: StateFlow<Boolean> = loginState.asStateFlow()

    /**
     * invalidateSource invalidates this factory's current data source. When no source has been
     * created yet, the safe call makes that a no-op.
     */
    private val dataSourceProvider = SessionDataSourceFactory(application)
    /**
     * The analytics hub that startMagicLinkLogin, loginWithCode and loginUser log to.
     * logStopParkingSession and logViewScreenEvent instead log to the sink their caller passes.
     */
    private val analytics = AnalyticsHub

    /**
     * Starts as an empty Zone. setZone also caches that zone's payment options, and resetRequest
     * puts a new empty Zone in place.
     */
    private var zone: Zone? = Zone()
    /**
     * The purchase being assembled. setActiveRequest and resetRequest replace the whole object, so
     * a reference that getActiveRequest returned earlier no longer reaches the one this view model
     * uses. The cached vehicle and billing method are not copied into a replacement until
     * applyRequestDefaults, setVehicle or setBillingMethod runs.
     */
    private var activeRequest: NewParkingActiveRequest = NewParkingActiveRequest()
    /**
     * Never reassigned here. getExtensionRequest and parkingSession both return this same
     * instance, so changes made through either one are visible through the other.
     */
    private var extensionRequest: ParkingExtensionRequest = ParkingExtensionRequest()

    private var flagLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The selected vehicle and billing method. setVehicle and setBillingMethod also copy their ids
     * into activeRequest. Both are null after resetState.
     */
    private var vehicle: Vehicle? = null
    private var billingMethod: BillingMethod? = null

    /**
     * Written only by setTokenRefreshing.
     */
    private var tokenRefreshing = false
    /**
     * Epoch milliseconds written by setStartTime; 0 until then.
     */
    private var startTime: Long = 0
    /**
     * Epoch milliseconds from System.currentTimeMillis, taken when recordSessionStart runs; 0
     * until then.
     */
    private var sessionTimestamp: Long = 0
    /**
     * Set through setRefreshAttempted and by the token refresh helper. isRefreshAttempted resets
     * it to false whenever the access token is not expired, so a true value does not outlast a
     * fresh token.
     */
    internal var refreshAttempted = false
    /**
     * The latest fix written by the location helper. applyCurrentLocation copies it into a request
     * that lacks coordinates. It stays null until the first fix arrives, and for the whole life of
     * the instance if the location flag was off at construction.
     */
    internal var lastKnownLocation: Location? = null

    private var mapItem: MapItem? = null

    /**
     * Follows whichever of setZone, setReservationZone or setPaymentOptions ran last.
     * setReservationZone(null) sets it to null.
     */
    private var paymentOptions: PaymentOptionsResponse? = null
    private var reservationZone: ReservationZone? = null
    private var actionInfo: ActionInfo?= null
    /**
     * The connectivity status built here is passed to registrationRepo; getActiveSessions checks
     * the connectivity manager below before it calls the network.
     */
    private val connectivityStatus = DefaultNetworkModule.createConnectivityStatus(application)
    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The source of sign-in state, access-token expiry and the PM auth token that isLoggedIn,
     * isAccessTokenExpired and hasPmAuthToken read.
     */
    internal val networkConfig = DefaultNetworkModule.getNetworkConfigProvider(application)
    private val gson = Gson()
    private val mitaVikRepo = MitaVikRepo(application)
    private val parkingSessionsRepository = OnDemandInjectorUtils.getParkingSessionsRepo(application)
    internal val userRepo = UserRepo.create(application)
    private val registrationRepo = RegistrationRepo(application, connectivityStatus, gson)
    private val amenityRestrictionRepo = AmenityRestrictionRepo(application)
    private val parkingSessionRepo = ParkingSessionRepo(application)
    private val preferredMemberRepo = PreferredMemberRepo(application)
    internal val identityRepo = IdentityRepo.create(application)
    internal val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(application)
    internal val paymentRepo = PaymentRepoProvider.createPaymentRepo(application)

    /**
     * The promotion codes chosen for the current purchase. setPromotionCodes stores the caller's
     * list by reference, and getPromotionCodes returns that same list, so a change made through
     * either reference shows in the other.
     */
    private var promotionCodes: ArrayList<PromotionCode> = arrayListOf()

    companion object {
        /** The preference key of the stored (encrypted) email verification device token. */
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
    }

    /**
     * Written only by setDisplayText.
     */
    private var displayText: String = ""
    /**
     * Must be set by initializeHistory, rebuildHistory or setHistoryPagedList before
     * getHistoryPagedList runs. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var historyPagedListData: LiveData<PagedList<ActionInfo>>
    private var historyRepository: HistoryRepository
    private var secondaryStorage = PreferencesStore(application)

    /**
     * Starts location collection only when the flag is on at construction, and later changes to
     * the flag do not affect this instance. The history repository is built on the Room cache DAO
     * here, so it exists before any history method runs.
     */
    init {
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.PARKING_LOCATION_ENABLED)) {
            updateCurrentLocation()
        }
        val dao = MitavikRoomDatabase.getDatabase(application).cacheDao()
        historyRepository = HistoryRepository(dao)
    }

    /**
     * Treats the expiration as epoch milliseconds and compares it with the current time. A missing
     * token or a missing expiration counts as not expired. For example, an expiration of 1000 at
     * time 2000 gives true, while a null expiration gives false.
     */
    private fun isAccessTokenExpired(): Boolean {
        val tokenExpiration = networkConfig.accessToken?.expiration
        val currentTime = System.currentTimeMillis()
        return tokenExpiration != null && tokenExpiration < currentTime
    }


    /**
     * Calls the server logout first and keeps its result. It then clears local history, billing
     * data, users and vehicles, logs out networkConfig, resets the request and the selection, and
     * only after all of that reports to the callback on the main thread. The local clearing does
     * not depend on the result, so a failed server call still clears the local data.
     */
    fun logout(logoutCallback: ResponseBodyCallback? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = registrationRepo.logout()
            clearHistory()
            paymentRepo.clearBillingData()
            userRepo.clearUsers()
            vehicleRepo.logout()
            networkConfig.logout()
            resetRequest()
            resetState()
            withContext(Dispatchers.Main) {
                handleLogoutResult(result, logoutCallback)
            }
        }
    }

    /**
     * distinctUntilChanged drops a fix equal to the one before it. collectLatest cancels the
     * handling of an older fix when a newer one arrives. Collection lasts until viewModelScope is
     * cancelled.
     */
    private fun updateCurrentLocation() {
        viewModelScope.launch(Dispatchers.IO) {
            fusedLocationFlow(getApplication<Application>()).distinctUntilChanged().collectLatest { location ->
                updateCurrentLocation(this@ParkViewModel, location)
            }
        }
    }

    /**
     * Fills in coordinates only when either one is missing, and then overwrites both. A request
     * that has lat but a null lon therefore gets both values from the last fix. With no fix yet,
     * the request is left unchanged.
     */
    private fun applyCurrentLocation(request: NewParkingActiveRequest) {
        val currentLocation = lastKnownLocation ?: return
        if (request.lat == null || request.lon == null) {
            request.lat = currentLocation.latitude.toString()
            request.lon = currentLocation.longitude.toString()
        }
    }

    fun gallaRo(internalZoneCode: String, zoneNickname: String, genericCallback: SimpleCallback) {
        mitaVikRepo.gallaRo(internalZoneCode, zoneNickname, genericCallback)
    }



    /**
     * Reads the sign-in state once at the start of the coroutine and keeps it. The later cast and
     * the choice of handler therefore always match the endpoint that was actually called.
     */
    fun getZonePrice(
        internalZoneCode: String,
        timeBlockUnit: TimeBlock.TimeBlockUnit,
        timeBlockQuantity: String,
        spaceNumber: String,
        selectedDiscounts: String,
        timeBlockId: String,
        selectedBillingMethodId: String,
        selectedVehicleId: String,
        accessCode: String,
        priceError: String,
        zonePriceListener: ParkingZonePriceCallback
    ) {

        viewModelScope.launch(Dispatchers.IO) {

            val loggedIn = isLoggedIn()
            val result = if (loggedIn) {
                // internalVehicleRecord is written even when no vehicle is cached. The vehicle and
                // billing ids are overwritten only when a value exists, and the repository call
                // still uses the ids passed in as arguments.
                activeRequest.internalVehicleRecord = vehicle
                vehicle?.let { activeRequest.vehicleId = it.vehicleId }
                billingMethod?.let { activeRequest.selectedBillingMethodId = it.billingMethodId }

                mitaVikRepo.getZonePrice(
                    internalZoneCode,
                    timeBlockUnit,
                    timeBlockQuantity,
                    spaceNumber,
                    selectedDiscounts,
                    timeBlockId,
                    selectedBillingMethodId,
                    selectedVehicleId,
                    accessCode
                )
            }
            else {
                mitaVikRepo.getZoneUnauthPrice(
                    internalZoneCode,
                    timeBlockUnit,
                    timeBlockQuantity,
                    spaceNumber,
                    selectedDiscounts,
                    timeBlockId,
                    selectedBillingMethodId,
                    selectedVehicleId,
                    accessCode
                )
            }
            withContext(Dispatchers.Main) {
                // The two branches return different APIResult types, so result has a loose type
                // here. Reusing loggedIn instead of calling isLoggedIn again keeps each cast
                // matched to the branch taken, even if the sign-in state changed during the call.
                @Suppress("UNCHECKED_CAST")
                if (loggedIn) handleZonePriceResult(result as APIResult<ParkingZonePriceResponse>, zonePriceListener, priceError)
                else handleZonePriceUnauthResult(result as APIResult<ParkingZonePriceUnauthenticatedResponse>, zonePriceListener, priceError)
            }
        }
    }

    /**
     * Fetches the identity triple on IO and emits it once when the LiveData first becomes active.
     */
    fun fetchIdentifyInfo(): LiveData<Triple<Boolean, Boolean, Boolean>> = liveData {
        withContext(Dispatchers.IO) {
            identityRepo.fetchUserValues()
        }.let { emit(it) }
    }

    fun getZoneByVehicle(
        vehicleId: Int,
        internalZoneCode: String,
        spaceNumber: String,
        accessCode: String,
        zoneQueryCallback: ZoneDetailCallback
    ) {
        // The sign-in state chooses the repository endpoint, and both paths report to the same
        // callback.
        if (!isLoggedIn()) {
            mitaVikRepo.getZoneByVehicleUnauthenticated(internalZoneCode, vehicleId, spaceNumber, accessCode, zoneQueryCallback)
        } else {
            mitaVikRepo.getZoneByVehicle(internalZoneCode, vehicleId, spaceNumber, accessCode, zoneQueryCallback)
        }
    }

    /**
     * A suspend form of fetchIdentifyInfo. onMagicLinkLoginResult uses it to build the navigation
     * triple.
     */
    suspend fun getIdentifyInfo(): Triple<Boolean, Boolean, Boolean> {
        return identityRepo.fetchUserValues()
    }

    fun invalidateSource() = dataSourceProvider.sourceLiveData.value?.invalidate()

    /**
     * Builds a new payment repository for each call instead of using the paymentRepo field, and
     * emits a single APIResult.
     */
    fun getVenueLotPaymentOptions(lotId: String): LiveData<APIResult<PaymentOptionsResponse>> = liveData {
        val paymentRepo = PaymentRepoProvider.createPaymentRepo(getApplication())
        val payOptionsResponse = paymentRepo.getVenueLotPaymentOptions(lotId)
        emit(payOptionsResponse)
    }

    //region ACCOUNT
    fun isLoggedIn(): Boolean = networkConfig.isLoggedIn()


    fun getAccountIdentification(listener: AccountListener) {
        mitaVikRepo.getAccountIdentification(listener)
    }

    fun isLoggedOut(): Boolean {
        return !networkConfig.isLoggedIn()
    }

    fun loadAccountIdentification(accountIdentificationListener: PreferredMemberRepo.AccountIdentificationListener) {
        preferredMemberRepo.getAccountIdentification(accountIdentificationListener)
    }

    fun getActionInfo(): ActionInfo?{
        return actionInfo
    }

    fun checkMergedAccountsPrompt() {
        // Only the exact string "true" raises the flag. Any other value leaves the flag as it is,
        // so a true set earlier stays true.
        if (ConfigBehavior.getString(StringFields.SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT) == "true") {
            loginState.value = true
        }
    }

    fun clearMergedAccountsPrompt() {
        // Overrides the config value with an empty string, so the next checkMergedAccountsPrompt
        // call does not raise the prompt again.
        ConfigBehavior.setStringOverride(StringFields.SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT, "")
        loginState.value = false
    }

    /**
     * Joins the promo codes with commas and skips null codes, so codes A, null and B give "A,B".
     * An empty list gives the {NONE} marker, while a non-empty list whose codes are all null gives
     * an empty string. Either result is also stored in activeRequest.selectedDiscounts.
     */
    fun getSelectedDiscounts(): String {
        val discounts = if (promotionCodes.isNotEmpty()) {
            TextUtils.join(",", promotionCodes.mapNotNull { it.promoCode })
        } else {
            "{NONE}"
        }
        activeRequest.selectedDiscounts = discounts
        return discounts
    }

    fun loadPromotions(promotionListCallback: PromotionCodesCallback) {
        mitaVikRepo.loadPromotions(promotionListCallback)
    }

    fun getPromotionCodes(): ArrayList<PromotionCode> = promotionCodes

    fun loadZonePromotions(internalZoneCode: String, promotionListCallback: PromotionCodesCallback) {
        // Loads the zone's promotions on IO and hands the result to its handler on the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            val promotionCodesResult = mitaVikRepo.loadZonePromotions(internalZoneCode)
            withContext(Dispatchers.Main) {
                handleZonePromotionsResult(promotionCodesResult, promotionListCallback)
            }
        }
    }

    // endregion

    //region Parking Zone

    fun getActiveRequest(): NewParkingActiveRequest = activeRequest

    /**
     * With the flag on, one extra zone-options call supplies the session type, and a missing or
     * failed value falls back to Unknown. Each field is converted with toString on a nullable
     * value, so a missing zone is logged as the text "null". The same applies to the zone code
     * passed to getZoneOptions.
     */
    fun logStopParkingSession(parkingSession: ActionInfo?, analyticsLogger: AnalyticsSink, remainingTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            var durationType = "Unknown"
            if (ConfigBehavior.isFeatureEnabled(FeatureFlags.API_CALL_FOR_STOP_SESSION_EVENT)) {
                val result = mitaVikRepo.getZoneOptions(parkingSession?.zone?.internalZoneCode.toString())
                durationType = result.success?.zoneDurationType ?: "Unknown"
            }
            analyticsLogger.logProductWithParams(
                StopSessionEvent(
                remainingDurationInMins = remainingTime.toString(),
                internalZoneCode = parkingSession?.zone?.internalZoneCode.toString(),
                signageCode = parkingSession?.zone?.signageCode.toString(),
                zoneLocationName = parkingSession?.zone?.locationName.toString(),
                sessionType = durationType,
                supplierId = parkingSession?.zone?.supplierId.toString(),
                supplierName = parkingSession?.zone?.supplierName.toString(),
                paymentMethod = billingMethod?.billingType.toString()
            )
            )
        }
    }

    //ACTIVE SESSION
    fun getActiveSessionDetail(sessionUid: Int, parkingSessionListener: ParkingSessionRepo.ParkingSessionListener) {
        parkingSessionRepo.getActiveSessionDetail(sessionUid, parkingSessionListener)
    }

    fun logViewScreenEvent(analyticsLogger: AnalyticsSink, zone: Zone, locationProvider: PMLocationProvider, isEmbeddedFlow: Boolean){
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the view-screen analytics helper on IO with this view model, so its location
            // and zone lookups stay off the main thread.
            logViewScreenEventAnalytics(locationProvider, isEmbeddedFlow, zone, analyticsLogger, this@ParkViewModel)
        }

    }


    //END OF ACTIVE SESSION

    fun getActiveSessions(parkingSessionListener: ParkingSessionCallback, connectionError: String) {
        // Checks connectivity before calling. Being offline and an exception from the call both
        // report connectionError, each through its own error helper. Every outcome reaches the
        // listener on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            if (NetworkUtils.isConnected(connectivityManager)) {
                try {
                    val parkingSessionList = mitaVikRepo.getActiveSessions()
                    withContext(Dispatchers.Main) {
                        handleActiveSessionsResult(parkingSessionList, parkingSessionListener)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        reportSessionErrorFirst(parkingSessionListener, connectionError)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    reportSessionErrorThird(parkingSessionListener, connectionError)
                }
            }
        }
    }

    fun getAmenitiesAndRestrictions(
        supplierId: String,
        internalZoneCode: String,
        amenitiesRestrictionsCallback: AmenityRestrictionRepo.AmenitiesRestrictionsCallback
    ) {
        amenityRestrictionRepo.getAmenitiesAndRestrictions(
            supplierId,
            internalZoneCode,
            amenitiesRestrictionsCallback
        )
    }

    fun getBookReservationZone(
        internalZoneCode: String,
        startDate: String,
        endDate: String,
        listener: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        // Signed-in users get the authenticated reservation endpoint and everyone else gets the
        // unauthorized one, with the same arguments and listener.
        if (isLoggedIn()) {
            mitaVikRepo.getBookReservationZone(
                internalZoneCode,
                startDate,
                endDate,
                listener
            )
        } else {
            mitaVikRepo.getUnauthorizedBookReservationZone(
                internalZoneCode,
                startDate,
                endDate,
                listener
            )
        }
    }

    fun getVenueLotDetailLive(): MutableLiveData<VenueLotDetailResponse> {
        return venueLotDetail
    }

    fun getReservationZone(): ReservationZone? {
        return reservationZone
    }

    /**
     * Passes the magic token together with the forgot-password device token from remote config,
     * which is empty after clearForgotPasswordDeviceToken.
     */
    fun observeMagicTokenLogin(magicToken: String): Flow<LoadingResult<LegacyAccount>> =
        userRepo.magicTokenLoginFlow(magicToken, getForgotPasswordDeviceToken())

    /** The deep link ZoneActivity hands to the map screen; the map clears it once handled. */
    val deepLink = MutableLiveData<String>()

    /**
     * Created with no replay and no buffer. A value emitted while nothing collects
     * postMagicLinkNavigation is lost, and emit suspends until the active collectors have received
     * it.
     */
    private val magicLinkNavigation = MutableSharedFlow<Triple<Boolean, Boolean, Boolean>>()
    /** After a magic-link sign-in in the post-magic-link flow: whether the account has a vehicle, a payment, … */
    val postMagicLinkNavigation: SharedFlow<Triple<Boolean, Boolean, Boolean>> = magicLinkNavigation

    /**
     * Checks for a value, then an error, then an exception, and acts only on the first one that
     * holds. A value logs the login success and, in the post-magic-link flow, emits the identity
     * triple. An error logs its code, and an exception logs its message or an empty code when the
     * message is null.
     */
    suspend fun onMagicLinkLoginResult(result: LoadingResult<LegacyAccount>, isPostMagicLink: Boolean, loginToken: String) {
        when {
            result.hasValue() -> {
                loginUser(result.getValue())
                if (isPostMagicLink) magicLinkNavigation.emit(getIdentifyInfo())
            }
            result.hasError() -> loginWithCode(code = result.getError().code)
            result.hasException() -> loginWithCode(code = result.getException().message ?: "")
        }
    }

    fun getZone(): Zone? = zone

    suspend fun getDefaultVehicle(): Vehicle? {
        return vehicleRepo.getDefaultVehicle()
    }

    /**
     * Fails at once on the calling thread with "Missing credentials" when either stored value is
     * null, although empty strings pass this check. Otherwise it collects the OAuth credential
     * login flow on IO into a collector that holds the callback and this view model.
     */
    fun migrateLegacyToSSO(callback: SimpleCallback) {
        val username = userRepo.authDataVault.username
        val password = userRepo.authDataVault.password

        if (username == null || password == null) {
            callback.onError("Missing credentials")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            userRepo.credentialOAuthLoginFlow(username, password).collect(LegacyToSsoCollector(callback, this@ParkViewModel))

        }
    }

    fun orderEventReservation(
        eventLotReservationRequest: EventLotReservationRequest,
        orderLotEventCallback: OrderLotEventCallback
    ) {
        mitaVikRepo.orderEventReservation(eventLotReservationRequest, orderLotEventCallback)
    }


    fun getForgotPasswordDeviceToken(): String {
        // Read from remote config on each call. clearForgotPasswordDeviceToken overrides the value
        // with an empty string.
        return ConfigBehavior.getString(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN)

    }

    /**
     * Replaces the paged-list LiveData with a new object. Observers of the object returned earlier
     * by getHistoryPagedList must observe again. The boundary callback receives this view model so
     * it can load more pages.
     */
    fun rebuildHistory() {
        setHistoryPagedList(
            historyRepository.rebuildHistory()
                .setBoundaryCallback(historyRepository.buildHistoryBoundaryCallback(this))
                .build()
        )
    }

    fun getReservationVenueDetail(eventId: Int, eventVenueDetailCallback: ReservationVenueListener) {
        mitaVikRepo.getReservationVenueDetail(eventId, eventVenueDetailCallback)
    }

    fun refreshToken():  LiveData<RefreshedTokenResult> = liveData {
        // Attempts a refresh only when all four conditions hold: signed in, no PM auth token,
        // access token expired, and the throttler allows it. For example, a signed-in user with an
        // expired token but a PM token present gets DID_NOT_ATTEMPT, and refreshAttempted is reset
        // to false.
        if (isLoggedIn() && !hasPmAuthToken() && isAccessTokenExpired() && ThreadSafeTokenTimeRefreshThrottler.canAttemptTokenRefresh()) {
            // The refresh runs on IO and emits through the liveData scope passed to the helper, so
            // the helper decides which RefreshedTokenResult observers see.
            withContext(Dispatchers.IO) { refreshTokenForLiveData(this@ParkViewModel, this@liveData) }
        } else {
            emit(RefreshedTokenResult.DID_NOT_ATTEMPT)
            setRefreshAttempted(false)
        }
    }

    fun getReservationVenueDetailResponse(): ReservationVenueDetailResponse? {
        return reservationVenueDetail
    }



    /**
     * Clears the space number and access code from the previous zone. It reselects the default
     * vehicle and the billing method that findLowestEffectiveOrder picks from the non-null
     * methods, where a null list counts as empty. It then sets the zone code and the
     * space-validation flag. The setters copy the chosen ids into activeRequest.
     */
    suspend fun resetModelForZone(model: ZoneOptions) {
        activeRequest.spaceNumber = ""
        activeRequest.accessCode = ""
        setVehicle(getDefaultVehicle())
        setBillingMethod(BillingMethodQueries.findLowestEffectiveOrder(getBillingMethods().orEmpty().filterNotNull()))
        activeRequest.internalZoneCode = model.internalZoneCode
        activeRequest.isSpaceValidation = model.spaceValidationFlag
    }

    fun getExtensionRequest(): ParkingExtensionRequest {
        return extensionRequest
    }



    fun resetPassword(emailAddress: String, forgotPasswordCallback: OperationCallback) {
        // Validates the address with Android's email pattern on the calling thread. An invalid
        // address reports the error string resource id and sends no request.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            forgotPasswordCallback.onError(R.string.error_invalid_mitavik_email)
        } else {
            registrationRepo.resetPassword(emailAddress, forgotPasswordCallback)
        }
    }

    fun getGallaRo(internalZoneCode: String, favoriteZonesCallback: FavoriteZonesCallback) {
        mitaVikRepo.getGallaRo(internalZoneCode, favoriteZonesCallback)
    }

    fun startMagicLinkLogin() {
        // The magic-link flag decides which start event is logged. Both events carry the
        // magic-link login method.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            analytics.logProductWithParams(

                MagicLinkStartEvent(
                loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value
            )
            )
        }else{
            analytics.logProductWithParams(
                LoginStartEvent(loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value
            ))
        }

    }

    fun getFavoriteZones(favoriteZonesCallback: FavoriteZonesCallback) {
        mitaVikRepo.getFavoriteZones(favoriteZonesCallback)
    }

    fun loginWithCode(code:String){
        // The same flag decides between the magic-link and the plain login-code event, and both
        // carry the code and the magic-link method.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            analytics.logProductWithParams(MagicLinkCodeEvent(
                loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value,
                code = code

            )
            )
        }else{
            analytics.logProductWithParams(
                LoginCodeEvent(
                    code = code,
            loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value
            ))
        }

    }


    fun getFlagLiveData(): MutableLiveData<Boolean> {
        return flagLiveData
    }

    fun loginUser(userEntity: LegacyAccount) {
        // Only the event logged with the flag off includes the user's email and the redacted
        // refresh token from userRepo's network config.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            analytics.logProductWithParams(

                MagicLinkSuccessEvent(

                loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value,


            ))
        }else{
            analytics.logProductWithParams(LoginSuccessEvent(
                loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value,
            email =  userEntity.email.toString(),
            refreshToken = userRepo.networkConfig.getRedactedRefreshToken()


            ))
        }

    }

    fun getHistoryPagedList(): LiveData<PagedList<ActionInfo>> {
        // Throws UninitializedPropertyAccessException unless one of the history builders has run
        // first.
        return historyPagedListData
    }
 fun setActionInfo(actionInfo: ActionInfo?) {
        this.actionInfo = actionInfo
    }
    fun getSessionTimestamp(): Long {
        return sessionTimestamp
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    fun setPromotionCodes(codes: ArrayList<PromotionCode>) {
        promotionCodes = codes
    }

    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Replaces the request that every other method writes into. The cached vehicle and billing
     * method reach the new request only through applyRequestDefaults or the setters.
     */
    fun setActiveRequest(activeRequest: NewParkingActiveRequest) {
        this.activeRequest = activeRequest
    }

    fun getMapItem(): MapItem? {
        return mapItem
    }

    fun setReservationZone(reservationZone: ReservationZone?) {
        // Takes the payment options from the reservation's parkInfo. A null reservation, or one
        // without parkInfo, leaves paymentOptions null.
        paymentOptions = reservationZone?.parkInfo?.paymentOptions
        this.reservationZone = reservationZone
    }


    fun getNotificationSettings(notificationSettings: RegistrationRepo.NotificationSettingsListener) {
        registrationRepo.getNotificationSettings(notificationSettings)
    }





    /**
     * Overwrites paymentOptions even when the zone has no parkInfo, in which case the cached
     * options become null.
     */
    fun setZone(zone: Zone) {
        // extract payment options
        paymentOptions = zone.parkInfo?.paymentOptions
        this.zone = zone
    }


    fun getPastSessions(historyAmount: Int, daysBack: Int, parkingSessionListener: ParkingSessionRepo.ParkingSessionListener) {
        parkingSessionRepo.getPastSessions(historyAmount, daysBack, parkingSessionListener)
    }

    /**
     * Copies the cached vehicle's id, state and VRN, and the billing method id, into
     * activeRequest. A null selection leaves the matching fields unchanged. This is how a request
     * from setActiveRequest or resetRequest receives the current selection.
     */
    fun applyRequestDefaults() {
        vehicle?.let {
            activeRequest.vehicleId = it.vehicleId
            activeRequest.vehicleVrnState = it.state
            activeRequest.vehicleVrn = it.vrn
        }

        billingMethod?.let {
            activeRequest.selectedBillingMethodId = it.billingMethodId
        }
    }

    /**
     * Builds its own payment repository, like getVenueLotPaymentOptions, and emits one result.
     */
    fun getPaymentMethods(): LiveData<APIResult<List<BillingMethod>>> = liveData {
        val paymentRepo = PaymentRepoProvider.createPaymentRepo(getApplication())
        val payMethodsResult = paymentRepo.getPaymentMethods()
        emit(payMethodsResult)
    }

    fun setReservationVenueDetail(reservationVenueDetail: ReservationVenueDetailResponse?) {
        this.reservationVenueDetail = reservationVenueDetail
    }

    /**
     * Observers of the previous LiveData keep that object and do not see this one.
     */
    fun setHistoryPagedList(historyPagedList: LiveData<PagedList<ActionInfo>>) {
        this.historyPagedListData = historyPagedList
    }

    /** When the history tab last received its list (0 = never). */
    private var historyRefreshTime = 0L

    /**
     * Returns 0 until setLastRefreshTime stores a time.
     */
    fun lastRefreshTime(): Long = historyRefreshTime

    fun setLastRefreshTime(time: Long) {
        historyRefreshTime = time
    }

    /** History is kept per account, so only a signed-in user has any. */
    fun hasHistorySessions(): Boolean = isLoggedIn()

    fun setTokenRefreshing(tokenRefreshing: Boolean) {
        this.tokenRefreshing = tokenRefreshing
    }

    fun getPaymentOptions(): PaymentOptionsResponse? = paymentOptions

    fun getSecondaryStorage(): PreferencesStore = storage

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getPreferredMembershipBenefits(listener: PreferredMemberRepo.PreferredMembershipBenefitsListener) {
        preferredMemberRepo.getPreferredMembershipBenefits(listener)
    }

    fun setMapItem(mapItem: MapItem?) {
        this.mapItem = mapItem
    }

    /**
     * May return null, or a list containing null entries. resetModelForZone filters both out
     * before it picks a method.
     */
    suspend fun getBillingMethods(): List<BillingMethod?>? {
        return paymentRepo.getBillingMethods()
    }

    fun setNotificationSetting(setting: ReminderValueSettings, genericListener: RegistrationRepo.GenericListener) {
        registrationRepo.setNotificationSetting(setting, genericListener)
    }

    suspend fun getVehicles(): List<Vehicle?>? {
        return vehicleRepo.getVehicles()
    }


    fun setPaymentOptions(paymentOptions: PaymentOptionsResponse?) {
        this.paymentOptions = paymentOptions
    }

    fun getBillingMethod(): BillingMethod? = billingMethod

    fun setDisplayText(displayText: String) {
        this.displayText = displayText
    }

    fun getVehicle(): Vehicle? {
        return vehicle
    }

    /**
     * Copies the id into activeRequest before storing the method. A null clears the cached method
     * but leaves the old id in activeRequest.
     */
    fun setBillingMethod(billingMethod: BillingMethod?) {
        billingMethod?.let { activeRequest.selectedBillingMethodId = it.billingMethodId }
        this.billingMethod = billingMethod
    }

    fun getVenueEvent(): VenueEvent? = venueEvent

    /**
     * Copies the vehicle id into activeRequest. A null clears the cached vehicle but leaves the
     * old vehicleId in activeRequest.
     */
    fun setVehicle(vehicle: Vehicle?) {
        vehicle?.let { activeRequest.vehicleId = it.vehicleId }
        this.vehicle = vehicle
    }

    fun getVenueEventLot(): VenueEventLot? = venueEventLot

    fun setVenueEvent(venueEvent: VenueEvent?) {
        this.venueEvent = venueEvent
    }

    override fun onCleared() {
        super.onCleared()
        if (isLoggedOut()) {
            logout()
        }
    }
    fun addActiveParkingPromotionCode(
        id: Int,
        promoCode: String,
        appliedDiscounts: ArrayList<String>,
        genericCodeCallback: ActiveParkingPromotionCallback
    ) {
        // Sends the promotion request on IO and delivers the response to its handler on the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            val response = mitaVikRepo.addActiveParkingPromotionCode(id, promoCode, appliedDiscounts)
            withContext(Dispatchers.Main) {
                handleActiveParkingPromotionResult(response, genericCodeCallback)
            }
        }
    }
    fun isRefreshAttempted(): Boolean {
        // Has a side effect: an access token that is not expired, including a missing one, resets
        // the flag before it is returned. For example, a stored true with a fresh token returns
        // false.
        if (!isAccessTokenExpired()){
            refreshAttempted = false
        }
        return refreshAttempted
    }

    fun setVenueEventLot(venueEventLot: VenueEventLot?) {
        this.venueEventLot = venueEventLot
    }

    fun addPromotion(promoCode: String, promotionAddCallback: PromotionCodeCallback) {
        // Adds the code on IO and reports the result to the callback on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val promotionCode = mitaVikRepo.addPromotion(promoCode)

            withContext(Dispatchers.Main) {
                handlePromotionResult(promotionCode, promotionAddCallback)
            }
        }
    }


    fun setRefreshAttempted(refreshAttempted: Boolean) {
        this.refreshAttempted = refreshAttempted
    }

    fun addReservationToCart(
        internalCode: String,
        venueId: Int,
        startTime: String,
        endTime: String,
        adult: Int,
        child: Int,
        reservationCartCallback: ParkingSessionRepo.ReservationCartCallback
    ) {
        parkingSessionRepo.addReservationToCart(internalCode, venueId, startTime, endTime, adult, child, reservationCartCallback)
    }

    /**
     * Suspends until the JWT flow completes. The only user field is a display name made from the
     * current local time in the pattern month/day hour:minute, on a 24-hour clock. The collector
     * receives both the callback and this view model.
     */
    suspend fun getUjetJwt(callback: SimpleCallback) {
        val formatter = DateTimeFormatter.ofPattern("MM/dd HH:mm")
        val userInfo = LinkedHashMap<String, String>()
        userInfo["name"] = "Mobile User - ${formatter.format(LocalDateTime.now())}"
        userRepo.requestUjetJwt(userInfo).collect(JwtTokenCollector(callback, this))
    }

    fun startOffstreetTicketParking(result: String, offstreetSessionStartListener: ParkingSessionRepo.OffstreetSessionStartListener) {
        parkingSessionRepo.startOffstreetTicketParking(result, offstreetSessionStartListener)
    }

    /**
     * Like rebuildHistory, but starts from the repository's initial list instead of a rebuilt one.
     */
    fun initializeHistory() {
        setHistoryPagedList(
            historyRepository.initialize()
                .setBoundaryCallback(historyRepository.buildHistoryBoundaryCallback(this))
                .build()
        )
    }

    suspend fun fetchUserEntity(includeSensitiveData: Boolean): LegacyAccount =
        userRepo.getUserAsync(includeSensitiveData)

    fun stopParkingSession(mActionInfo: ActionInfo, parkingSessionStopCallback: ActionInfoCallback) {
        mitaVikRepo.stopParkingSession(mActionInfo, parkingSessionStopCallback)
    }

    fun clearForgotPasswordDeviceToken() {
        ConfigBehavior.setStringOverride(StringFields.FORGOT_PASSWORD_DEVICE_TOKEN, "")
    }


    fun getDeviceToken(): String? {
        // A null or empty stored value returns null without decrypting. Otherwise the key is read
        // again and its value decrypted.
        val sequence = storage.getStringByKey(DEVICE_TOKEN)
        return if (sequence.isNullOrEmpty().not()) {
            tokenCipher.decrypt(storage.getStringByKey(DEVICE_TOKEN))
        } else null
    }

    fun unfavoriteZone(internalZoneCode: String, genericCallback: SimpleCallback) {
        mitaVikRepo.unfavoriteZone(internalZoneCode, genericCallback)
    }

    fun clearHistory() {
        historyRepository.clearHistory()
    }

    /**
     * True only when the PM auth token is neither null nor blank, so a whitespace-only token
     * counts as absent.
     */
    fun hasPmAuthToken(): Boolean = networkConfig.pmAuthToken.isNotNullOrBlank()

    fun updateActiveParkingPromotions(mParkingActionId: Int, discounts: List<String>, updateActivePromoCallback: app.callbacks.ActiveParkingPromotionCallback?) {
        // The nullable callback is passed through to the handler unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val parkingPromotionUpdate = mitaVikRepo.updateActiveParkingPromotions(mParkingActionId, discounts)

            withContext(Dispatchers.Main) {
                updateActiveParkingPromotionCallback(parkingPromotionUpdate, updateActivePromoCallback)
            }
        }
    }

    /**
     * Uses the setters, which leave the old vehicle and billing ids in activeRequest.
     * setReservationZone(null) also sets paymentOptions to null. logout calls resetRequest first,
     * so activeRequest is already a fresh object by then.
     */
    fun resetState() {
        setBillingMethod(null)
        setVehicle(null)
        venueEvent = null
        venueEventLot = null
        setReservationZone(null)
    }

    /**
     * The repository takes the id as a string, so the Int is converted here.
     */
    fun getVenueEventParking(id: Int): LiveData<APIResult<VenueEventParkingResponse>> = liveData {
        val venueEventParkingResponse = mitaVikRepo.getVenueEventParking(id.toString())
        emit(venueEventParkingResponse)
    }

    fun resetRequest() {
        // A new empty request and zone. setZone(Zone()) also replaces paymentOptions with whatever
        // the empty zone carries.
        activeRequest = NewParkingActiveRequest()
        setZone(Zone())
    }

    fun getVenueLotDetails(lotId: String) {
        // The repository fills venueLotDetail rather than returning a value, so observe
        // getVenueLotDetailLive to get the result.
        mitaVikRepo.getVenueLotDetails(lotId, venueLotDetail)
    }

    fun recordSessionStart() {
        // Overwrites any earlier timestamp; getSessionTimestamp returns 0 until this first runs.
        sessionTimestamp = System.currentTimeMillis()
    }


    fun confirmGooglePayReservation(
        newParkingActiveRequest: NewParkingActiveRequest,
        createSessionCallback: ReservationCreateSessionCallback
    ) {
        // Launches on viewModelScope's default main dispatcher, not IO, and collects the
        // reservation flow into a collector that reports to the callback. Collection stops if the
        // view model is cleared.
        viewModelScope.launch {
            parkingSessionsRepository.createReservation(newParkingActiveRequest).collect(ReservationSessionCollector(createSessionCallback))
        }
    }

    fun getZoneBySignageCode(signageCode: String, multipleZoneCallback: MultipleZoneCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // The sign-in state chooses the endpoint, and the response reaches the callback on the
            // main thread.
            val response = if (isLoggedIn()) {
                mitaVikRepo.getZoneBySignageCode(signageCode)
            } else {
                mitaVikRepo.getZoneBySignageCodeUnauthenticated(signageCode)
            }

            withContext(Dispatchers.Main) {
                handleZoneBySignageCodeResult(response, multipleZoneCallback)
            }
        }
    }

    fun updateToPreferredMembership(preferredMembershipGenericListener: PreferredMemberRepo.PreferredMembershipGenericListener) {
        preferredMemberRepo.updatetoPreferredMembership(preferredMembershipGenericListener)
    }


    fun confirmReservation(newParkingActiveRequest: NewParkingActiveRequest,createSessionCallback: ReservationCreateSessionCallback) {
        // Fills in missing coordinates from the last fix before sending, so the request is changed
        // in place.
        applyCurrentLocation(newParkingActiveRequest)
        mitaVikRepo.confirmReservation(newParkingActiveRequest, createSessionCallback)

    }

    fun getZoneForQRCode(qrCodeExtract: String, zoneListQueryCallback: ZoneListCallback) {
        viewModelScope.launch(Dispatchers.IO) {

            // Looks up zones from the extracted QR text on IO; the handler reports them on the
            // main thread.
            val response = mitaVikRepo.getZoneForQRCode(qrCodeExtract)

            withContext(Dispatchers.Main) {
                handleZoneForQrCodeResult(response, zoneListQueryCallback)
            }
        }
    }

    fun getZoneOptions(internalZoneCode: String, zoneOptionsCallback: ZoneOptionsCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fetches the zone's options on IO and passes the result to its handler on the main
            // thread.
            val zoneOptionsResult = mitaVikRepo.getZoneOptions(internalZoneCode)

            withContext(Dispatchers.Main) {
                handleZoneOptionsResult(zoneOptionsResult, zoneOptionsCallback)
            }
        }
    }


    class ActiveSessionsHolder(
        private var sessions: ArrayList<ActionInfo>
    )
    /**
     * Wraps a list and exposes it read-only through getSessions.
     */
    class SessionsState(private val sessions: List<ActionInfo>) {
        fun getSessions(): List<ActionInfo> = sessions
    }


    // [ondemand]
    /** Drops the price of an earlier duration from the active request (the zone detail screen prices again). */
    fun clearPriceDetails() {
        activeRequest.priceDetail = null
    }

    /** A gated garage is opened for a signed-in user with a vehicle and a billing method chosen. */
    fun canOpenGate(): Boolean = isLoggedIn() && vehicle != null && billingMethod != null

    /** Whether a purchase is under way (the on-demand confirmation clears it once its session started). */
    val loading = MutableLiveData<Boolean>()

    /**
     * postValue can be called from any thread. The value reaches observers later on the main
     * thread, and several quick posts may deliver only the last one.
     */
    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }

    /** The vehicle image flag: with it on, vehicles with a VIN show the car placeholder image. */
    object VehicleImageFlag : configfields.FeatureFlag {
        /**
         * The remote-config key this flag is looked up by.
         */
        override val key = "feature_vehicle_image_enabled"
        /**
         * Reads the config on each call, so a change to the flag takes effect at once.
         */
        fun isEnabled(): Boolean = ConfigBehavior.isFeatureEnabled(this)
    }

    val vehicleImageFlag = VehicleImageFlag

    // [manage]
    /** The account's email and mobile number as the contact-us mail shows them. */
    data class AccountDetails(val email: String, val phone: String)

    /** The signed-in user's email (the stored user name) and the stored mobile number; empty when none. */
    fun accountDetails(): AccountDetails =
        AccountDetails(userRepo.authDataVault.username.orEmpty(), storage.mobileNumber.orEmpty())

    /**
     * Asks the (newly chosen) backend for a PM token with the stored credentials, as the URL
     * switcher does before restarting the app; the callback hears the outcome on the main thread.
     */
    fun requestAccessToken(callback: ResponseBodyCallback) {
        /**
         * Missing stored credentials are sent as empty strings, unlike migrateLegacyToSSO, which
         * stops early when they are null.
         */
        viewModelScope.launch(Dispatchers.IO) {
            val result = registrationRepo.loginExistingUser(
                userRepo.authDataVault.username.orEmpty(),
                userRepo.authDataVault.password.orEmpty()
            )
            withContext(Dispatchers.Main) {
                // A success calls onResponseBody with null. Otherwise onError receives the error
                // message, or an empty string when there is none.
                if (result.success != null) callback.onResponseBody(null)
                else callback.onError(result.error?.message.orEmpty())
            }
        }
    }

    // [sessions]
    /** The extension request of the session being extended (duration, session, zone), handed to the extend confirmation. */
    fun parkingSession(): ParkingExtensionRequest = extensionRequest

    // [manage]
    /** Whether the user has been asked for location permission; the location permission screen sets it on its button. */
    class PermissionState {
        /**
         * The private setter means setPermissionRequested is the only way to change this from
         * outside.
         */
        var requested = false
            private set

        fun setPermissionRequested(requested: Boolean) {
            this.requested = requested
        }
    }

    /**
     * One instance per view model, so the flag starts as false again whenever a new view model is
     * created.
     */
    private val permissionState = PermissionState()

    fun permissionState(): PermissionState = permissionState
}
