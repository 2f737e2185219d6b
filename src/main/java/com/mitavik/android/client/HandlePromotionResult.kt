/*
 * Routes an added promotion-code result to the callback: the response goes to onPromotionCode, or
 * the error message to onError, and with neither present nothing is called.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.PromotionCodeResponse
import app.callbacks.PromotionCodeCallback
import io.mitavik.api.utils.APIResult

suspend fun handlePromotionResult(
    result: APIResult<PromotionCodeResponse>,
    promotionAddCallback: PromotionCodeCallback
) {
    result.success?.also { response ->
        promotionAddCallback.onPromotionCode(response)
    } ?: result.error?.also { error ->
        promotionAddCallback.onError(error.message)
    }
}
