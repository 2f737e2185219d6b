/*
 * Records that an attestation was requested, exposing its endpoint as the only event property.
 */
package analytics.events3

import analytics.core.PropertiedTrackingEvent

/**
 * REQUEST_ATTESTATION
 * An attestation check is requested.
 *
 */
data class RequestAttestationEvent(
    override val eventId: String = "Request Attestation",
    val endpoint: String
) : PropertiedTrackingEvent {
    /**
     * This is a computed getter, so each read builds a new map.
     */
    override val eventProperties: Map<String, String?> get() = mapOf("endpoint" to endpoint)
}
