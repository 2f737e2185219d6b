package com.mitavik.android.client.api.repo

import app.callbacks.SimpleCallback
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

/**
 * Any HTTP reply, including error statuses, counts as success; only transport failures reach
 * onError.
 */
class UnfavoriteZoneCallback(private val callback: SimpleCallback) : Callback<ResponseBody?> {

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        callback.onSuccess()
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        t.message?.let { callback.onError(it) }
    }
}
