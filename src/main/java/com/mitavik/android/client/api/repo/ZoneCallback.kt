package com.mitavik.android.client.api.repo

import app.callbacks.ZoneListCallback
import app.parking.notifications.NetworkUtils
import com.mitavik.ondemand.legacy.api.ZoneResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ZoneCallback
 *
 *
 * Class that handles the zone listener callback responses from backend
 */
public class ZoneCallback
/**
 * Build callback instance with callback to provide response instance to
 *
 * @param zoneListQueryCallback callback to provide zone list response to
 */(private val zoneListQueryCallback: ZoneListCallback) : Callback<ZoneResponse?> {
    public override fun onFailure(call: Call<ZoneResponse?>, t: Throwable) {
        // A null message becomes the string "null" so onError is always called.
        zoneListQueryCallback.onError(t.message.toString())
    }

    public override fun onResponse(
        call: Call<ZoneResponse?>,
        response: Response<ZoneResponse?>,
    ) {
        if (response.isSuccessful) {
            // A success with a null body or zones list produces no callback.
            response.body()?.zones?.let(zoneListQueryCallback::onSuccess)
        } else {
            // A non-2xx status turns into a message for the caller.
            zoneListQueryCallback.onError(NetworkUtils.getErrorMessage(response))
        }
    }
}
