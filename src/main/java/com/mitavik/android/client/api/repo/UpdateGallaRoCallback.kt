package com.mitavik.android.client.api.repo

import app.callbacks.SimpleCallback
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

/**
 * Only a successful HTTP reply counts as success; error statuses and transport failures reach
 * onError.
 */
class UpdateGallaRoCallback(private val callback: SimpleCallback) :
    Callback<ResponseBody?> {

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        if (response.isSuccessful) {
            callback.onSuccess()
        } else {
            callback.onError("HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        callback.onError(t.message ?: t.toString())
    }
}
