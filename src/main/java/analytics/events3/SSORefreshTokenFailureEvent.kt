package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * SSO_REFRESH_TOKEN_FAILURE
 * The server refused the refresh token (HTTP 400); the stored tokens were cleared.
 */
data class SSORefreshTokenFailureEvent(
    override val eventId: String = "SSO Refresh Token Failure",
    val refreshToken: String?,
    val message: String?,
) : PropertiedTrackingEvent {

    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "refresh_token" to refreshToken,
            "message" to message,
        )
    }
}
