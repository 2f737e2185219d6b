package io.mitavik.repo.payments.util

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes

object BillingMethodQueries {

    fun hasCardStatus(billingMethods: Collection<BillingMethod>): Boolean{
        // True when at least one credit card carries a non-null status, whatever the status value
        // is.
        return billingMethods.firstOrNull { it.creditCard?.cardStatus != null } != null
    }

    fun findById(id: Int, billingMethods: Collection<BillingMethod>):BillingMethod? {
        return billingMethods.firstOrNull { it.billingMethodId == id }
    }

    fun findByCardStatus(cardStatus: String, billingMethods: Collection<BillingMethod>): BillingMethod {
        // Compares statuses ignoring case, so "active" matches "ACTIVE". A card with a null status
        // never matches. Throws NoSuchElementException when nothing matches, so callers can check
        // hasCardStatus first.
        return billingMethods.first { it.creditCard?.cardStatus.equals(cardStatus, ignoreCase = true) }
    }

    fun findLowestEffectiveOrder(billingResults: Collection<BillingMethod>): BillingMethod? {
        // Returns null for an empty collection. On a tie, the first method with the smallest
        // effectiveOrder wins.
        return billingResults.minByOrNull { it.effectiveOrder }
    }

    fun findPayPal(billingMethods: Collection<BillingMethod>): BillingMethod {
        // Throws when no method has a payPal value. hasPayPal checks the same condition without
        // throwing.
        return billingMethods.first { it.payPal != null }
    }

    fun findWallet(billingMethods: Collection<BillingMethod>): BillingMethod {
        return billingMethods.first { it.wallet != null }
    }

    fun hasCreditCard(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.find { it.creditCard != null } != null
    }

    fun hasGooglePay(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.find { it.billingType == BillingMethodTypes.GOOGLE_PAY.type } != null
    }

    fun hasPayPal(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.find { it.payPal != null } != null
    }

    fun hasMultipleCreditCards(billingMethods: Collection<BillingMethod>): Boolean {
        val cards = billingMethods.filter { it.creditCard != null }
        // Counts every card before comparing, so any list with two or more card-bearing entries
        // returns true.
        return cards.size >= 2
    }

    fun hasWallet(billingMethods: Collection<BillingMethod>): Boolean {
        return billingMethods.find { it.wallet != null } != null
    }

    fun hasCreditPayPalOrWallet(billingMethods: List<BillingMethod>): Boolean {
        // Matches on the billingType code rather than on the creditCard, payPal or wallet objects,
        // so it can disagree with hasCreditCard, hasPayPal or hasWallet.
        return (
            billingMethods.find { it.billingType == BillingMethodTypes.CREDIT_TYPE.type } != null ||
                billingMethods.find { it.billingType == BillingMethodTypes.PP_TYPE.type } != null ||
                billingMethods.find { it.billingType == BillingMethodTypes.WALLET_TYPE.type } != null
            )
    }

    fun isAccepted(paymentOptions: PaymentOptionsResponse?, billingMethod: BillingMethod?): Boolean {
        if (paymentOptions == null) return false
        if (billingMethod == null) return false
        // The checks run in order. A card whose brand is not accepted does not return false here
        // but falls through to the PayPal, wallet and Google Pay checks.
        if (billingMethod.creditCard != null && paymentOptions.creditCardTypesAccepted.contains(billingMethod.creditCard?.cardBrand)) {
            return true
        } else if (billingMethod.payPal != null && paymentOptions.paypalAccepted) {
            return true
        } else if (billingMethod.wallet != null && paymentOptions.walletAccepted) {
            return true
        } else if (paymentOptions.googlePayAccepted &&
            billingMethod.billingType == BillingMethodTypes.GOOGLE_PAY.type
        ) {
            return true
        }
        return false
    }

    fun excludeApplePay(billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        return billingMethods.filter { it.billingType != BillingMethodTypes.APPLE_PAY.type }
    }

    fun excludeGooglePay(billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        return billingMethods.filter { it.billingType != BillingMethodTypes.GOOGLE_PAY.type }
    }

    fun makePreferred(billingMethods: List<BillingMethod>, billingMethod: BillingMethod): List<BillingMethod> {
        val list = billingMethods.toMutableList()
        // Matches by billingMethodId rather than by reference. When no id matches, the index falls
        // back to 0, so the current first entry becomes preferred.
        var indexOf = list.indexOfFirst { billingMethod.billingMethodId == it.billingMethodId }
        if (indexOf < 0) {
            indexOf = 0
        }
        // Requires a non-empty list, because moveElement reads index 0. Example: ids [5,7,9] with
        // 9 chosen gives [9,5,7].
        list.moveElement(indexOf, 0)
        list.forEachIndexed { index, billingMethod ->
            billingMethod.preferred = false
            // The loop changes the same objects the caller's list holds, since toMutableList
            // copies only the list, not its elements.
            billingMethod.sortOrder = index
        }
        list[0].sortOrder = 0
        // Only the head ends up preferred. In the example, 9 gets sortOrder 0 and preferred true,
        // while 5 and 7 get sortOrders 1 and 2.
        list[0].preferred = true
        return list
    }
}
