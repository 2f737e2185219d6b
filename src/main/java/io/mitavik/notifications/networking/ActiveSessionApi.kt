/*
 * Retrofit service for reading active parking sessions and a zone's details.
 */
package io.mitavik.notifications.networking

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import io.mitavik.notifications.networking.models.ParkingSessionsWT
import io.mitavik.notifications.networking.models.ZonesDetailsWT

interface ActiveSessionApi {
    @GET("parking/active")
    suspend fun getActiveSessions(): ParkingSessionsWT

    /**
     * internalZoneCode fills the URL path, and parkingActionId is sent as the ParkingActionId
     * query parameter.
     */
    @GET("parking/zone/{internalZoneCode}")
    suspend fun getZoneDetails(
        @Path("internalZoneCode")
        internalZoneCode: String,
        @Query("ParkingActionId")
        parkingActionId: Int
    ): ZonesDetailsWT
}
