package app.auth2

/**
 * A single-method interface, so a lambda can be passed wherever a TokenRefresher is expected.
 */
fun interface TokenRefresher {
    /**
     * Attempt to refresh when the API rejected the bearer token
     *
     * @param oldToken the bearer token that was rejected
     * @return new bearer token, or null when the refresh failed
     */
    fun refreshBearerToken(oldToken: String): String?
}
