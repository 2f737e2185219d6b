/*
 * Declares the Retrofit service for the backend's parking, reservation, account, venue and token
 * endpoints, and each relative path is resolved against the base URL of the Retrofit instance that
 * creates the proxy. Methods returning Call build a request that is only sent when the caller runs
 * execute or enqueue. Suspend methods send on call, return the converted body and throw
 * HttpException for a non-2xx status. Many endpoints come in pairs that differ only by a parking/
 * prefix, a trailing slash or call style, so a path change usually needs checking against its
 * twin.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.ActiveParkingPromotionCodeRequest
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ActiveParkingPromotionsUpdateRequest
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT as ClientRegistrationRequest
import io.mitavik.repo.user.wire.models.ClientRegistrationResponseWT as ClientRegistrationResponse
import com.mitavik.android.client.api.ConfigResponse
import com.mitavik.android.client.api.FavoriteZonesResponse
import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.ReservationResponse
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.api.ValidateProfile
import com.mitavik.android.client.api.ValidateProfileResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.EventLotReservationCart
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.android.client.models.PreferredMembershipBenefits
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import com.mitavik.ondemand.legacy.api.ZoneOptions
import com.mitavik.ondemand.legacy.api.ZoneResponse
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode

import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MitaVikInterface {

    /**
     * The QR code is a path segment, so Retrofit percent-encodes characters such as a slash rather
     * than letting them add path levels.
     */
    @GET("zone/qr/{qrCode}")
    suspend fun getZonesForQRCode(@Path("qrCode") code: String): ZoneResponse

    /**
     * The Int id is turned into a string for the path, so 42 requests parking/active/42.
     */
    @GET("parking/active/{parkingActionId}")
    fun getActiveSessionDetail(@Path("parkingActionId") parkingActionId: Int):
            Call<ParkingSessionResponse>

    /**
     * Unlike suspendGetActiveSessions further down, this variant filters by parkingActionType and
     * returns a Call.
     */
    @GET("parking/active")
    fun getActiveSessions(@Query("parkingActionType") parkingActionType: Int):
            Call<ParkingSessionResponse>

    /**
     * Sends the same query as getActiveSessions, but under active rather than parking/active.
     */
    @GET("active")
    fun getUnauthorizedActiveSessions(@Query("parkingActionType") parkingActionType: Int):
            Call<ParkingSessionResponse>

    /**
     * The query key goes out as ParkingActionId with a capital P, unlike the parkingActionType key
     * of neighbouring calls, because Retrofit sends names exactly as written.
     */
    @GET("parking/zone/{internalZoneCode}")
    fun getZoneExtensionInfo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("ParkingActionId") parkingActionId: Int
    ): Call<ZoneResponse>

    /**
     * Start and end dates are passed through as the caller formats them, and Retrofit only
     * URL-encodes the strings.
     */
    @GET("parking/zone/{internalZoneCode}")
    fun getBookReservationZone(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingActionType: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    /**
     * Sends the same request as getReservationZoneInfo below, and both differ from
     * getBookReservationZone only by the missing parking/ prefix.
     */
    @GET("zone/{internalZoneCode}")
    fun getUnAuthorizedBookReservationZone(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingActionType: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    @GET("zone/{internalZoneCode}")
    fun getReservationZoneInfo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingActionType: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Call<ReservationResponse>

    /**
     * The point values are marked encoded, so Retrofit inserts them verbatim and the caller must
     * percent-encode any reserved characters itself. The Boolean is sent as true or false.
     */
    @GET("search/zones/{ParkingActionType}")
    fun getReservationZonesRefactor(
        @Path("ParkingActionType") parkingActionType: Int,
        @Query("UpperPoint", encoded = true) upperPoint: String,
        @Query("LowerPoint", encoded = true) lowerPoint: String,
        @Query("CenterPoint", encoded = true) centerPoint: String,
        @Query("IncludeServices") includeServices: Boolean
    ): Call<ReservationResponse>

    /**
     * Takes the same parameters as getReservationZonesRefactor, but the fixed OnDemand segment
     * replaces the numeric path parameter and the result is parsed as a ZoneResponse.
     */
    @GET("search/zones/OnDemand?")
    fun getOnDemandZonesClusteredPins(
        @Query("UpperPoint", encoded = true) upperPoint: String,
        @Query("LowerPoint", encoded = true) lowerPoint: String,
        @Query("CenterPoint", encoded = true) centerPoint: String,
        @Query("IncludeServices") includeServices: Boolean
    ): Call<ZoneResponse>

    @GET("parking/zone/{internalZoneCode}")
    fun getZone(@Path("internalZoneCode") internalZoneCode: String): Call<ZoneResponse>

    @GET("parking/zones/{signageCode}")
    suspend fun getZoneBySignageCode(@Path("signageCode") signageCode: String): ZoneResponse

    /**
     * Differs from getZoneBySignageCode only by its path, zones/ instead of parking/zones/.
     */
    @GET("zones/{signageCode}")
    suspend fun getZoneBySignageCodeUnauthenticated(@Path("signageCode") signageCode: String): ZoneResponse

    /**
     * vehicleId is an Int query value while spaceNumber and accessCode are strings, and an empty
     * string is still sent as a key with an empty value.
     */
    @GET("parking/zone/{internalZoneCode}")
    fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("spaceNumber") spaceNumber: String,
        @Query("accessCode") accessCode: String
    ): Call<ZoneResponse>

    /**
     * Builds the same query as getZoneByVehicle against zone/ instead of parking/zone/.
     */
    @GET("zone/{internalZoneCode}")
    fun getZoneByVehicleUnauthenticated(

        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("spaceNumber") spaceNumber: String,
        @Query("accessCode") accessCode: String
    ): Call<ZoneResponse>

    /**
     * Every map entry becomes its own query parameter, so the caller decides the parameter set.
     * getZonePrice below hits the same path with a fixed set.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getPriceForExtension(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap queries: Map<String, String>
    ): ParkingZonePriceResponse

    @GET("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(@Path("internalZoneCode") internalZoneCode: String): ZoneOptions

    /**
     * All values go out as strings. A null vehicleId drops that parameter, while an empty string
     * in any other argument is still sent with an empty value.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("TimeBlockUnit") timeBlockUnit: String,
        @Query("TimeBlockQuantity") timeBlockQuantity: String,
        @Query("spaceNumber") spaceNumber: String,
        @Query("SelectedDiscounts") selectedDiscounts: String,
        @Query("timeBlockId") timeBlockId: String,
        @Query("SelectedBillingMethodId") billingMethodId: String,
        @Query("vehicleId") vehicleId: String?,
        @Query("accessCode") accessCode: String
    ): ParkingZonePriceResponse

    /**
     * Uses the same parameters as getZonePrice on price/ without the parking/ prefix, and parses
     * the reply into a separate response type.
     */
    @GET("price/{internalZoneCode}")
    suspend fun getUnauthZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("TimeBlockUnit") timeBlockUnit: String,
        @Query("TimeBlockQuantity") timeBlockQuantity: String,
        @Query("spaceNumber") spaceNumber: String,
        @Query("SelectedDiscounts") selectedDiscounts: String,
        @Query("timeBlockId") timeBlockId: String,
        @Query("SelectedBillingMethodId") billingMethodId: String,
        @Query("vehicleId") vehicleId: String?,
        @Query("accessCode") accessCode: String
    ): ParkingZonePriceUnauthenticatedResponse

    @GET("account/promo/zone/{internalZoneCode}")
    suspend fun getZonePromotions(@Path("internalZoneCode") internalZoneCode: String): PromotionCodeResponse

    @POST("account/promos")
    suspend fun addPromotion(@Body promoCodeRequest: PromotionCodeRequest?): PromotionCodeResponse

    @GET("account/promos")
    fun getPromotions(): Call<PromotionCodeResponse>

    /**
     * Shares its method and path with updateActiveParkingPromotions. Only the body type differs,
     * and both parse the same response type.
     */
    @PUT("parking/active/promo/{parkingActionId}")
    suspend fun addActiveParkingPromotion(
        @Path("parkingActionId") parkingActionId: Int,
        @Body activeParkingPromotionCodeRequest: ActiveParkingPromotionCodeRequest
    ): ActiveParkingPromotionCodeResponse

    @POST("parking/active")
    suspend fun createActiveSession(@Body request: NewParkingActiveRequest): CreateSessionResponse

    /**
     * The trailing slash makes this URL differ from createActiveSession by that one character,
     * while the body type is the same.
     */
    @POST("parking/active/")
    fun confirmReservation(@Body request: NewParkingActiveRequest): Call<CreateSessionResponse>

    /**
     * Reuses NewParkingActiveRequest as the body, as session creation does, with the session id
     * placed in the path.
     */
    @PUT("parking/active/{parkingActionId}")
    fun extendActiveSession(
        @Path("parkingActionId") action: Int,
        @Body start: NewParkingActiveRequest
    ): Call<CreateSessionResponse>

    @PUT("account/profile")
    fun updateProfile(@Body validateProfile: ValidateProfile): Call<ValidateProfileResponse>

    /**
     * Reads the profile from the same path that updateProfile writes with PUT, parsed into the
     * same response type.
     */
    @GET("account/profile")
    fun getProfile(): Call<ValidateProfileResponse>

    @GET("account/favoritezones")
    fun getFavoriteZones(): Call<FavoriteZonesResponse>

    /**
     * getGallaRo through updateGallaRo cover read, create, delete and update on one path keyed by
     * zone code. Create and update pass the description as a query parameter, not as a body.
     */
    @GET("account/gallaro/{internalZoneCode}")
    fun getGallaRo(@Path("internalZoneCode") internalZoneCode: String): Call<FavoriteZonesResponse>

    @POST("account/gallaro/{internalZoneCode}")
    fun addGallaRo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("description") description: String
    ): Call<ResponseBody>

    @DELETE("account/gallaro/{internalZoneCode}")
    fun deleteGallaRo(@Path("internalZoneCode") internalZoneCode: String): Call<ResponseBody>

    @PUT("account/gallaro/{internalZoneCode}")
    fun updateGallaRo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("description") description: String
    ): Call<ResponseBody>

    @PUT("membershipType/20")
    fun upgradeToPreferredMembership(): Call<ResponseBody>

    /**
     * The static header is added to every registration request as the literal pair
     * follow-redirect: true.
     */
    @Headers("follow-redirect:true")
    @POST("registration/client")
    suspend fun registerClient(@Body request: ClientRegistrationRequest): ClientRegistrationResponse

    @POST("message/resetpassword")
    fun resetPassword(@Query("recipient") destination: String): Call<ResponseBody>

    @GET("account/identify")
    fun getAccountIdentification(): Call<AccountIdentification>

    @GET("registration/membershipBenefits")
    fun getPreferredMembershipBenefits(): Call<PreferredMembershipBenefits>

    /**
     * Paging values go into the path, so page 2 with 20 items requests parking/history/2/20.
     */
    @GET("parking/history/{pageNumber}/{itemCount}")
    fun getPastSessions(
        @Path("pageNumber") pageNumber: Int,
        @Path("itemCount") itemCount: Int
    ): Call<ParkingSessionResponse>

    @GET("account/reminders")
    fun getReminders(): Call<ReminderOptionResponse>

    /**
     * The reply is left unparsed as a ResponseBody.
     */
    @PUT("account/reminders")
    fun updateReminders(@Body reminderValues: ReminderValueSettings): Call<ResponseBody>

    /**
     * cancelActiveReservation, suspendStopActiveSession and stopActiveSession build identical
     * DELETE requests. The vehicle id is sent under the query name id, and a null
     * selectedDiscounts omits that parameter.
     */
    @DELETE("parking/active/{parkingActionId}")
    fun cancelActiveReservation(
        @Path("parkingActionId") parkingSessionId: Int,
        @Query("id") vehicleId: Int,
        @Query("ParkingActionType") parkingActionType: Int,
        @Query("SelectedDiscounts") selectedDiscounts: String?
    ): Call<ActionInfo>

    /**
     * Suspend form of the same DELETE, which returns ActionInfo directly and throws HttpException
     * on a non-2xx status.
     */
    @DELETE("parking/active/{parkingActionId}")
    suspend fun suspendStopActiveSession(
        @Path("parkingActionId") parkingSessionId: Int,
        @Query("id") vehicleId: Int,
        @Query("ParkingActionType") parkingActionType: Int,
        @Query("SelectedDiscounts") selectedDiscounts: String?
    ): ActionInfo

    @DELETE("parking/active/{parkingActionId}")
    fun stopActiveSession(
        @Path("parkingActionId") parkingSessionId: Int,
        @Query("id") vehicleId: Int,
        @Query("ParkingActionType") parkingActionType: Int,
        @Query("SelectedDiscounts") selectedDiscounts: String?
    ): Call<ActionInfo>

    /**
     * The coordinate string goes through normal query encoding, and the reply body is converted
     * into an ArrayList of ReservationVenue.
     */
    @GET("capeproxy/api/venues/pois")
    fun getReservationVenues(@Query("coords") coords: String): Call<ArrayList<ReservationVenue>>

    /**
     * The include list is a fixed query string inside the relative URL, so every call requests the
     * same includes and only venueId varies.
     */
    @GET("capeproxy/api/venues/{venueId}?include=address,custom_images,events")
    fun getReservationVenueDetails(@Path("venueId") venueId: Int):
            Call<ReservationVenueDetailResponse>

    @GET("capeproxy/api/lots/{lotId}")
    fun getLotDetails(@Path("lotId") lotId: String):
            Call<VenueLotDetailResponse>

    /**
     * The first argument is sent as the Content-Type header and replaces the body converter's
     * media type. Retrofit rejects a value that is not a valid media type with
     * IllegalArgumentException.
     */
    @POST("capeproxy/api/orders")
    fun orderEventInCart(
        @Header("Content-Type") apiVersion: String, @Body orderRequest: EventLotReservationRequest
    ): Call<EventLotReservationCart>

    /**
     * The trailing slash is part of the path, so the request goes to order/ rather than order.
     */
    @POST("order/")
    fun addReservationToCart(@Body orderRequest: ReservationOrderRequest): Call<ReservationCartResponse>

    @POST("parking/offstreet/ticket")
    fun startParkingSession(@Body sessionStart: OffstreetSessionStartRequest): Call<OffstreetSessionInfo>

    @GET("Config")
    suspend fun config(): ConfigResponse

    @GET("account/barcode")
    fun getQrCode(): Call<QRCode>

    /**
     * best_price=true is fixed in the relative URL. A null eventId is rejected by Retrofit, which
     * does not accept null path values.
     */
    @GET("capeproxy/api/events/{eventId}/availability?best_price=true")
    suspend fun getVenueEventParking(@Path("eventId") eventId: String?): VenueEventParkingResponse

    @PUT("parking/active/promo/{parkingActionId}")
    suspend fun updateActiveParkingPromotions(
        @Path("parkingActionId") parkingActionId: Int,
        @Body request: ActiveParkingPromotionsUpdateRequest
    ): ActiveParkingPromotionCodeResponse

    @DELETE("token")
    suspend fun expireAuthToken(): ResponseBody

    /**
     * Each HashMap entry becomes one request header alongside the serialised AuthRequestRequestWT
     * body.
     */
    @POST("token")
    suspend fun postAuthToken(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: AuthRequestRequestWT
    ): AuthRequestResponseWT

    /**
     * Unlike the other token calls this returns a Call, so it can be run with execute from code
     * that cannot suspend.
     */
    @GET("token/refresh")
    fun refreshAuthToken(): Call<AuthRequestResponseWT>

    @GET
    fun getTimeZone(
        @Url getMapsBaseUrl: String,
        @Query("location") coordinates: String,
        @Query("timestamp") timestamp: String,
        @Query("key") apiKey: String?
    ): Call<TimeZoneResponse>

    // region Suspend Calls
    @GET("parking/active")
    suspend fun suspendGetActiveSessions(): ParkingSessionResponse

    /**
     * Suspend twin of getBookReservationZone with the same path and query, but it returns the
     * ReservationResponse directly and throws HttpException on a non-2xx status.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun suspendGetBookReservationZone(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("parkingActionType") parkingActionType: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): ReservationResponse

    /**
     * Suspend twin of getZoneExtensionInfo, including the capitalised ParkingActionId query key.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun suspendGetZoneExtensionInfo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("ParkingActionId") parkingActionId: Int
    ): ZoneResponse
    //endregion

}
