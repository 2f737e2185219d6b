/*
 * Passes a zone reply to a ZoneDetailCallback: the body on success, or the message NetworkUtils
 * extracts on an error status.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.ZoneDetailCallback
import app.parking.notifications.NetworkUtils
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class ZoneByVehicleUnauthenticatedCallback(private val zoneQueryCallback: ZoneDetailCallback) :
    Callback<ZoneResponse> {

    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        if (response.isSuccessful()) {
            // The body is forwarded even when null.
            zoneQueryCallback.onZoneDetailInfoSuccess(response.body())
        } else {
            zoneQueryCallback.onZoneDetailInfoError(
                NetworkUtils.getErrorMessage(response)
            )
        }
    }

    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        // Transport failures discard the throwable and always report the same fixed text, so
        // callers cannot tell causes apart.
        zoneQueryCallback.onZoneDetailInfoError("Could not retrieve zone")
    }

}
