/*
 * Declares the Retrofit endpoints for on-demand parking: zone lookup by signage code or internal
 * zone code, active session detail, space validation, zone options, pricing and zone promotions.
 * Several calls come in pairs, an authenticated form under the parking/ prefix and an
 * unauthenticated form without it. Each pair takes the same parameters, and every pair except
 * pricing returns the same response type.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import attestation.Attest
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.repo.ondemand.data.source.remote.api.models.MultiPriceResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.PriceResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneOptionsWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.LoadPromoCodeResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ParkingSessionResponseWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ZonesResponseWT
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OnDemandApi {

    @GET("parking/zones/{signageCode}")
    suspend fun getZonesBySignageCode(@Path("signageCode") signageCode: String): ZonesResponseWT

    /**
     * Unlike the parking/ routes, the unauthenticated variants drop that prefix and carry a
     * Attest annotation naming the flag they fall under.
     */
    @GET("zones/{signageCode}")
    @Attest(featureFlag = FeatureFlags.ATTEST_UNAUTH_ZONE_SIGNAGE_DETAILS)
    suspend fun getZonesBySignageCodeUnauthenticated(
        @Path("signageCode") signageCode: String,
    ): ZonesResponseWT

    /**
     * Retrofit leaves a null spaceNumber or accessCode out of the query string, so the server sees
     * only the values the caller supplied.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneByVehicle(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("spaceNumber") spaceNumber: String?,
        @Query("accessCode") accessCode: String?
    ): ZonesResponseWT

    /**
     * vehicleId defaults to 0 for callers without a vehicle. It is a non-null Int, so the query
     * always carries vehicleId, while a null spaceNumber or accessCode is left out.
     */
    @GET("zone/{internalZoneCode}")
    @Attest(featureFlag = FeatureFlags.ATTEST_UNAUTH_ZONE_DETAILS)
    suspend fun getZoneUnauthenticated(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int = 0,
        @Query("spaceNumber") spaceNumber: String?,
        @Query("accessCode") accessCode: String?
    ): ZonesResponseWT

    @GET("parking/active/{parkingActionId}")
    suspend fun getActiveSessionDetail(@Path("parkingActionId") parkingActionId: Int): ParkingSessionResponseWT

    /**
     * Returns the raw ResponseBody, with no converter model, so the caller reads and closes the
     * body itself.
     */
    @GET("spaces/{internalZoneCode}/{space}")
    suspend fun getSpaceValidation(
        @Path("internalZoneCode") internalZoneCode: String,
        @Path("space") space: String
    ): ResponseBody

    @GET("zoneoptions/{internalZoneCode}")
    suspend fun getZoneOptions(@Path("internalZoneCode") internalZoneCode: String): ZoneOptionsWT

    /**
     * Only internalZoneCode, vehicleId, blockQuantity and selectedBillingMethodId are required.
     * Retrofit drops null optional values from the query, and TimeBlockUnit is Minutes unless the
     * caller gives one. For example, blockQuantity 30 with the defaults sends
     * TimeBlockQuantity=30&TimeBlockUnit=Minutes.
     */
    @GET("parking/price/{internalZoneCode}")
    suspend fun getZonePrice(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("TimeBlockQuantity") blockQuantity: Long,
        @Query("timeBlockId") blockId: Int? = null,
        @Query("SelectedBillingMethodId") selectedBillingMethodId: Int,
        @Query("SelectedDiscounts") selectedDiscounts: String? = null,
        @Query("spaceNumber") space: String? = null,
        @Query("accessCode") accessCode: String? = null,
        @Query("TimeBlockUnit") timeUnits: String = "Minutes",
    ): PriceResponseWT

    /**
     * Takes exactly the same parameters as getZonePrice but decodes into MultiPriceResponseWT, so
     * callers cannot treat the two results as interchangeable.
     */
    @GET("price/{internalZoneCode}")
    @Attest(featureFlag = FeatureFlags.ATTEST_UNAUTH_ZONE_PRICE)
    suspend fun getZonePriceUnauthenticated(
        @Path("internalZoneCode") internalZoneCode: String,
        @Query("vehicleId") vehicleId: Int,
        @Query("TimeBlockQuantity") blockQuantity: Long,
        @Query("timeBlockId") blockId: Int? = null,
        @Query("SelectedBillingMethodId") selectedBillingMethodId: Int,
        @Query("SelectedDiscounts") selectedDiscounts: String? = null,
        @Query("spaceNumber") space: String? = null,
        @Query("accessCode") accessCode: String? = null,
        @Query("TimeBlockUnit") timeUnits: String = "Minutes",
    ): MultiPriceResponseWT

    /**
     * Uses the account/ route, and the zone code is its only input.
     */
    @GET("account/promo/zone/{internalZoneCode}")
    suspend fun getZonePromotions(@Path("internalZoneCode") internalZoneCode: String): LoadPromoCodeResponseWT
}
