/*
 * Declares the Retrofit suspend endpoints for a ticket takeover: creating one by POSTing a request
 * body, reading its status by id, and cancelling it through the payments cancel endpoint. Each
 * call suspends until the response body is parsed into its response type.
 */
package app.ticketapi

import io.mitavik.networking.wire.request.CancelTicketTakeoverRequest
import io.mitavik.networking.wire.request.CreateTicketTakeoverRequest
import io.mitavik.networking.wire.response.CancelTicketTakeoverResponse
import io.mitavik.networking.wire.response.CreateTicketTakeoverResponse
import io.mitavik.networking.wire.response.TicketTakeoverStatusResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TicketTakeoverApi {

    @POST("gatedparking/v2/tickets")
    suspend fun createTicketTakeover(@Body data: CreateTicketTakeoverRequest) : CreateTicketTakeoverResponse

    @GET("gatedparking/v2/tickets/status")
    suspend fun getTicketTakeoverStatus(@Query(value = "uuid") ticketTakeoverId: String) : TicketTakeoverStatusResponse

    @POST("gatedparking/v2/payments/cancel")
    suspend fun cancelTicketTakeover(@Body data: CancelTicketTakeoverRequest) : CancelTicketTakeoverResponse
}
