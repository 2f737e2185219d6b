package io.mitavik.repo.user.wire.interfaces

import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT

/**
 * Requests a new JWT from the server.
 */
interface JWTGeneratorApi {
    /**
     * The claims map is sent as the request body and returns a response carrying the new JWT.
     */
    @o_2("jwtgenerator/token/generate")
    suspend fun requestUjetJwt(@a_2 claims: Map<String, String>): JWTGeneratorResponseWT
}
