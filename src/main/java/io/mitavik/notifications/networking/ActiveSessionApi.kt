package io.mitavik.notifications.networking

import retrofit2.http.GET as f_2
import retrofit2.http.Path as s
import retrofit2.http.Query as t
import io.mitavik.notifications.networking.models.ParkingSessionsWT
import io.mitavik.notifications.networking.models.ZonesDetailsWT

interface ActiveSessionApi {
    @f_2("parking/active")
    suspend fun getActiveSessions(): ParkingSessionsWT

    /**
     * The zone code fills the path segment, and the session id goes out as the ParkingActionId
     * parameter.
     */
    @f_2("parking/zone/{internalZoneCode}")
    suspend fun getZoneDetails(
        @s("internalZoneCode")
        internalZoneCode: String,
        @t("ParkingActionId")
        parkingActionId: Int
    ): ZonesDetailsWT
}
