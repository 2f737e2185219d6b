package io.mitavik.api.config

/**
 * An SSO access token with the time it expires ([expiration], epoch milliseconds) and whether the
 * account is a MitaVik (not a Google/OAuth-only) account.
 */
data class AccessToken(
    val token: String,
    val expiration: Long,
    @get:JvmName("getMitavikAccount") val isMitavikAccount: Boolean,
) {
    fun isMitavikAccount(): Boolean = isMitavikAccount

    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = now >= expiration
}
