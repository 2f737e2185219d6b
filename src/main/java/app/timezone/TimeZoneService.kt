/*
 * Asks a Google Maps time zone endpoint for the zone at a coordinate, through the app's session
 * Retrofit client. requestTimeZone reports through a TimeZoneListener, while the suspending
 * fetchTimeZone resumes its caller with the response or an exception. Both send the coordinate as
 * "lat,lng" with the current time in seconds. The API key comes from ConfigBehavior, which is also
 * passed the bundled string resource.
 */
package app.timezone

import android.content.Context
import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeZoneService(context: Context) {
    interface TimeZoneListener {
        fun onSuccess(response: TimeZoneResponse?)
        fun onError(text: String)
    }

    private val endpointUrl: String = "https://maps.googleapis.com/maps/api/timezone/json"
    private val api: MitaVikInterface = DefaultNetworkModule.createSessionClient(context).create(MitaVikInterface::class.java)
    private val apiKey: String =
        ConfigBehavior.getString(StringFields.GOOGLE_TIMEZONE_API_KEY, context.getString(R.string.google_timezone_api_key))
    private val logTag = "GoogleMapsService"

    fun requestTimeZone(lat: String, lng: String, callback: TimeZoneListener) {
        // Whole epoch seconds: 1700000123456 ms becomes "1700000123".
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val location = "$lat,$lng"
        api.getTimeZone(endpointUrl, location, timeStamp, apiKey)
            .enqueue(TimeZoneCallback(callback))
    }
    
    /**
     * A null lat or lng is sent as the text "null", as in "null,2.35". suspendCoroutine cannot be
     * cancelled, so the request keeps running if the caller's job is cancelled.
     */
    suspend fun fetchTimeZone(lat: String?, lng: String?): TimeZoneResponse = suspendCoroutine { continuation ->
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val location = "$lat,$lng"
        api.getTimeZone(endpointUrl, location, timeStamp, apiKey)
            .enqueue(ContinuationTimeZoneCallback(continuation))
    }

    private class TimeZoneCallback(private val callback: TimeZoneListener) : Callback<TimeZoneResponse> {
        override fun onResponse(call: Call<TimeZoneResponse>, response: Response<TimeZoneResponse>) {
            // A successful response with a null body still reaches onSuccess as null.
            if (response.isSuccessful) {
                val res = response.body()
                callback.onSuccess(res)
            } else {
                callback.onError(NetworkUtils.getErrorMessage(response))
            }
        }

        override fun onFailure(call: Call<TimeZoneResponse>, t: Throwable) {
            // An empty string stands in when the throwable has no message.
            callback.onError(t.message ?: "")
        }
    }
    
    private class ContinuationTimeZoneCallback(private val continuation: Continuation<TimeZoneResponse>) : Callback<TimeZoneResponse> {
        override fun onResponse(call: Call<TimeZoneResponse>, response: Response<TimeZoneResponse>) {
            // A successful response without a body counts as an error, so resume always gets a
            // non-null value.
            if (response.isSuccessful && response.body() != null) {
                continuation.resume(response.body()!!)
            } else {
                // The error text from NetworkUtils becomes the message of the exception thrown at
                // the suspension point.
                continuation.resumeWithException(Exception(NetworkUtils.getErrorMessage(response)))
            }
        }

        override fun onFailure(call: Call<TimeZoneResponse>, t: Throwable) {
            continuation.resumeWithException(Exception(t.message ?: ""))
        }
    }
}
