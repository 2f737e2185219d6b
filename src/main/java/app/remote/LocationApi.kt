package app.remote

import app.http.ApiClient
import app.http.QueryParam
import io.mitavik.map.networking.models.wire.location.LocationResponseWT

interface LocationApi {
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
