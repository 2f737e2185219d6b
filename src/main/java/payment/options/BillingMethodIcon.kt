/*
 * Picks a stored billing method's icon by checking, in order, a non-empty card brand, wallet,
 * PayPal and the Google Pay type, and falls back to the unknown-card icon.
 */
package payment.options

import io.mitavik.payments.PaymentOptionIcons
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.BillingMethodQueries

fun BillingMethod.iconResFor(): Int {
    return when {
        // The card brand wins over billingType, so a method typed as PayPal that carries a card
        // brand gets the brand's icon.
        !creditCard?.cardBrand.isNullOrEmpty() ->
            BillingMethodQueries.cardBrandIconRes(creditCard?.cardBrand)
        wallet != null || BillingMethodTypes.WALLET_TYPE.type == billingType -> PaymentOptionIcons.WALLET
        payPal != null ||  BillingMethodTypes.PP_TYPE.type == billingType -> PaymentOptionIcons.PAYPAL
        BillingMethodTypes.GOOGLE_PAY.type == billingType -> PaymentOptionIcons.GOOGLE_PAY
        else ->
            PaymentOptionIcons.UNKNOWN_CARD
    }
}
