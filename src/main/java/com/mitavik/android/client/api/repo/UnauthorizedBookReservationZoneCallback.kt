/*
 * Maps a Retrofit reservation zone query to a ReservationZoneQueryCallback as a zone list or an
 * error message, tolerating a missing body.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.ReservationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class UnauthorizedBookReservationZoneCallback(
    private val callback: ParkingSessionRepo.ReservationZoneQueryCallback,
) : Callback<ReservationResponse> {

    override fun onFailure(call: Call<ReservationResponse>, t: Throwable) {
        t.message?.let { callback.onError(it) }
    }

    override fun onResponse(
        call: Call<ReservationResponse>,
        response: Response<ReservationResponse>,
    ) {
        if (response.isSuccessful) {
            // A null body or zone list on success reports nothing.
            response.body()?.zones?.let(callback::onSuccess)
        } else if (response.code() == 404 || response.code() == 400) {
            // A 404 or 400 counts as no zones, given as an empty list.
            callback.onSuccess(ArrayList(0))
        } else {
            callback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
