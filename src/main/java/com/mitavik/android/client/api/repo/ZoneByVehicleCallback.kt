/*
 * Forwards a Retrofit zone-by-vehicle lookup to a ZoneDetailCallback: success passes the body,
 * which may be null, and an HTTP error passes the message from NetworkUtils.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.ZoneDetailCallback
import app.parking.notifications.NetworkUtils
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ZoneByVehicleCallback
 *
 * Zone listener callback for retrieving zone from vehicle
 */
public class ZoneByVehicleCallback(private val zoneQueryCallback: ZoneDetailCallback) : Callback<ZoneResponse?> {
    override fun onFailure(call: Call<ZoneResponse?>, t: Throwable) {
        // Every transport failure reports this fixed text; the throwable's own message is
        // discarded.
        zoneQueryCallback.onZoneDetailInfoError("Could not retrieve zone")
    }

    override fun onResponse(
        call: Call<ZoneResponse?>,
        response: Response<ZoneResponse?>,
    ) {
        if (response.isSuccessful) {
            // A successful response with no body still goes to onZoneDetailInfoSuccess, as null.
            zoneQueryCallback.onZoneDetailInfoSuccess(response.body())
        } else {
            zoneQueryCallback.onZoneDetailInfoError(NetworkUtils.getErrorMessage(response))
        }
    }
}
