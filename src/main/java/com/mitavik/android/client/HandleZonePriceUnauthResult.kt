/*
 * Reports a zone price result for an unauthenticated user through the listener's unauthenticated
 * success path.
 */
package com.mitavik.android.client

import app.callbacks.ParkingZonePriceCallback
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.utils.APIResult

internal fun handleZonePriceUnauthResult(
    result: APIResult<ParkingZonePriceUnauthenticatedResponse>,
    zonePriceListener: ParkingZonePriceCallback,
    priceError: String,
) {
    result.success?.let { zonePriceListener.onUnauthSuccess(it) }
        ?: result.error?.let { zonePriceListener.onError(priceError) }
        ?: Unit
}
