/*
 * Maps the JSON access_token key onto a non-null accessToken string.
 */
package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName

data class JWTGeneratorResponseWT(

    @SerializedName("access_token")
    val accessToken: String
)
