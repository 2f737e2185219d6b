/*
 * Wraps a promo code in a PromotionCodeRequest and returns the response of the suspending
 * mitaVikInterface addPromotion call.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.PromotionCodeResponse

public suspend fun MitaVikRepo.addPromotion(promoCode: String): PromotionCodeResponse {
    val request = PromotionCodeRequest()
    request.promoCode = promoCode
    return mitaVikInterface.addPromotion(request)
}
