/*
 * Maps a Retrofit reservation zone query onto a ReservationZoneQueryCallback, as either a zone
 * list or an error message.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.ReservationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BookReservationZoneCallback
 *
 * Class that handles the reserve zone info listener callbacks from backend
 */
public class BookReservationZoneCallback(
    private val callback:
    ParkingSessionRepo.ReservationZoneQueryCallback,
) : Callback<ReservationResponse?> {
    override fun onFailure(call: Call<ReservationResponse?>, t: Throwable) {
        // A throwable with no message notifies nothing.
        t.message?.let {
            callback.onError(it)
        }
    }

    override fun onResponse(
        call: Call<ReservationResponse?>,
        response: Response<ReservationResponse?>,
    ) {
        if (response.isSuccessful) {
            // The body and its zones are both asserted non-null, so a successful response missing
            // either throws NullPointerException.
            callback.onSuccess(response.body()!!.zones!!)
        } else if (response.code() == 404 || response.code() == 400) {
            // A 404 or 400 means no zones: the caller gets an empty list, not an error.
            callback.onSuccess(ArrayList(0))
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
