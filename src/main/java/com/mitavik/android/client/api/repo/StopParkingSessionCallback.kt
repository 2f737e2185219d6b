/*
 * Forwards an ActionInfo reply to an ActionInfoCallback, or on an error status the message
 * extracted by NetworkUtils.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.ActionInfoCallback
import app.parking.notifications.NetworkUtils
import io.mitavik.api.shared.models.ActionInfo
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class StopParkingSessionCallback(
    private val callback: ActionInfoCallback
) : Callback<ActionInfo> {

    override fun onResponse(call: Call<ActionInfo>, response: Response<ActionInfo>) {
        if (response.isSuccessful()) {
            // A successful reply must carry a body: the !! throws a NullPointerException inside
            // the Retrofit callback otherwise.
            callback.onActionInfo(response.body()!!)
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }

    override fun onFailure(call: Call<ActionInfo>, t: Throwable) {
        // A throwable without a message produces no callback.
        t.message?.let { callback.onError(it) }
    }
}
