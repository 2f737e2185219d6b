/*
 * Adapts a Retrofit reservation-cart callback to the repo's OrderLotEventCallback, forwarding the
 * parsed cart when the reply succeeds.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.models.EventLotReservationCart
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class OrderEventReservationCallback(private val orderLotEventCallback: MitaVikRepo.Companion.OrderLotEventCallback) :
    Callback<EventLotReservationCart?> {
    override fun onResponse(call: Call<EventLotReservationCart?>, response: Response<EventLotReservationCart?>) {
        if (response.isSuccessful()) {
            orderLotEventCallback.onSuccess(response.body())
        } else {
            // Only onSuccess is ever called: an error status, like a transport failure below,
            // arrives as null, so the receiver cannot tell the two apart.
            orderLotEventCallback.onSuccess(null)
        }
    }

    override fun onFailure(call: Call<EventLotReservationCart?>, t: Throwable) {
        orderLotEventCallback.onSuccess(null)
    }

}
