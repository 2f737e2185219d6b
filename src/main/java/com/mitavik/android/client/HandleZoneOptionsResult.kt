/*
 * Sends a zone options API result to the callback's success or error method.
 */
package com.mitavik.android.client

import app.callbacks.ZoneOptionsCallback
import com.mitavik.ondemand.legacy.api.ZoneOptions
import io.mitavik.api.utils.APIResult

internal fun handleZoneOptionsResult(
    result: APIResult<ZoneOptions>,
    zoneOptionsCallback: ZoneOptionsCallback,
) {
    result.success?.let { zoneOptionsCallback.onZoneOptions(it) }
        ?: result.error?.let { zoneOptionsCallback.onZoneOptionsError(it.message) }
        ?: Unit
}
