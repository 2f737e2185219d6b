/*
 * Declares a Retrofit GET with no parameters that suspends until a page of active parking sessions
 * is parsed.
 */
package app.remote

import retrofit2.http.GET
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT

internal interface ParkingSessionApi {
    @GET("parking/active")
    suspend fun fetchActiveParkingSessions(): ActiveParkingSessionsPagedHolderWT
}
