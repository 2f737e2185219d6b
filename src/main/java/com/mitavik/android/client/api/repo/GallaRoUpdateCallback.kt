/*
 * Reports to a SimpleCallback whether a Retrofit call returning a raw ResponseBody succeeded; the
 * body itself is never read.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.SimpleCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class GallaRoUpdateCallback(private val callback: SimpleCallback) :
    Callback<ResponseBody> {

    public override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Falls back to the throwable's toString, so the error text is never null.
        callback.onError(t.message ?: t.toString())
    }

    public override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>,
    ) {
        // Only a successful HTTP response counts as success.
        if (response.isSuccessful) {
            callback.onSuccess()
        } else {
            // The error text holds only the status code, e.g. "HTTP 500".
            callback.onError("HTTP ${response.code()}")
        }
    }
}
