/*
 * Delivers zones found for a QR code to the callback, mapping not-found and bad-request errors to
 * one fixed message.
 */
package com.mitavik.android.client

import app.callbacks.ZoneListCallback
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.utils.APIResult

internal suspend fun handleZoneForQrCodeResult(
    result: APIResult<ZoneResponse>,
    zoneListQueryCallback: ZoneListCallback
) {
    result.success?.also { response ->
        zoneListQueryCallback.onSuccess(response.zones)
    } ?: result.error?.also { error ->
        val message = when (error.code) {
            "PHXX-404", "PHXX-400" -> "Could not find zone"
            else -> error.message
        }
        zoneListQueryCallback.onError(message)
    }
}
