/*
 * Publishes a zone reply's body into a MutableLiveData; error statuses, whose body() is null, and
 * transport failures both publish null.
 */
package com.mitavik.android.client.api.repo

import androidx.lifecycle.MutableLiveData
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class ZonesClusteredPinsCallback(
    private val liveData: MutableLiveData<ZoneResponse?>
) : Callback<ZoneResponse> {
    override fun onResponse(call: Call<ZoneResponse>, response: Response<ZoneResponse>) {
        val zoneResponse = response.body()
        // The value setter must run on the main thread.
        liveData.value = zoneResponse
    }

    override fun onFailure(call: Call<ZoneResponse>, t: Throwable) {
        liveData.value = null
    }

}
