package com.mitavik.ondemand.legacy.api

import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p
import retrofit2.http.Path as s
import retrofit2.http.Query as t
import retrofit2.http.QueryMap as u
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import okhttp3.ResponseBody

interface OnDemandInterface {
    @f_2("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(
        @s("internalZoneCode") internalZoneCode: String
    ): ZoneOptions

    /**
     * This path has no "parking/" prefix and returns the unauthenticated price model, unlike
     * getZonePrice.
     */
    @f_2("price/{internalZoneCode}")
    suspend fun getUnauthZonePrice(
        @s("internalZoneCode") internalZoneCode: String,
        @u paramMap: Map<String, String>
    ): ParkingZonePriceUnauthenticatedResponse

    /**
     * These three methods hit the same endpoint with the same parameters and return type. Only the
     * name tells them apart.
     */
    @f_2("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @s("internalZoneCode") internalZoneCode: String,
        @u paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    @f_2("parking/price/{internalZoneCode}")
    suspend fun getZonePriceSuspend(
        @s("internalZoneCode") internalZoneCode: String,
        @u paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    @f_2("parking/price/{internalZoneCode}")
    suspend fun getPriceForExtension(
        @s("internalZoneCode") internalZoneCode: String,
        @u paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    /**
     * The "parking/"-prefixed zone paths are the authenticated versions of the bare zone paths.
     */
    @f_2("zones/{signageCode}")
    suspend fun getZoneBySignageCodeUnauthenticated(
        @s("signageCode") signageCode: String
    ): ZoneResponse

    @f_2("parking/zones/{signageCode}")
    suspend fun getZoneBySignageCode(@s("signageCode") signageCode: String): ZoneResponse

    @f_2("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @s("internalZoneCode") internalZoneCode: String,
        @t("vehicleId") vehicleId: Int,
        @t("accessCode") accessCode: String
    ): ZoneResponse?

    @f_2("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @s("internalZoneCode") internalZoneCode: String,
        @t("vehicleId") vehicleId: Int
    ): ZoneResponse?

    @f_2("zone/{internalZoneCode}")
    suspend fun getZoneByVehicleUnauthenticated(@u paramMap: Map<String, String>): ZoneResponse

    /**
     * The path template has a {internalZoneCode} placeholder but no path parameter to fill it, so
     * the zone code cannot be supplied through the query map.
     */
    @f_2("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(@u paramMap: Map<String, String>): ZoneResponse

    /**
     * The extension lookup reuses the zone endpoint and only adds ParkingActionId as a query
     * parameter.
     */
    @f_2("parking/zone/{internalZoneCode}")
    suspend fun getZoneExtensionInfo(
        @s("internalZoneCode") internalZoneCode: String,
        @t("ParkingActionId") ParkingActionId: Int
    ): ZoneResponse?

    @f_2("parking/zone/{internalZoneCode}")
    suspend fun suspendGetZoneExtensionInfo(
        @s("internalZoneCode") internalZoneCode: String,
        @t("ParkingActionId") ParkingActionId: Int
    ): ZoneResponse?

    @f_2("parking/active/{parkingActionId}")
    suspend fun getActiveSessionDetail(
        @s("parkingActionId") parkingSessionId: Int
    ): ParkingSessionResponse

    /**
     * POST starts a new session, while extendActiveSession uses PUT with the action id in the
     * path. Both take the same request type.
     */
    @o_2("parking/active")
    suspend fun createActiveSession(
        @a_2 body: NewParkingActiveRequest?
    ): CreateSessionResponse

    @p("parking/active/{parkingActionId}")
    suspend fun extendActiveSession(
        @s("parkingActionId") parkingActionId: Int,
        @a_2 body: NewParkingActiveRequest?
    ): CreateSessionResponse

    /**
     * This takes no parameters, so the barcode returned is for whichever account the client is
     * signed in as.
     */
    @f_2("account/barcode")
    suspend fun getQRCode(): QRCode

    @f_2("spaces/{internalZoneCode}/{space}")
    suspend fun getSpaceValidation(
        @s("internalZoneCode") internalZoneCode: String,
        @s("space") space: String
    ): ResponseBody
}
