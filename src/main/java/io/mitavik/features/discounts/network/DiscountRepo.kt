/*
 * Wraps the zone promotion endpoints and turns their wire models into app types: adding a promo
 * code yields an AddDiscountStatus, and listing a zone's promotions yields Discount objects.
 */
package io.mitavik.features.discounts.network

import app.discounts.AddDiscountStatus
import app.discounts.Discount
import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.features.discounts.network.api.DiscountsApi
import io.mitavik.features.discounts.network.api.models.AddPromoCodeRequestWT
import kotlin.coroutines.CoroutineContext

class DiscountRepo(
    private val api: DiscountsApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * The error type and message are copied straight from addPromoErrors, and nothing here catches
     * exceptions, so a failed network call propagates to the caller.
     */
    suspend fun addPromoCodeFromZone(zoneCode: String, promoCode: String): AddDiscountStatus {
        val response = api.addZonePromotions(
            zoneCode,
            AddPromoCodeRequestWT(promoCode)
        )

        // Fall back to the submitted code when the response carries none
        return AddDiscountStatus(
            response.promoCode ?: promoCode,
            response.addPromoErrors.errorType,
            response.addPromoErrors.message
        )
    }

    suspend fun getDiscountsForZone(zoneCode: String): List<Discount> {
        // Each wire entry converts itself through generateDiscount, the list order is kept, and an
        // empty server list gives an empty result.
        return api.getZonePromotions(zoneCode).discounts.map { it.generateDiscount() }
    }
}
