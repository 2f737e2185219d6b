/*
 * Hands a Retrofit venue detail response to a ReservationVenueListener, and failure messages to
 * its onError.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.ReservationVenueListener
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrieve event and venue details
 */
public class ReservationVenueDetailCallback(
    private val eventVenueDetailCallback: ReservationVenueListener,
) : Callback<ReservationVenueDetailResponse> {
    override fun onFailure(call: Call<ReservationVenueDetailResponse>, t: Throwable) {
        // A throwable without a message is dropped.
        t.message?.let {
            eventVenueDetailCallback.onError(it)
        }
    }

    override fun onResponse(
        call: Call<ReservationVenueDetailResponse>,
        response: Response<ReservationVenueDetailResponse>,
    ) {
        // Every status is passed on here, so an HTTP error arrives in onVenueDetailLoaded as a
        // null body, not through onError.
        eventVenueDetailCallback.onVenueDetailLoaded(response.body())
    }
}
