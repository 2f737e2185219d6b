/*
 * Pairs a tokenization type string with its token string, and data-class equality compares both.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayTokenizationData(
    val type: String,
    val token: String
)
