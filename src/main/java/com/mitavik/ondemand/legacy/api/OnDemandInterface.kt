/*
 * Declares the suspend HTTP calls for on-demand parking: zone lookups, prices, starting, extending
 * and reading active sessions, the account barcode and a space check. The zone and price reads
 * under parking/ have counterparts without that prefix whose names contain Unauth or
 * Unauthenticated. Several functions share one endpoint and differ only in name or in the query
 * parameters they send, so callers pick the one that matches the arguments they hold.
 */
package com.mitavik.ondemand.legacy.api

import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import okhttp3.ResponseBody

interface OnDemandInterface {
    @GET("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(
        @Path("internalZoneCode") internalZoneCode: String
    ): ZoneOptions

    /**
     * Each map entry becomes a query parameter, and the response type differs from that of the
     * parking/price calls below.
     */
    @GET("price/{internalZoneCode}")
    suspend fun getUnauthZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ParkingZonePriceUnauthenticatedResponse

    /**
     * Same endpoint, parameters and response type as getZonePriceSuspend and getPriceForExtension.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePriceSuspend(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    @GET("parking/price/{internalZoneCode}")
    suspend fun getPriceForExtension(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ParkingZonePriceResponse

    @GET("zones/{signageCode}")
    suspend fun getZoneBySignageCodeUnauthenticated(
        @Path("signageCode") signageCode: String
    ): ZoneResponse

    @GET("parking/zones/{signageCode}")
    suspend fun getZoneBySignageCode(@Path("signageCode") signageCode: String): ZoneResponse

    /**
     * The return type is nullable here and in both extension lookups, so callers must handle null;
     * this overload sends vehicleId and accessCode as query parameters, and the next sends only
     * vehicleId.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("accessCode") accessCode: String
    ): ZoneResponse?

    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int
    ): ZoneResponse?

    @GET("zone/{internalZoneCode}")
    suspend fun getZoneByVehicleUnauthenticated(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ZoneResponse

    /**
     * The zone code fills the path, as in the other zone lookups; the query map carries the rest.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @QueryMap paramMap: Map<String, String>
    ): ZoneResponse

    /**
     * The query key is spelled ParkingActionId, and the call goes to the same parking/zone path as
     * getZoneByVehicle.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneExtensionInfo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("ParkingActionId") ParkingActionId: Int
    ): ZoneResponse?

    @GET("parking/zone/{internalZoneCode}")
    suspend fun suspendGetZoneExtensionInfo(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("ParkingActionId") ParkingActionId: Int
    ): ZoneResponse?

    @GET("parking/active/{parkingActionId}")
    suspend fun getActiveSessionDetail(
        @Path("parkingActionId") parkingSessionId: Int
    ): ParkingSessionResponse

    /**
     * Starting a session posts the whole request object as the JSON body.
     */
    @POST("parking/active")
    suspend fun createActiveSession(
        @Body body: NewParkingActiveRequest?
    ): CreateSessionResponse

    /**
     * Extending sends the same request type by PUT, with the action id placed in the path,
     * separate from any ids in the body.
     */
    @PUT("parking/active/{parkingActionId}")
    suspend fun extendActiveSession(
        @Path("parkingActionId") parkingActionId: Int,
        @Body body: NewParkingActiveRequest?
    ): CreateSessionResponse

    /**
     * Sends no parameters and maps the reply to a QRCode.
     */
    @GET("account/barcode")
    suspend fun getQRCode(): QRCode

    /**
     * Returns the raw OkHttp ResponseBody, so the caller parses it and must close it; the zone
     * code and the space both fill path segments.
     */
    @GET("spaces/{internalZoneCode}/{space}")
    suspend fun getSpaceValidation(
        @Path("internalZoneCode") internalZoneCode: String,
        @Path("space") space: String
    ): ResponseBody
}
