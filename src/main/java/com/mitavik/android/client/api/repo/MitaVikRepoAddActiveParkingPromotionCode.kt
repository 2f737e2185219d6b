/*
 * Builds a promotion code request for an active parking session, sends it through the suspending
 * mitaVikInterface call and returns its response.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.ActiveParkingPromotionCodeRequest
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse

/**
 * adds an active parking promotion code to the active parking session
 */
public suspend fun MitaVikRepo.addActiveParkingPromotionCode(
    appliedDiscounts: ArrayList<String>,
    promoCode: String,
    parkingSessionId: Int,
): ActiveParkingPromotionCodeResponse {

    val request = ActiveParkingPromotionCodeRequest().apply {
        // Discounts are joined with ',' separators by NetworkUtils.join; an empty list is sent as
        // the literal "{NONE}" instead.
        selectedDiscounts = if (appliedDiscounts.isNotEmpty()) {
            NetworkUtils.join(appliedDiscounts, ',')
        } else {
            "{NONE}"
        }
        this.promoCode = promoCode
    }
    return mitaVikInterface.addActiveParkingPromotion(parkingSessionId, request)
}
