/*
 * Delivers the zone list from a Retrofit ZoneResponse to a ZoneListCallback, or an error message
 * for HTTP errors and for failures that carry a message.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.ZoneListCallback
import app.parking.notifications.NetworkUtils
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ExtensionInfoCallback(private val callbackList: ZoneListCallback) :
    Callback<ZoneResponse> {

    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        t.message?.let { callbackList.onError(it) }
    }

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful) {
            // A missing body or zone list calls neither onSuccess nor onError.
            response.body()?.zones?.let(callbackList::onSuccess)
        } else {
            callbackList.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
