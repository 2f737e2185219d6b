/*
 * A tracking event that reports whether a new refresh token arrived, plus an optional error
 * description, as a string map with snake_case keys.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

data class SSORefreshTokenSuccessEvent(
    override val eventId: String = "SSO Refresh Token Success",
    val newRefreshTokenReceived: String,
    val localizedErrorDescription: String? = null,
) : PropertiedTrackingEvent {

    /**
     * Rebuilt on every read. A null localizedErrorDescription is not dropped: it stays in the map
     * as a key with a null value.
     */
    override val eventProperties: Map<String, String?> get() {
        return mapOf(
            "new_refresh_token_received" to newRefreshTokenReceived,
            "localized_error_description" to localizedErrorDescription,
        )
    }
}
