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
        // The status is not checked; error responses usually have no body and so produce no
        // callback.
        response.body()?.favorites?.let(callback::onSuccess)
    }
}
