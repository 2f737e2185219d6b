/*
 * Wraps a session-scoped Retrofit client in asynchronous operations for reservation carts, session
 * extension, active and past session lookups, and starting off-street ticket parking. The client
 * is built once in the constructor from the given Context, and each method builds or passes a
 * request, enqueues the call and maps the outcome onto one of the listener interfaces declared at
 * the bottom. Successful replies go to onSuccess, error statuses go to onError with the message
 * NetworkUtils extracts, and transport failures go to onError only when the throwable has a
 * message. The repo keeps no state besides the interface.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ReservationZone
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

class ParkingSessionRepo(context: Context) {

    /**
     * Assigned only in init; every method sends its request through this one instance.
     */
    private var mitaVikInterface: MitaVikInterface

    init {
        // Only the interface created from the adapter is kept, so the adapter's configuration is
        // fixed for the life of the repo.
        val adapter = DefaultNetworkModule.createSessionClient(context)
        mitaVikInterface = adapter.create(MitaVikInterface::class.java)
    }

    /**
     * Copies the arguments into a ReservationOrderRequest, with endDate going to its stopDate
     * field. Dates are passed through as strings untouched, so callers must supply the format the
     * server expects.
     */
    fun addReservationToCart(
        internalZoneCode: String,
        productId: Int,
        startDate: String,
        endDate: String,
        vehicleId: Int,
        selectedBillingMethodId: Int,
        callback: ReservationCartCallback
    ) {
        val request = ReservationOrderRequest()
        request.internalZoneCode = internalZoneCode
        request.productId = productId
        request.startDate = startDate
        request.stopDate = endDate
        request.vehicleId = vehicleId
        request.selectedBillingMethodId = selectedBillingMethodId

        mitaVikInterface.addReservationToCart(request)
            .enqueue(object : Callback<ReservationCartResponse> {
                override fun onResponse(call: Call<ReservationCartResponse>,
                                        response: Response<ReservationCartResponse>) {
                    if (response.isSuccessful()) {
                        // A success status can still carry a null body; ReservationCartCallback
                        // accepts null, so it is forwarded as is.
                        callback.onSuccess(response.body())
                    } else {
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<ReservationCartResponse>, t: Throwable) {
                    // If the throwable has no message, neither onSuccess nor onError is invoked;
                    // the same holds in every onFailure of this class.
                    t.message?.let { callback.onError(it) }
                }
            })
    }

    /**
     * Sends the caller's NewParkingActiveRequest unchanged against the session id and reports
     * through the shared ParkingSessionCreateCallback.
     */
    fun extendParkingSession(
        parkingSessionId: Int,
        request: NewParkingActiveRequest,
        callback: MitaVikRepo.Companion.ParkingSessionCreateCallback
    ) {
        mitaVikInterface.extendActiveSession(parkingSessionId, request).enqueue(
            object : Callback<CreateSessionResponse> {
                override fun onResponse(call: Call<CreateSessionResponse>,
                                        response: Response<CreateSessionResponse>) {
                    if (response.isSuccessful()) {
                        // Unlike the cart call, a successful reply with no body calls neither
                        // onSuccess nor onError.
                        response.body()?.let { callback.onSuccess(it) }
                    } else {
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<CreateSessionResponse>, t: Throwable) {
                    t.message?.let { callback.onError(it) }
                }
            }
        )
    }

    fun getActiveSessionDetail(parkingSessionId: Int, callback: ParkingSessionListener) {
        mitaVikInterface.getActiveSessionDetail(parkingSessionId).enqueue(object :
                Callback<ParkingSessionResponse> {
            override fun onResponse(call: Call<ParkingSessionResponse>,
                                    response: Response<ParkingSessionResponse>) {
                // Statuses 404 and 400 count as "no session": the listener gets onSuccess with a
                // freshly constructed ParkingSessionResponse instead of an error, so callers must
                // check the contents, not just which method fired.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body())
                } else if (response.code() == 404 || response.code() == 400) {
                    // empty result
                    callback.onSuccess(ParkingSessionResponse())
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<ParkingSessionResponse>, t: Throwable) {
                t.message?.let { callback.onError(it) }
            }
        })
    }

    /**
     * Requests one page of history with pageNumber and pageSize passed through unchanged; 404 and
     * 400 map to an empty response exactly as in getActiveSessionDetail.
     */
    fun getPastSessions(pageNumber: Int, pageSize: Int, callback: ParkingSessionListener) {
        mitaVikInterface.getPastSessions(pageNumber, pageSize).enqueue(object :
                Callback<ParkingSessionResponse> {
            override fun onResponse(call: Call<ParkingSessionResponse>,
                                    response: Response<ParkingSessionResponse>) {
                if (response.isSuccessful()) {
                    // Each action is tagged with the page it came from, so merged lists can trace
                    // items back to their page. A successful reply without a body is passed on as null.
                    response.body()?.actions?.forEach { it.historicalPageNumber = pageNumber }

                    // Retrofit's body() returns the same object that was just tagged, so the
                    // listener sees the page numbers; for pageNumber 2, every action carries
                    // historicalPageNumber 2.
                    callback.onSuccess(response.body())
                } else if (response.code() == 404 || response.code() == 400) {
                    // empty result
                    callback.onSuccess(ParkingSessionResponse())
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<ParkingSessionResponse>, t: Throwable) {
                t.message?.let { callback.onError(it) }
            }
        })
    }

    /**
     * Wraps the ticket code in an OffstreetSessionStartRequest and starts the session; a body-less
     * success reaches the listener as null.
     */
    fun startOffstreetTicketParking(ticketCodeId: String, listener: OffstreetSessionStartListener) {
        val request = OffstreetSessionStartRequest()
        request.ticketCodeId = ticketCodeId

        mitaVikInterface.startParkingSession(request).enqueue(object :
                Callback<OffstreetSessionInfo> {
            override fun onResponse(
                call: Call<OffstreetSessionInfo>,
                response: Response<OffstreetSessionInfo>
            ) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body())
                } else {
                    listener.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<OffstreetSessionInfo>, t: Throwable) {
                t.message?.let { listener.onError(it) }
            }
        })
    }

    interface ReservationZoneQueryCallback {
        fun onSuccess(zones: ArrayList<ReservationZone>)
        fun onError(message: String)
    }

    /**
     * onSuccess takes a nullable response because addReservationToCart forwards the raw body.
     */
    interface ReservationCartCallback {
        fun onSuccess(response: ReservationCartResponse?)
        fun onError(message: String)
    }

    interface ReservationConfirmCallback {
        fun onSuccess(response: CreateSessionResponse)
        fun onError(message: String)
    }

    /**
     * Shared by the active-detail and past-sessions lookups; onSuccess may receive null on a
     * body-less success, or an empty instance on 404 or 400.
     */
    interface ParkingSessionListener {
        fun onSuccess(response: ParkingSessionResponse?)
        fun onError(message: String)
    }

    interface OffstreetSessionStartListener {
        fun onSuccess(info: OffstreetSessionInfo?)
        fun onError(message: String)
    }
}
