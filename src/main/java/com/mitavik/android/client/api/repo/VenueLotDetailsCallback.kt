package com.mitavik.android.client.api.repo

import androidx.lifecycle.MutableLiveData
import com.mitavik.android.client.api.VenueLotDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * VenueLotDetailsCallback
 *
 * Class that handles the venue lot detail callback responses from backend
 */
public class VenueLotDetailsCallback(private val liveData: MutableLiveData<VenueLotDetailResponse>) : Callback<VenueLotDetailResponse?> {
    override fun onFailure(call: Call<VenueLotDetailResponse?>, t: Throwable) {
        // Null in the LiveData tells observers that the request failed.
        liveData.value = null
    }

    override fun onResponse(call: Call<VenueLotDetailResponse?>, response: Response<VenueLotDetailResponse?>) {
        // A null body, including every error response, is reported to observers as null.
        response.body()?.let {
            // Setting value requires the main thread; Retrofit delivers callbacks there on
            // Android.
            liveData.value = it
        } ?: run {
            liveData.value = null
        }
    }
}
