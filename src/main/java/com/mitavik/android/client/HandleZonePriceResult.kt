/*
 * Reports a zone price API result to a listener, with a caller-supplied error text.
 */
package com.mitavik.android.client

import app.callbacks.ParkingZonePriceCallback
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.utils.APIResult

internal fun handleZonePriceResult(
    result: APIResult<ParkingZonePriceResponse>,
    zonePriceListener: ParkingZonePriceCallback,
    priceError: String,
) {
    result.success?.let { zonePriceListener.onSuccess(it) }
        ?: result.error?.let { zonePriceListener.onError(priceError) }
        ?: Unit
}
