/*
 * Passes the discounts from a promotion code response to a callback, or signals an error.
 */
package com.mitavik.android.client

import app.callbacks.PromotionCodesCallback
import com.mitavik.android.client.api.PromotionCodeResponse
import io.mitavik.api.utils.APIResult

internal fun handleZonePromotionsResult(
    result: APIResult<PromotionCodeResponse>,
    promotionListCallback: PromotionCodesCallback,
) {
    result.success?.let { promotionListCallback.onSuccess(it.discounts) }
        ?: promotionListCallback.onError()
}
