/*
 * Wraps the MitaVikInterface endpoints in four calling styles. Suspend functions return an
 * APIResult through safelyRequestNetworkResult. Flow functions emit LoadingResult values through
 * safelyFlowNetwork, with GenericError as the fallback error. Callback methods enqueue a Retrofit
 * Call and hand the outcome to a listener. LiveData methods post the response body, or null, to a
 * MutableLiveData. Every request goes through the single mitaVikInterface field, and the companion
 * object builds the extension-pricing form values (time block id, discount list, request map) and
 * holds the shared header names, error and listener interfaces.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import app.callbacks.AccountListener
import app.callbacks.ActionInfoCallback
import app.callbacks.PromotionCodesCallback
import app.callbacks.ReservationVenueListener
import app.callbacks.SimpleCallback
import app.callbacks.ZoneDetailCallback
import app.callbacks.ZoneListCallback
import app.parking.notifications.NetworkUtils
import com.google.gson.Gson
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ConfigResponse
import com.mitavik.android.client.api.GallaRo
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.ReservationResponse
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.models.EventLotReservationCart
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import com.mitavik.ondemand.legacy.api.ZoneOptions
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * Every call in this repository uses the mitaVikInterface client. Each callback-style method
 * reports its result exactly once, through either onSuccess or onError.
 */
@Suppress("DEPRECATION")
@StabilityInferred(parameters = 0)
class MitaVikRepo(
    var application: Context,
    override val connectivityStatus: AndroidConnectivityStatus = AndroidConnectivityStatus(
        application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    ),
    override val gson: Gson = Gson(),
    override val dispatcher: CoroutineContext = Dispatchers.IO,
) : Repo {

    private var maxRadius: Float = 100f

    /**
     * Client that every method in this class calls. Because it is an internal var, assigning a
     * different MitaVikInterface redirects all later requests, including the companion-built price
     * request.
     */
    internal var mitaVikInterface: MitaVikInterface = DefaultNetworkModule.createSessionClient(application)
        .create(MitaVikInterface::class.java)

    suspend fun getActiveSessions(): LoadingResult<ParkingSessionResponse> {
        // Fetches active sessions as an APIResult and converts it with toLRE into the
        // LoadingResult shape used by the flow methods.
        return safelyRequestNetworkResult { mitaVikInterface.suspendGetActiveSessions() }.toLRE()
    }

    /**
     * Emits only the actions list from the active-sessions response. A failure inside the block is
     * reported with GenericError as the fallback instead of the raw response.
     */
    suspend fun getActiveSessionsFlow() : Flow<LoadingResult<List<ActionInfo>>> {
        return safelyFlowNetwork(GenericError) {
            val res = mitaVikInterface.suspendGetActiveSessions()
            res.actions.toList()
        }
    }

    suspend fun loadConfig(): APIResult<ConfigResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.config()
        }
    }

    fun getZone(internalZoneCode: String, zoneListQueryCallback: ZoneListCallback) {
        mitaVikInterface.getZone(internalZoneCode).enqueue(ZoneCallback(zoneListQueryCallback))
    }

    fun getZoneByVehicle(internalZoneCode: String, selectedVehicleId: Int,
                         spaceNumber: String, accessCode: String,
                         zoneQueryCallback: ZoneDetailCallback) {
        mitaVikInterface.getZoneByVehicle(internalZoneCode, selectedVehicleId, spaceNumber, accessCode).enqueue(ZoneByVehicleCallback(zoneQueryCallback))
    }

    fun getZoneByVehicleUnauthenticated(internalZoneCode: String, selectedVehicleId: Int,
                                        spaceNumber: String, accessCode: String,
                                        zoneQueryCallback: ZoneDetailCallback) {
        mitaVikInterface.getZoneByVehicleUnauthenticated(internalZoneCode, selectedVehicleId, spaceNumber, accessCode).enqueue(ZoneByVehicleUnauthenticatedCallback(zoneQueryCallback))
    }

    /**
     * Sends "{NONE}" as the discount string unless the session has at least one applied discount
     * and hasValidations is true. The !! on priceDetail and appliedDiscounts throws before any
     * request when either is null.
     */
    fun stopParkingSession(parkingSession: ActionInfo,
                           callback: ActionInfoCallback) {
        var discounts = "{NONE}"
        if (parkingSession.priceDetail!!.appliedDiscounts!!.isNotEmpty()
            && parkingSession.hasValidations) {
            discounts = NetworkUtils.getSelectedDiscounts(parkingSession.priceDetail!!.appliedDiscounts)
        }
        // Delegates to the private callback overload with a barcode value of 1, so
        // StopParkingSessionCallback delivers the result.
        stopParkingSession(parkingSession.id, 1, discounts, callback)
    }

    /**
     * Unlike the callback overload, any non-empty appliedDiscounts list is sent without checking
     * hasValidations. The discount string is built before the flow is created, so a null
     * priceDetail throws to the caller rather than being reported as a flow error.
     */
    fun stopParkingSession(parkingSession: ActionInfo): Flow<LoadingResult<ActionInfo>> {
        var discounts = "{NONE}"
        if (parkingSession.priceDetail!!.appliedDiscounts!!.isNotEmpty()) discounts =
            applyDiscounts(parkingSession)

        return safelyFlowNetwork(GenericError) {
            stopParkingSession(parkingSession.id, 1, discounts)
        }
    }

    suspend fun getZoneForQRCode(qrCode: String): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getZonesForQRCode(qrCode)
        }
    }

    suspend fun getZoneBySignageCode(signageCode: String): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getZoneBySignageCode(signageCode)
        }
    }

    suspend fun getZoneBySignageCodeUnauthenticated(signageCode: String): APIResult<ZoneResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getZoneBySignageCodeUnauthenticated(signageCode)
        }
    }

    /**
     * Sends the time block unit as its enum constant name. Every other argument is passed through
     * unchanged in the same order.
     */
    suspend fun getZonePrice(
        internalZoneCode: String, timeBlockUnit: TimeBlock.TimeBlockUnit,
        timeBlockQuantity: String, spaceNumber: String,
        selectedDiscounts: String, timeBlockId: String,
        selectedBillingMethodId: String, vehicleId: String,
        accessCode: String
    ): APIResult<ParkingZonePriceResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getZonePrice(
                internalZoneCode, timeBlockUnit.name, timeBlockQuantity, spaceNumber,
                selectedDiscounts, timeBlockId, selectedBillingMethodId, vehicleId, accessCode
            )
        }
    }

    /**
     * Same argument mapping as getZonePrice, but calls the unauthenticated price endpoint and
     * returns its own response type.
     */
    suspend fun getZoneUnauthPrice(
        internalZoneCode: String, timeBlockUnit: TimeBlock.TimeBlockUnit,
        timeBlockQuantity: String, spaceNumber: String,
        selectedDiscounts: String, timeBlockId: String,
        selectedBillingMethodId: String, vehicleId: String,
        accessCode: String
    ): APIResult<ParkingZonePriceUnauthenticatedResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getUnauthZonePrice(
                internalZoneCode, timeBlockUnit.name, timeBlockQuantity, spaceNumber,
                selectedDiscounts, timeBlockId, selectedBillingMethodId, vehicleId, accessCode
            )
        }
    }


    suspend fun updateActiveParkingPromotions(
        actionId: Int,
        promotions: List<String>
    ): APIResult<ActiveParkingPromotionCodeResponse> {
        return safelyRequestNetworkResult {
            // The update object receives this repository and runs inside the safe wrapper, so its
            // failures become an APIResult error instead of being thrown.
            ActiveParkingPromotionsUpdate(promotions, this@MitaVikRepo, actionId).execute()
        }
    }

    suspend fun addActiveParkingPromotionCode(
        actionId: Int,
        validationCode: String,
        promotions: ArrayList<String>
    ): APIResult<ActiveParkingPromotionCodeResponse> {
        return safelyRequestNetworkResult {
            // Delegates to the addActiveParkingPromotionCode overload that takes the promotion
            // list first. Because the parameter types differ, this is not a recursive call.
            addActiveParkingPromotionCode(promotions, validationCode, actionId)
        }
    }

    fun applyDiscounts(parkingSession: ActionInfo): String {
        // Requires priceDetail to be non-null; the discount string itself comes from
        // NetworkUtils.getSelectedDiscounts.
        return NetworkUtils.getSelectedDiscounts(parkingSession.priceDetail!!.appliedDiscounts)
    }

    fun getZonesClusteredPins(
        upperPointCoords: String, lowerPointCoords: String,
        centerPointCoords: String, allowClustering: Boolean,
        liveData: MutableLiveData<ZoneResponse>
    ) {
        mitaVikInterface
            .getOnDemandZonesClusteredPins(
                upperPointCoords, lowerPointCoords,
                centerPointCoords, allowClustering
            )
            .enqueue(object : Callback<ZoneResponse> {
                override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so observers get
                    // null both here and on a transport failure and cannot tell the two apart.
                    liveData.postValue(response.body())
                }

                override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
                    liveData.postValue(null)
                }
            })
    }

    /**
     * Callback path for stopping a session; the session id fills both id parameters of the
     * endpoint.
     */
    private fun stopParkingSession(sessionId: Int, barcode: Int, discounts: String, actionInfoCallback: ActionInfoCallback) {
        mitaVikInterface
            .stopActiveSession(sessionId, sessionId, barcode, discounts)
            .enqueue(StopParkingSessionCallback(actionInfoCallback))
    }

    /**
     * Suspend counterpart used inside the flow overload; exceptions propagate to
     * safelyFlowNetwork.
     */
    private suspend fun stopParkingSession(sessionId: Int, barcode: Int, discounts: String) : ActionInfo {
        return mitaVikInterface.suspendStopActiveSession(sessionId, sessionId, barcode, discounts)
    }

    fun getExtensionInfoForParkingSession(internalZoneCode: String, parkingActionId: Int,
                                          callbackList: ZoneListCallback) {
        mitaVikInterface.getZoneExtensionInfo(internalZoneCode, parkingActionId).enqueue(ExtensionInfoCallback(callbackList))
    }

    /**
     * Makes two sequential requests: active sessions first, then extension info for the matching
     * session's zone. If no session matches sessionId, the extension call still goes out with an
     * empty zone code and the later !! throws. An empty zones list makes first() throw. Both
     * happen inside the wrapper, which is given GenericError.
     */
    suspend fun getExtensionInfoForParkingSessionWithPaymentDetails(sessionId: Int) : APIResult<ActionInfo> {
        return safelyRequestNetworkResult(GenericError) {
            val activeSessions = mitaVikInterface.suspendGetActiveSessions()
            val parkingSession = activeSessions.actions.toList().find{ it.id == sessionId }
            val internalZoneCode = parkingSession?.zone?.internalZoneCode ?: ""
            val extensionInfo = mitaVikInterface.suspendGetZoneExtensionInfo(internalZoneCode, sessionId)
            val zone = extensionInfo.zones.first()
            // The session that is returned is the one matched by sessionId. Its zone is replaced
            // with the zone from the extension info.
            val sessionInfo = parkingSession!!.apply { this.zone = zone }
            sessionInfo
        }
    }

    /**
     * Flow variant that emits the whole extension-info response rather than a merged session.
     */
    fun getExtensionInfoForParkingSession(internalZoneCode: String, parkingActionId: Int) = safelyFlowNetwork(GenericError) {
        mitaVikInterface.suspendGetZoneExtensionInfo(internalZoneCode, parkingActionId)
    }

    suspend fun addPromotion(validationCode: String): APIResult<PromotionCodeResponse>
    = safelyRequestNetworkResult {
        // Wraps the raw code in a PromotionCodeRequest body with promoCode set.
        mitaVikInterface.addPromotion(PromotionCodeRequest().apply { promoCode = validationCode })
    }

    suspend fun getZoneOptions(internalZoneCode: String): APIResult<ZoneOptions>
    = safelyRequestNetworkResult {
        mitaVikInterface.getZoneOptions(internalZoneCode)
    }

    fun orderEventReservation(
        eventLotReservationRequest: EventLotReservationRequest,
        orderLotEventCallback: Companion.OrderLotEventCallback
    ) {
        mitaVikInterface
            .orderEventInCart("application/text", eventLotReservationRequest)
            .enqueue(object : Callback<EventLotReservationCart> {
                // Success requires both a 2xx status and a non-null cart, so onSuccess never
                // receives null from this path even though its parameter type allows it.
                override fun onResponse(call: Call<EventLotReservationCart>, response: Response<EventLotReservationCart>) {
                    val cart = response.body()
                    if (response.isSuccessful && cart != null) {
                        orderLotEventCallback.onSuccess(cart)
                    } else {
                        // The error text comes from the PM_ERROR_MESSAGE header when present,
                        // otherwise from the HTTP status message. OkHttp header lookup is
                        // case-insensitive, so a "PmErrorMessage" header also matches.
                        orderLotEventCallback.onError(response.headers()[PM_ERROR_MESSAGE] ?: response.message())
                    }
                }

                override fun onFailure(call: Call<EventLotReservationCart>, t: Throwable) {
                    // Transport failures without a message produce an empty string, since onError
                    // here takes a non-null String.
                    orderLotEventCallback.onError(t.message.orEmpty())
                }
            })
    }

    fun confirmReservation(
        request: NewParkingActiveRequest,
        createSessionCallback: Companion.ReservationCreateSessionCallback
    ) {
        mitaVikInterface
            .confirmReservation(request)
            .enqueue(object : Callback<CreateSessionResponse> {
                override fun onResponse(call: Call<CreateSessionResponse>, response: Response<CreateSessionResponse>) {
                    // Any 2xx status counts as success even when the body is null. On an error
                    // status, onError gets null if the header is absent, because there is no
                    // fallback to the status message.
                    if (response.isSuccessful) {
                        createSessionCallback.onSuccess(response.body())
                    } else {
                        createSessionCallback.onError(response.headers()[PM_ERROR_MESSAGE])
                    }
                }

                override fun onFailure(call: Call<CreateSessionResponse>, t: Throwable) {
                    createSessionCallback.onError(t.message)
                }
            })
    }

    fun getReservationVenueDetail(
        lotId: Int,
        eventVenueDetailCallback: ReservationVenueListener
    ) {
        mitaVikInterface
            .getReservationVenueDetails(lotId)
            .enqueue(ReservationVenueDetailCallback(eventVenueDetailCallback))
    }

    fun getAccountIdentification(callback: AccountListener) {
        mitaVikInterface
            .getAccountIdentification()
            .enqueue(AccountIdentificationCallback(callback))
    }

    fun getBookReservationZone(
        internalZoneCode: String, startDate: String,
        endDate: String, callback: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        // The fixed value 2 is passed as the second endpoint argument in this method and in both
        // other book-reservation calls.
        mitaVikInterface
            .getBookReservationZone(
                internalZoneCode,
                2,
                startDate,
                endDate
            ).enqueue(BookReservationZoneCallback(callback))
    }

    fun getBookReservationZone(
        internalZoneCode: String, startDate: String,
        endDate: String
    ) = safelyFlowNetwork(GenericError) {
        // A null zones array becomes an empty list, so collectors get an empty success instead of
        // null.
        mitaVikInterface.suspendGetBookReservationZone(
            internalZoneCode,
            2,
            startDate, endDate
        ).zones?.toList().orEmpty()
    }

    suspend fun getVenueEventParking(eventId: String): APIResult<VenueEventParkingResponse>
    = safelyRequestNetworkResult {
        mitaVikInterface.getVenueEventParking(eventId)
    }

    fun getVenueLotDetails(lotId: String, liveData: MutableLiveData<VenueLotDetailResponse>) {
        mitaVikInterface.getLotDetails(lotId).enqueue(object : Callback<VenueLotDetailResponse> {
            override fun onResponse(call: Call<VenueLotDetailResponse>, response: Response<VenueLotDetailResponse>) {
                // Posts the body, which is null for an unsuccessful response, so as in
                // getZonesClusteredPins, null marks any failure.
                liveData.postValue(response.body())
            }

            override fun onFailure(call: Call<VenueLotDetailResponse>, t: Throwable) {
                liveData.postValue(null)
            }
        })
    }

    fun getUnauthorizedBookReservationZone(
        internalZoneCode: String, startDate: String,
        endDate: String, callback: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        mitaVikInterface
            .getUnAuthorizedBookReservationZone(
                internalZoneCode,
                2,
                startDate,
                endDate
            ).enqueue(UnauthorizedBookReservationZoneCallback(callback))
    }

    /**
     * Removes a favorite by calling the deleteGallaRo endpoint with the zone code.
     */
    fun unfavoriteZone(internalZoneCode: String, callback: SimpleCallback) {
        mitaVikInterface
            .deleteGallaRo(internalZoneCode)
            .enqueue(UnfavoriteZoneCallback(callback))
    }

    fun updateGallaRo(internalZoneCode: String, description: String, callback: SimpleCallback) {
        mitaVikInterface
            .updateGallaRo(internalZoneCode, description)
            .enqueue(UpdateGallaRoCallback(callback))
    }

    /**
     * Adds a favorite zone with its description; updateGallaRo above changes an existing one.
     */
    fun gallaRo(internalZoneCode: String, description: String, callback: SimpleCallback) {
        mitaVikInterface
            .addGallaRo(internalZoneCode, description)
            .enqueue(GallaRoUpdateCallback(callback))
    }

    fun getFavoriteZones(callback: Companion.FavoriteZonesCallback) {
        mitaVikInterface
            .getFavoriteZones()
            .enqueue(FavoriteZonesFetchCallback(callback))
    }

    /**
     * Results arrive through FavoriteZonesCallback, the same listener type getFavoriteZones uses.
     */
    fun getGallaRo(internalZoneCode: String, callback: Companion.FavoriteZonesCallback) {
        mitaVikInterface
            .getGallaRo(internalZoneCode)
            .enqueue(GallaRoFetchCallback(callback))
    }

    /**
     * The !! checks on zone and internalZoneCode run inside the wrapper, so a session without a
     * zone code becomes an error result instead of a thrown exception. The request form is built
     * by requestPriceExtension.
     */
    suspend fun getPriceForExtension(parkingSession: ActionInfo, durationInMinutes: Int): APIResult<ParkingZonePriceResponse> {
        return safelyRequestNetworkResult {
            val zone = parkingSession.zone
            val zoneCode = zone!!.internalZoneCode!!
            val requestMap = requestPriceExtension(parkingSession, durationInMinutes)
            mitaVikInterface.getPriceForExtension(zoneCode, requestMap)
        }
    }

    fun loadPromotions(callback: PromotionCodesCallback) {
        mitaVikInterface.getPromotions().enqueue(PromotionCodesResponseCallback(callback))
    }

    suspend fun loadZonePromotions(internalZoneCode: String): APIResult<PromotionCodeResponse> {
        return safelyRequestNetworkResult {
            mitaVikInterface.getZonePromotions(internalZoneCode)
        }
    }

    companion object {
        /**
         * Two spellings of the same error header name. Only PM_ERROR_MESSAGE is read in this
         * class.
         */
        const val LEGACY_PM_ERROR_MESSAGE = "PmErrorMessage"
        const val PM_ERROR_MESSAGE = "pmerrormessage"
        const val WEBSERVICE_APP_ID = "PhonixxApi"
        const val WEBSERVICE_APP_VERSION = "1"
        const val WEBSERVICE_SCOPE = "Api"

        /**
         * Fallback error handed to safelyFlowNetwork and to the extension-with-payment request in
         * this class.
         */
        val GenericError = Error("PM-22", "We're sorry, please start over and try again.")

        interface ParkingSessionCreateCallback {
            fun onError(message: String?)
            fun onSuccess(response: CreateSessionResponse?)
        }

        /**
         * Used by confirmReservation. onError can receive null when the failure carries no header
         * or message.
         */
        interface ReservationCreateSessionCallback {
            fun onError(message: String?)
            fun onSuccess(response: CreateSessionResponse?)
        }

        interface ActiveParkingPromotionCallback {
            fun onSuccess(response: ActiveParkingPromotionCodeResponse)
            fun onError(message: String?)
        }

        /**
         * Shared by getFavoriteZones and getGallaRo, so both deliver a list of GallaRo.
         */
        interface FavoriteZonesCallback {
            fun onSuccess(favoriteZones: List<GallaRo>)
            fun onError(message: String)
        }

        /**
         * onSuccess is typed nullable, but orderEventReservation only calls it with a non-null
         * cart.
         */
        interface OrderLotEventCallback {
            fun onSuccess(cart: EventLotReservationCart?)
            fun onError(message: String)
        }

        /**
         * Returns the time block id as a String, not a Boolean. If no block's computed minutes
         * equal minutes, ?.timeblockId.toString() gives "null", which takeIf rejects, and the
         * first block's id is used instead. Example: blocks computing to 30 and 60 minutes with
         * ids 7 and 8 give "8" for 60 and "7" for 45. A zone with no parkInfo or no time blocks
         * gives "".
         */
        fun hasTimeBlockId(zone: Zone, minutes: Int): String {
            val preDefinedMinutesValue = zone.parkInfo?.timeBlocks
                ?.takeIf { it.isNotEmpty() }
                ?.run {
                    find {
                        PreDefinedDurationOptionsSelection.computePreDefinedMinutes(it) == minutes
                    }
                        ?.timeblockId.toString()
                        .takeIf { it != "null" }
                        ?: this[0].timeblockId.toString()
                }
                .orEmpty()
            return preDefinedMinutesValue
        }

        /**
         * Builds the form sent to getPriceForExtension. TimeBlockUnit is always "Minutes" and
         * TimeBlockQuantity is the minute count, so 30 becomes "30". A missing priceDetail puts
         * the text "null" in selectedBillingMethodId.
         */
        fun requestPriceExtension(
            parkingSession: ActionInfo,
            minutes: Int
        ): java.util.HashMap<String, String> {
            val requestMap = HashMap<String, String>()
            requestMap["selectedBillingMethodId"] = parkingSession.priceDetail?.billingMethodId.toString()
            requestMap["parkingActionId"] =  parkingSession.id.toString()
            requestMap["TimeBlockUnit"] =  "Minutes"
            requestMap["TimeBlockQuantity"] =  minutes.toString()

            // SelectedDiscounts and timeBlockId are added only when the session has a zone;
            // otherwise the map holds just the four base keys plus an optional spaceNumber.
            parkingSession.zone?.let { zone ->
                requestMap["SelectedDiscounts"] = selectedDiscounts(zone)

                if (!TextUtils.isEmpty(hasTimeBlockId(zone, minutes))) {
                    // hasTimeBlockId is evaluated a second time with the same inputs, so it yields
                    // the same non-empty id that passed the check.
                    requestMap["timeBlockId"] = hasTimeBlockId(zone, minutes)
                }
            }

            // spaceNumber is omitted when it is null or empty, rather than sent as an empty value.
            if (!TextUtils.isEmpty(parkingSession.spaceNumber)) {
                requestMap["spaceNumber"] = parkingSession.spaceNumber.toString()
            }

            return requestMap
        }

        /**
         * Joins the zone's promotion codes with commas and no spaces. Codes A and B give "A,B",
         * and a zone with no promotions, or no parkInfo, gives "{NONE}", the same marker
         * stopParkingSession uses for no discounts.
         */
        fun selectedDiscounts(zone: Zone): String {
            val promotionsCodes = zone.parkInfo?.promotion
            var selectedCodes = ""
            promotionsCodes?.let { promoCodes ->
                for (i in promoCodes.indices) {
                    if (selectedCodes.equals("", ignoreCase = true)) {
                        selectedCodes = promotionsCodes[i].promoCode.toString()
                    } else {
                        selectedCodes = selectedCodes + "," + promoCodes[i].promoCode
                    }
                }
            }
            if (selectedCodes == "") {
                selectedCodes = "{NONE}"
            }

            return selectedCodes
        }
    }
}
