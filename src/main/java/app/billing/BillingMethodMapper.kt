/*
 * Maps a repository BillingMethod to the payment.BillingMethod2 option shown to the user, choosing
 * the branch from BillingMethodTypes.toTypes(billingType). Credit cards turn their brand string
 * into a CardBrand and carry the last four digits as description; wallets carry a USD balance; the
 * other types map to fixed objects.
 */
package app.billing

import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.sessions.models.ui.billing.CardBrand
import model.LocationCoordinates
import java.util.Currency

internal fun BillingMethod.toPaymentOption(): payment.BillingMethod2 {
    // The when is an expression with no else branch, so every value toTypes can return needs a
    // branch here or the code will not compile.
    return when (BillingMethodTypes.toTypes(billingType)) {
        BillingMethodTypes.CREDIT_TYPE -> {
            val cardBrand = creditCard?.cardBrand
            val last4Digit = creditCard?.last4Digits
            if (cardBrand != null && last4Digit != null) {
                val (brandName, last4) = Pair(cardBrand, last4Digit)
                // Brand strings that match none of the CardInfo.Brands values fall to NotFound, so
                // the card is still shown rather than dropped.
                val brand = when (brandName) {
                    CardInfo.Brands.VISA_BRAND.brand -> CardBrand.Visa
                    CardInfo.Brands.AMEX_BRAND.brand -> CardBrand.AmericanExpress
                    CardInfo.Brands.MASTERCARD_BRAND.brand -> CardBrand.MasterCard
                    CardInfo.Brands.DISCOVER_BRAND.brand -> CardBrand.Discover
                    CardInfo.Brands.JCB_BRAND.brand -> CardBrand.JCB
                    else -> CardBrand.NotFound
                }
                payment.BillingMethod2.CreditCard(
                    brand = brand,
                    description = last4,
                )
            } else {
                // The description is the literal text "null", not a null value.
                payment.BillingMethod2.CreditCard(
                    brand = CardBrand.NotFound,
                    description = "null",
                )
            }
        }

        BillingMethodTypes.PP_TYPE -> payment.BillingMethod2.InvoiceBillingMethod

        BillingMethodTypes.APPLE_PAY -> payment.BillingMethod2.NoneBillingMethod

        BillingMethodTypes.GOOGLE_PAY -> payment.BillingMethod2.VoucherBillingMethod

        BillingMethodTypes.WALLET_TYPE -> {
            // The currency is always USD, and a missing wallet or balance gives a value of 0.0.
            payment.BillingMethod2.Wallet(
                balance = LocationCoordinates(
                    currency = Currency.getInstance("USD")!!,
                    value = wallet?.balance?.toDouble() ?: 0.0,
                ),
            )
        }

        BillingMethodTypes.SPACE_TYPE -> payment.BillingMethod2.CreditCard(
            brand = CardBrand.NotFound,
            description = "null",
        )
    }
}
