/*
 * Builds a promotions-update request for one parking session and sends it through the repo's
 * interface in a suspending call, returning the server's response directly.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ActiveParkingPromotionsUpdateRequest

class ActiveParkingPromotionsUpdate(
    private val appliedDiscounts: List<String>,
    private val repo: MitaVikRepo,
    private val parkingSessionId: Int
) {

    suspend fun execute(): ActiveParkingPromotionCodeResponse {
        val request = ActiveParkingPromotionsUpdateRequest()
        // Discounts go to NetworkUtils.join with ',' as the separator; an empty list never reaches
        // the join and gets the marker instead.
        request.selectedDiscounts = if (appliedDiscounts.isNotEmpty()) {
            NetworkUtils.join(appliedDiscounts, ',')
        } else {
            // no discounts selected
            "{NONE}"
        }

        val pmi = repo.mitaVikInterface

        return pmi.updateActiveParkingPromotions(parkingSessionId, request)
    }
}
