/*
 * Declares one Retrofit POST that sends a guest pass code for verification, with an API key in the
 * x-api-key header and the request as the body.
 */
package io.mitavik.repo.ondemand.data.source.remote.api

import io.mitavik.repo.ondemand.data.source.remote.api.models.request.ValidateGuestPassRequestWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ValidateGuestPassResponseWT
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GuestPassApi {

    /**
     * The leading slash resolves the path from the host root, so any path in the client's base URL
     * is dropped.
     */
    @POST("/verify")
    suspend fun validateGuestPassCode(
        @Header("x-api-key") apiKey: String,
        @Body request: ValidateGuestPassRequestWT
    ): ValidateGuestPassResponseWT
}
