/*
 * Retrofit declaration of an entitlements lookup keyed by a location pk. Both methods return a
 * Call that sends nothing until it is executed or enqueued.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AmenityRestrictionInterface {

    @GET("api/locations/v1/locations/{pk}/entitlements")
    fun getAmenitiesAndRestrictions(@Path("pk") pk: String):
            Call<AmentityRestrictionResponse>

    /**
     * Builds exactly the same GET request as the method above.
     */
    @GET("api/locations/v1/locations/{pk}/entitlements")
    fun getAmenitiesAndRestrictionsPk(@Path("pk") pk: String):
            Call<AmentityRestrictionResponse>


}
