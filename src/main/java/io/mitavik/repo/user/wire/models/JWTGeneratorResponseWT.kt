package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * accessToken is non-null; this model carries no expiry or refresh field.
 */
data class JWTGeneratorResponseWT(

    @c_2("access_token")
    val accessToken: String
)
