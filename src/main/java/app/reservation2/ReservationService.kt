/*
 * Cancels a reservation by enqueueing an asynchronous Retrofit call and translating its outcome
 * into a ReservationCallback. A transport failure reports the throwable's message, or an empty
 * string if there is none. An HTTP error reports the text that NetworkUtils extracts from the
 * response. A success passes the body on.
 */
package app.reservation2

import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.shared.models.ActionInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReservationService(
    private val api: MitaVikInterface,
) {
    private companion object {
        const val TAG = "ReservationService"
    }

    /**
     * Cancels a parking reservation
     * @param id The ID of the reservation to cancel
     * @param callback Callback for handling the result
     */
    fun cancelReservation(id: Int, actionId: Int, callback: ReservationCallback) {
        // The id is passed for both of the first two parameters, and the last argument is a fixed
        // literal.
        api.cancelActiveReservation(
            id,
            id,
            actionId,
            "{NONE}"
        ).enqueue(object : Callback<ActionInfo> {
            override fun onFailure(call: Call<ActionInfo>, t: Throwable) {
                callback.onError((t.message ?: ""))
            }

            override fun onResponse(call: Call<ActionInfo>, response: Response<ActionInfo>) {
                if (response.isSuccessful) {
                    // The body can be null even for a successful response, which is why onSuccess
                    // accepts a nullable ActionInfo.
                    callback.onSuccess(response.body())
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }
        })
    }

    interface ReservationCallback {
        fun onSuccess(actionInfo: ActionInfo?)
        fun onError(errorMessage: String)
    }
}
