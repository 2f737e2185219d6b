/*
 * Immutable internal value pairing a tokenization type string with a string-to-string parameter
 * map.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayGatewayTokenizationSpecification(
    val type: String,
    val parameters: Map<String, String>
)
