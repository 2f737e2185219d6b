/*
 * Turns a Retrofit account identification result into AccountListener calls: success passes the
 * body, which may be null, to onAccountIdentified, and HTTP errors and transport failures go to
 * onAccountUpdated as a message.
 */
package com.mitavik.android.client.api.repo

import app.callbacks.AccountListener
import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.models.AccountIdentification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class AccountIdentificationCallback(private val listener: AccountListener) :
    Callback<AccountIdentification> {

    override fun onFailure(call: Call<AccountIdentification>, t: Throwable) {
        // A failure with a null message notifies no one.
        t.message?.let { listener.onAccountUpdated(it) }
    }

    override fun onResponse(
        call: Call<AccountIdentification>,
        response: Response<AccountIdentification>,
    ) {
        if (response.isSuccessful) {
            listener.onAccountIdentified(response.body())
        } else {
            listener.onAccountUpdated(NetworkUtils.getErrorMessage(response))
        }
    }
}
