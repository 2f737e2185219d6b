/*
 * Holds an OAuth token reply, with Gson mapping each JSON key to a field. It turns that reply into
 * an AccessToken.
 */
package io.mitavik.repo.user.wire.models

import com.google.gson.annotations.SerializedName
import io.mitavik.api.config.AccessToken

data class OAuthRequestResponseWT(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("scope") private val scope: String,
    @SerializedName("did_merge") val didMerge: Boolean? = null,
) {
    /**
     * Only the token string is copied over; the caller supplies the expiration and the account
     * flag.
     */
    fun toAccessToken(expiration: Long, isMitavikAccount: Boolean): AccessToken {
        return AccessToken(
            token = accessToken,
            expiration = expiration,
            isMitavikAccount = isMitavikAccount
        )
    }
}
