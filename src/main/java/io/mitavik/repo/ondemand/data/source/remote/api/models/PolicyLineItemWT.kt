/*
 * Carries a policy id, an amount and paid minutes, all nullable.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

data class PolicyLineItemWT(
    val policyId: Int? = null,
    val amount: Double? = null,
    val paidMinutes: Int? = null
)
