/*
 * Reports zones found by signage code, passing the success response's zones or the error message
 * to the callback.
 */
package com.mitavik.android.client

import app.callbacks.MultipleZoneCallback
import com.mitavik.ondemand.legacy.api.ZoneResponse
import io.mitavik.api.utils.APIResult

suspend fun handleZoneBySignageCodeResult(
    result: APIResult<ZoneResponse>,
    callback: MultipleZoneCallback
) {
    result.success?.also { response ->
        callback.onMultipleZoneSuccess(response.zones ?: arrayListOf())
    } ?: result.error?.also { error ->
        callback.onMultipleZoneError(error.message)
    }
}
