/*
 * Retrofit declaration of a time zone lookup where each argument becomes a query parameter, and a
 * null apiKey leaves the key parameter out.
 */
package com.mitavik.android.client.api.interfaces

import com.mitavik.android.client.api.TimeZoneResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleMapsInterface {
    @GET("timezone/json?")
    fun getTimeZone(
        @Query("location") coordinates: String,
        @Query("timestamp") timestamp: String,
        @Query("key") apiKey: String?
    ): Call<TimeZoneResponse>
}
