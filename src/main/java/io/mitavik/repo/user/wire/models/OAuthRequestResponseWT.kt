package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName as c_2
import io.mitavik.api.config.AccessToken

/**
 * Each field is bound by the wire name in its annotation, so renaming a property leaves parsing
 * unchanged.
 */
data class OAuthRequestResponseWT(
    @c_2("access_token") val accessToken: String,
    @c_2("expires_in") val expiresIn: Long,
    @c_2("refresh_token") val refreshToken: String,
    @c_2("scope") private val scope: String,
    @c_2("did_merge") val didMerge: Boolean? = null,
) {
    /**
     * Only the access token string is carried over; expiresIn, refreshToken, scope and didMerge
     * are dropped, so the result holds no expiry or refresh data.
     */
    fun toAccessToken(expiration: Long, isMitavikAccount: Boolean): AccessToken {
        return AccessToken(
            token = accessToken,
            expiration = expiration,
            isMitavikAccount = isMitavikAccount
        )
    }
}
