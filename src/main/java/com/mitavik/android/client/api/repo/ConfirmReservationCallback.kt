/*
 * Relays a Retrofit create-session response to a ReservationCreateSessionCallback: success hands
 * over the body, which may be null, and an HTTP error or transport failure becomes an error
 * string.
 */
package com.mitavik.android.client.api.repo

import app.parking.notifications.NetworkUtils
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ConfirmReservationCallback(
    private val createSessionCallback:
    MitaVikRepo.Companion.ReservationCreateSessionCallback,
) : Callback<CreateSessionResponse> {

    override fun onFailure(call: Call<CreateSessionResponse>, t: Throwable) {
        // toString on a null message yields the text "null", so the callback is notified on every
        // failure.
        createSessionCallback.onError(t.message.toString())
    }

    override fun onResponse(
        call: Call<CreateSessionResponse>,
        response: Response<CreateSessionResponse>,
    ) {
        if (response.isSuccessful) {
            createSessionCallback.onSuccess(response.body())
        } else {
            createSessionCallback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
