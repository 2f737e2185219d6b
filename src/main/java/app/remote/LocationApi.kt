package app.remote

import retrofit2.http.GET as ApiClient
import retrofit2.http.Query as QueryParam
import io.mitavik.map.networking.models.wire.location.LocationResponseWT

internal interface LocationApi {
    /**
     * The trailing "?" is part of the path string; each query parameter below is named by its
     * annotation.
     */
    @ApiClient("api/locations/v1/pins?")
    suspend fun fetchLocationPins(
        @QueryParam("topLeftLatitude") topLeftLatitude: Double,
        @QueryParam("topLeftLongitude") topLeftLongitude: Double,
        @QueryParam("bottomRightLatitude") bottomRightLatitude: Double,
        @QueryParam("bottomRightLongitude") bottomRightLongitude: Double,
        @QueryParam("sourceAppKey") sourceAppKey: String,
        @QueryParam("includeAvailability") includeAvailability: Boolean,
        @QueryParam("accountType") accountType: String
    ): LocationResponseWT
}
