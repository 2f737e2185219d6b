/*
 * Declares a Retrofit GET that fetches map pins inside a box given by its top-left and
 * bottom-right corners. The call suspends until the body is parsed into LocationResponseWT.
 */
package app.remote

import retrofit2.http.GET
import retrofit2.http.Query
import io.mitavik.map.networking.models.wire.location.LocationResponseWT

internal interface LocationApi {
    @GET("api/locations/v1/pins?")
    suspend fun fetchLocationPins(
        @Query("topLeftLatitude") topLeftLatitude: Double,
        @Query("topLeftLongitude") topLeftLongitude: Double,
        @Query("bottomRightLatitude") bottomRightLatitude: Double,
        @Query("bottomRightLongitude") bottomRightLongitude: Double,
        @Query("sourceAppKey") sourceAppKey: String,
        @Query("includeAvailability") includeAvailability: Boolean,
        @Query("accountType") accountType: String
    ): LocationResponseWT
}
