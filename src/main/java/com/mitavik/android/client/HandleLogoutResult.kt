/*
 * Forwards a logout API result to an optional callback: the success body or the error message.
 */
package com.mitavik.android.client

import app.callbacks.ResponseBodyCallback
import io.mitavik.api.utils.APIResult
import okhttp3.ResponseBody

internal fun handleLogoutResult(
    result: APIResult<ResponseBody>,
    logoutCallback: ResponseBodyCallback?,
) {
    result.success?.let { logoutCallback?.onResponseBody(it) }
        ?: result.error?.let { logoutCallback?.onError(it.message) }
            ?: Unit
}
