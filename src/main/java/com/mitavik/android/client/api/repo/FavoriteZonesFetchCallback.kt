/*
 * Passes the favorites list of a Retrofit FavoriteZonesResponse to a FavoriteZonesCallback, and
 * sends error messages for HTTP errors or for failures that have a message.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.FavoriteZonesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class FavoriteZonesFetchCallback(private val callback: MitaVikRepo.Companion.FavoriteZonesCallback) :
    Callback<FavoriteZonesResponse> {

    override fun onFailure(call: Call<FavoriteZonesResponse>, t: Throwable) {
        t.message?.let { callback.onError(it) }
    }

    override fun onResponse(
        call: Call<FavoriteZonesResponse>,
        response: Response<FavoriteZonesResponse>,
    ) {
        if (response.isSuccessful) {
            // If the body or its favorites is null, the callback hears nothing at all.
            response.body()?.favorites?.let { callback.onSuccess(it) }
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
