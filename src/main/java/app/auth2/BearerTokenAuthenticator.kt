package app.auth2

import io.mitavik.api.shared.repo.ConnectivityStatus
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Refreshes the bearer token when a request is rejected and retries it with the new token.
 */
class BearerTokenAuthenticator(
    private val tokenRefresher: TokenRefresher?,
    private val connectivityStatus: ConnectivityStatus,
) : Authenticator {
    /**
     * Only requests that carried a Bearer Authorization header get a refresh attempt; any other
     * scheme falls through to null.
     */
    private fun isBearerAuth(response: Response): Boolean {
        val header = response.request.header("Authorization")
        return header?.startsWith("Bearer", ignoreCase = true) == true
    }

    /**
     * Synchronized so that several rejected requests refresh one at a time instead of each
     * refreshing the same old token at once.
     */
    @Synchronized
    private fun refreshAndRetry(request: Request): Request? {
        // The header cannot be null here, because this is only reached after isBearerAuth found
        // it.
        val authHeader = request.header("Authorization")!!
        // Strips the prefix case-insensitively, so "bearer abc" gives "abc".
        val oldToken = authHeader.replace("Bearer ", "", ignoreCase = true)

        tokenRefresher
            ?.refreshBearerToken(oldToken)
            ?.let { updatedToken -> // retry with new token
                return request.withBearerToken(updatedToken)
            }

        // refresh failed, give up
        return null
    }

    private fun Request.withBearerToken(token: String): Request =
        newBuilder().header("Authorization", "Bearer $token").build()

    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        val isOnline = connectivityStatus.isOnline
        // Returning null tells OkHttp to stop retrying and hand the rejected response back to the
        // caller.
        return when {
            // no refresh while the device is offline
            isOnline.not() -> null
            // no refresh mechanism available
            tokenRefresher == null -> null
            // try to refresh the bearer token
            isBearerAuth(response) -> refreshAndRetry(response.request)
            else -> null
        }
    }
}
