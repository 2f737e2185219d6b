/*
 * Routes an active-parking promotion result to the callback: a success response goes to onSuccess,
 * otherwise the error message goes to onError.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import io.mitavik.api.utils.APIResult

suspend fun handleActiveParkingPromotionResult(
    result: APIResult<ActiveParkingPromotionCodeResponse>,
    callback: MitaVikRepo.Companion.ActiveParkingPromotionCallback
) {
    // If both success and error are null, neither callback method runs.
    result.success?.also { response ->
        callback.onSuccess(response)
    } ?: result.error?.also { error ->
        callback.onError(error.message)
    }
}
