/*
 * Sealed set of billing-method variants, so a when over it can be exhaustive; card and wallet
 * carry data, and the other kinds are data-free singletons.
 */
package payment

import io.mitavik.repo.sessions.models.ui.billing.CardBrand
import model.LocationCoordinates

sealed interface BillingMethod2 {
    object NoneBillingMethod : BillingMethod2

    data class CreditCard(val brand: CardBrand, val description: String) : BillingMethod2

    data class Wallet(val balance: LocationCoordinates) : BillingMethod2

    object UnknownBillingMethod : BillingMethod2

    object VoucherBillingMethod : BillingMethod2

    object InvoiceBillingMethod : BillingMethod2

}
