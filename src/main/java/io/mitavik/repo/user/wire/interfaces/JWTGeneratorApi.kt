package io.mitavik.repo.user.wire.interfaces

import retrofit2.http.Body
import retrofit2.http.POST
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT

/**
 * Requests a new JWT from the server.
 */
interface JWTGeneratorApi {
    /**
     * The claims map is sent as the request body and returns a response carrying the new JWT.
     */
    @POST("jwtgenerator/token/generate")
    suspend fun requestUjetJwt(@Body claims: Map<String, String>): JWTGeneratorResponseWT
}
