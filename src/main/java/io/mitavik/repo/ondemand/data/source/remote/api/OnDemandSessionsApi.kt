/*
 * Declares one Retrofit POST that creates an active on-demand parking session from the request
 * body and returns the created session response.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.request.CreateOnDemandParkingRequestWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.CreatedSessionResponseWT
import retrofit2.http.Body
import retrofit2.http.POST

interface OnDemandSessionsApi {

    @POST("v1/parking/active")
    suspend fun createActiveSession(
        @Body request: CreateOnDemandParkingRequestWT
    ): CreatedSessionResponseWT
}
