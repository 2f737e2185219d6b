package io.mitavik.api.config

/**
 * Hosts, keys and the signed-in user's tokens that the API clients and interceptors read.
 * The token members are stored by the Android implementation ([AndroidNetworkConfig]).
 */
abstract class NetworkConfig {
    abstract val sourceAppKey: String
    abstract val isDebug: Boolean

    abstract val primaryURL: String
    abstract val phxxURL: String
    abstract val bmwURL: String
    abstract val authURL: String
    abstract val guestPassURL: String
    abstract val reservationEventResPath: String

    abstract val apiKey: String
    abstract val guestPassApiKey: String
    abstract val googleAuthKey: String

    /** The SSO (OAuth) access token; null when signed out. */
    abstract var accessToken: AccessToken?

    /** The SSO refresh token; null when signed out. */
    abstract var refreshToken: String?

    /** The legacy (PM) session token; empty when absent. */
    abstract var pmAuthToken: String

    /** Signed in with either an SSO access token or a legacy PM token. */
    fun isLoggedIn(): Boolean = accessToken != null || pmAuthToken.isNotBlank()

    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()

    /** Forgets every token of the signed-in user. */
    open fun logout() {
        accessToken = null
        refreshToken = null
        pmAuthToken = ""
    }

    /** Retrofit needs a base URL that ends with a slash. */
    protected fun formatBaseUrl(url: String): String = if (url.endsWith("/")) url else "$url/"
}

/**
 * The refresh token for logs and analytics: its first and last four characters only.
 */
fun NetworkConfig.getRedactedRefreshToken(): String {
    val token = refreshToken ?: return ""
    if (token.length <= 8) return "*****"
    return "${token.substring(0, 4)}*****${token.substring(token.length - 4)}"
}
