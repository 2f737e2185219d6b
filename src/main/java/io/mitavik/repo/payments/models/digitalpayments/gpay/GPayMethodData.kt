/*
 * Bundles a description, a type string, a nested GPayTokenizationData and a GPayCardInfo into one
 * value.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

internal data class GPayMethodData(
    val description: String,
    val tokenizationData: GPayTokenizationData,
    val type: String,
    val info: GPayCardInfo
)
