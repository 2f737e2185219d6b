/*
 * Lists payment methods as enum entries and turns an integer bit mask into a
 * PaymentOptionsResponse. Card entries carry a brand string and the rest carry none. That split
 * decides whether an entry lands in the card-type list or sets one of the boolean flags.
 */
package io.mitavik.payments.models

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.utils.extensions.toBitSet
import java.util.EnumSet

enum class PaymentEnumSet(val ccBrandName: String? = null) {
    VISA(CardInfo.Brands.VISA_BRAND.brand),
    MASTER_CARD(CardInfo.Brands.MASTERCARD_BRAND.brand),
    AMEX(CardInfo.Brands.AMEX_BRAND.brand),
    DISCOVER(CardInfo.Brands.DISCOVER_BRAND.brand),
    JCB(CardInfo.Brands.JCB_BRAND.brand),
    GOOGLE_PAY,
    PAYPAL,
    WALLET,
    ;

    companion object {
        fun paymentOptionsFromFlags(it: Int): PaymentOptionsResponse {
            val booleanSet = EnumSet.noneOf(io.mitavik.payments.models.PaymentEnumSet::class.java)
            val bitSet = it.toBitSet()
            // Index i of the bit set picks the entry with ordinal i, so set indexes 0 and 5 give
            // VISA and GOOGLE_PAY.
            for (i in bitSet.length() - 1 downTo 0) {
                if (bitSet[i]) {
                    booleanSet.add(entries[i])
                }
            }
            return toPaymentOptionsResponse(booleanSet)
        }

        private fun toPaymentOptionsResponse(paymentOptions: EnumSet<io.mitavik.payments.models.PaymentEnumSet>): PaymentOptionsResponse {
            val paymentOptionsMap: MutableMap<PaymentEnumSet, Boolean?> = mutableMapOf()
            val brands: MutableList<String> = mutableListOf()

            // The EnumSet iterates in ordinal order, so brands keep enum order. For example,
            // {AMEX, PAYPAL} gives creditCardTypesAccepted holding only the AMEX brand and
            // paypalAccepted true, with the other flags falling back to false.
            paymentOptions.forEach { option ->
                if (option.ccBrandName == null) paymentOptionsMap[option] = true
                option.ccBrandName?.let(brands::add)
            }

            // Android Pay and Apple Pay are always false here because the flags carry no bits for them.
            return PaymentOptionsResponse(
                androidPayAccepted = false,
                applePayAccepted = false,
                creditCardTypesAccepted = brands,
                googlePayAccepted = paymentOptionsMap[GOOGLE_PAY] ?: false,
                paypalAccepted = paymentOptionsMap[PAYPAL] ?: false,
                walletAccepted = paymentOptionsMap[WALLET] ?: false,
            )
        }
    }
}
