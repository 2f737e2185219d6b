/*
 * Unpacks the discounts list from a promotion-code reply and hands it to a PromotionCodesCallback,
 * whose onError carries no detail.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.PromotionCodesCallback
import com.mitavik.android.client.api.PromotionCodeResponse
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class PromotionCodesResponseCallback(private val callback: PromotionCodesCallback) :
    Callback<PromotionCodeResponse> {

    override fun onResponse(
        call: Call<PromotionCodeResponse>,
        response: Response<PromotionCodeResponse>
    ) {
        if (response.isSuccessful()) {
            // If the body or its discounts list is null, neither callback method runs.
            response.body()?.discounts?.let { callback.onSuccess(it) }
        } else {
            // Error statuses and transport failures are reported identically.
            callback.onError()
        }
    }

    override fun onFailure(call: Call<PromotionCodeResponse>, t: Throwable) {
        callback.onError()
    }
}
