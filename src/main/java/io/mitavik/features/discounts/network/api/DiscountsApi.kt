/*
 * Retrofit declarations for the zone promo endpoints: both use the same path, with the zone code
 * filling the path segment, so only the HTTP method separates adding a code (POST with a body)
 * from listing discounts (GET).
 */
package io.mitavik.features.discounts.network.api

import io.mitavik.features.discounts.network.api.models.AddPromoCodeRequestWT
import io.mitavik.features.discounts.network.api.models.AddPromoCodeResponseWT
import io.mitavik.features.discounts.network.api.models.DiscountListWT
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DiscountsApi {
    @POST("account/promo/zone/{internalZoneCode}")
    suspend fun addZonePromotions(
        @Path("internalZoneCode") internalZoneCode: String,
        @Body request: AddPromoCodeRequestWT
    ): AddPromoCodeResponseWT

    @GET("account/promo/zone/{internalZoneCode}")
    suspend fun getZonePromotions(
        @Path("internalZoneCode") internalZoneCode: String,
    ): DiscountListWT
}
