/*
 * Declares one Retrofit GET that fetches a location's amenities and restrictions, with the
 * location id placed in the path.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.response.AmenityRestrictionResponseWT
import retrofit2.http.GET
import retrofit2.http.Path

interface AmenitiesApi {

    @GET("api/locations/v1/locations/{pk}/entitlements")
    suspend fun getAmenitiesAndRestrictions(@Path("pk") locationId: String): AmenityRestrictionResponseWT
}
