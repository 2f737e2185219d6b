/*
 * Retrofit endpoints for starting, extending and reserving parking; each is a suspend call that
 * sends a wrapper body and returns CreateSessionResponse.
 */
package com.mitavik.ondemand.legacy.sessions

import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.ReservationActiveRequestWT
import com.mitavik.ondemand.legacy.api.SessionsActiveRequestWT
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ParkingSessionsApi {

    @POST("v1/parking/active")
    suspend fun createSession(@Body request: SessionsActiveRequestWT): CreateSessionResponse

    /**
     * The session id goes into the URL path, and the body uses the same wrapper type as creation.
     */
    @PUT("v1/parking/active/{parkingActionId}")
    suspend fun updateSession(@Path("parkingActionId") parkingActionId: Int, @Body request: SessionsActiveRequestWT): CreateSessionResponse

    @POST("v1/parking/user/reservation")
    suspend fun createReservation(@Body request: ReservationActiveRequestWT): CreateSessionResponse
}
