/*
 * Reduces a list of per-membership prices to one PriceResponseWT, passing currency and policy line
 * items through.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

data class MultiPriceResponseWT(
    val price: List<PriceDetailWT>,
    var currency: String? = "USD",
    val policyLineItems: MutableList<PolicyLineItemWT>?
) {
    fun generateStandardPriceResponseWT(): PriceResponseWT {
        // Picks the entry with membershipTypeId 21; for prices of types 20 and 21, the 21 entry
        // wins.
        var preferredPrice = price.find { it.membershipTypeId == BASIC_MEMBERSHIP_TYPE }
        if (preferredPrice == null) {
            // Falls back to the first entry, so an empty list throws IndexOutOfBoundsException.
            preferredPrice = price[0]
        }
        // Currency may be null if passed explicitly.
        return PriceResponseWT(preferredPrice, currency, policyLineItems = policyLineItems)
    }

    companion object {
        const val PREFERRED_MEMBERSHIP_TYPE = 20
        const val BASIC_MEMBERSHIP_TYPE = 21
        const val COMPANY_MEMBERSHIP_TYPE = 22
    }
}
