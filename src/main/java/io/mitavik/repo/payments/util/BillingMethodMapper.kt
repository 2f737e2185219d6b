package io.mitavik.repo.payments.util

import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo

import app.billing2.CardBillingMethodEntity
import app.billing2.GooglePayBillingMethodEntity
import app.billing2.PaypalBillingMethodEntity
import app.billing2.WalletBillingMethodEntity
import billing.BillingMethodEntity

/**
 * Checks in a fixed order: card, then PayPal, then wallet, then Google Pay by type. The first
 * non-null one wins, and null is returned when none match.
 */
fun BillingMethod.toBillingMethod(): BillingMethodEntity? {
    val cardInfo = this.creditCard
    val payPal = this.payPal
    val walletInfo = this.wallet
    return when {
        cardInfo != null -> toCreditCardMethod(cardInfo)
        payPal != null -> toPayPalMethod(payPal)
        walletInfo != null -> toWalletMethod(walletInfo)
        this.billingType == BillingMethodTypes.GOOGLE_PAY.type -> {
            toGooglePayMethod()
        }

        else -> null
    }
}

/**
 * description and summary use toString, so a null last4Digits or cardBrand becomes the text
 * "null".
 */
fun BillingMethod.toCreditCardMethod(cardInfo: CardInfo): CardBillingMethodEntity {
    return CardBillingMethodEntity(
        billingInfoId = this.billingMethodId,
        type = this.billingType,
        maxEffOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        preferred = this.preferred,
        description = cardInfo.last4Digits.toString(),
        summary = cardInfo.cardBrand.toString(),
        expiryMonth = cardInfo.expiryMonth,
        expiryYear = cardInfo.expiryYear,
        last4Digits = cardInfo.last4Digits,
        referenceInfo = cardInfo.externalSourceType,
        cardBrand = cardInfo.cardBrand,
        cardStatus = cardInfo.cardStatus,
        zipCode = cardInfo.zipCode,
    )
}

/**
 * Google Pay carries no card details here, so description and summary are empty.
 */
fun BillingMethod.toGooglePayMethod(): GooglePayBillingMethodEntity {
    return GooglePayBillingMethodEntity(
        billingInfoId = this.billingMethodId,
        type = this.billingType,
        maxEffOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        preferred = this.preferred,
        description = "",
        summary = "",
    )
}

fun BillingMethod.toPayPalMethod(paypal: PayPal): PaypalBillingMethodEntity {
    return PaypalBillingMethodEntity(
            billingInfoId = this.billingMethodId,
            type = this.billingType,
            maxEffOrder = this.effectiveOrder,
            sortOrder = this.sortOrder,
            preferred = this.preferred,
            description = "",
            createdDateUtc = paypal.createdUtc,
            referenceInfo = "",
            summary = paypal.name
    )
}

/**
 * Throws NullPointerException when balance or replenishmentAmount is null.
 */
fun BillingMethod.toWalletMethod(wallet: WalletInfo): WalletBillingMethodEntity {
    return WalletBillingMethodEntity(
        billingInfoId = this.billingMethodId,
        type = this.billingType,
        maxEffOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        preferred = this.preferred,

        _balance = wallet.balance!!.toDouble(),
        replenishmentAmount = wallet.replenishmentAmount!!.toDouble(),
        firstName = wallet.firstname,
        lastName = wallet.lastname,

        referenceInfo = "",
        summary = "",

        addressLine1 = wallet.walletAddress?.get("addressLine1"),
        addressLine2 = wallet.walletAddress?.get("addressLine2"),
        city = wallet.walletAddress?.get("city"),
        state = wallet.walletAddress?.get("state"),
        country = wallet.walletAddress?.get("country"),
        zipCode = wallet.walletAddress?.get("zipcode")
    )
}
