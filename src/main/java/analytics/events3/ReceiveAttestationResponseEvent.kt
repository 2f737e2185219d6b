/*
 * Records the outcome of an attestation check as an analytics event, exposing its endpoint, result
 * and optional details as a snake_case property map.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * RECEIVE_ATTESTATION_RESPONSE
 * App receives a response from an attestation check.
 *
 */
data class ReceiveAttestationResponseEvent(
    override val eventId: String = "Receive Attestation Response",
    val endpoint: String,
    val result: String,
    val errorMessage: String? = null,
    val redactedToken: String? = null,
    val tokenState: String? = null
) : PropertiedTrackingEvent {
    /**
     * This map is rebuilt on each read, and optional fields left unset stay as keys mapped to
     * null.
     */
    override val eventProperties: Map<String, String?> get() = mapOf(
        "endpoint" to endpoint,
        "result" to result,
        "error_message" to errorMessage,
        "redacted_token" to redactedToken,
        "token_state" to tokenState
    )

}
