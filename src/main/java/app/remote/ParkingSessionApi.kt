package app.remote

import retrofit2.http.GET as ApiClient
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT

internal interface ParkingSessionApi {
    @ApiClient("parking/active")
    suspend fun fetchActiveParkingSessions(): ActiveParkingSessionsPagedHolderWT
}
