/*
 * Pairs an optional chosen billing method with an optional selection state.
 */
package io.mitavik.payments

import io.mitavik.repo.payments.models.billing.BillingMethod

data class BillingSelectionResult(
    val billingMethod: BillingMethod? = null,
    val selectionType: PaymentsViewModel.SelectedBillingState? = null,
)
