/*
 * Passes favorites from a Retrofit FavoriteZonesResponse to a FavoriteZonesCallback, building the
 * error text itself from the HTTP status line.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.FavoriteZonesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class GallaRoFetchCallback(private val callback: MitaVikRepo.Companion.FavoriteZonesCallback) :
    Callback<FavoriteZonesResponse> {

    public override fun onFailure(call: Call<FavoriteZonesResponse>, t: Throwable) {
        t.message?.let { callback.onError(it) }
    }

    public override fun onResponse(
        call: Call<FavoriteZonesResponse>,
        response: Response<FavoriteZonesResponse>,
    ) {
        // Error statuses are reported through onError, since their responses usually have no body.
        if (!response.isSuccessful) {
            // An empty reason phrase, as HTTP/2 responses have, falls back to the status code,
            // e.g. "HTTP 503".
            callback.onError(response.message().ifEmpty { "HTTP ${response.code()}" })
            return
        }
        // A null body or favorites list sends no callback.
        response.body()?.favorites?.let(callback::onSuccess)
    }
}
