/*
 * Passes an API result to an optional callback. A non-null success always wins over the error. If
 * neither is set, or no callback is given, nothing is called.
 */
package com.mitavik.android.client

import app.callbacks.ActiveParkingPromotionCallback
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import io.mitavik.api.utils.APIResult

suspend fun ParkViewModel.updateActiveParkingPromotionCallback(
    result: APIResult<ActiveParkingPromotionCodeResponse>,
    updateActivePromoCallback: ActiveParkingPromotionCallback?
) {
    val success = result.success
    if (success != null) {
        updateActivePromoCallback?.onSuccess(success)
    } else {
        result.error?.let {
            updateActivePromoCallback?.onError(it.message)
        }
    }
}
