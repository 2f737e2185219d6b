package app.remote

import app.http.ApiClient
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT

interface ParkingSessionApi {
    @ApiClient("parking/active")
    suspend fun fetchActiveParkingSessions(): ActiveParkingSessionsPagedHolderWT
}
