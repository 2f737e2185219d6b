/*
 * Retrofit declaration of a pin search over a map rectangle given by its top-left and bottom-right
 * corners. Because it is a suspend function, getZones sends on call, returns the parsed
 * LocationResponse directly and throws HttpException on a non-2xx status.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.locationsAPI.LocationResponse

import java.math.BigDecimal

import retrofit2.http.GET
import retrofit2.http.Query

interface LocationDomainInterface {

    @GET("api/locations/v1/pins?")
    suspend fun getZones(
        @Query("topLeftLatitude") topLeftLatitude: BigDecimal,
        @Query("topLeftLongitude") topLeftLongitude: BigDecimal,
        @Query("bottomRightLatitude") bottomRightLatitude: BigDecimal,
        @Query("bottomRightLongitude") bottomRightLongitude: BigDecimal,
        @Query("sourceAppKey") sourceAppKey: String
    ): LocationResponse
}
