/*
 * Converts billing methods in both directions between the repo BillingMethod model and the flat
 * billing2 entity subclasses of the app BillingMethod. In the model, the card, PayPal and wallet
 * sub-objects mark its kind. The forward toBillingMethod picks an entity builder by which
 * sub-object is set and falls back to the billing type for Google Pay. The reverse toBillingMethod
 * dispatches on the entity's runtime class. Every builder copies the same five shared fields (id,
 * type, effective order, sort order, preferred) and then the variant's own fields; fields with no
 * counterpart on the other side, such as the PayPal token, are dropped.
 */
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
import app.billing.BillingMethod as BillingMethodEntity
import java.math.BigDecimal

/**
 * Checks the sub-objects in a fixed order, so a model holding both a card and a wallet becomes a
 * card entity. The properties are first copied into locals so each branch gets a smart cast to
 * non-null. Returns null when no sub-object is set and the type is not Google Pay.
 */
fun BillingMethod.toBillingMethod(): BillingMethodEntity? {
    val cardInfo = this.creditCard
    val payPal = this.payPal
    val walletInfo = this.wallet
    return when {
        cardInfo != null -> toCreditCardMethod(cardInfo)
        payPal != null -> toPayPalMethod(payPal)
        walletInfo != null -> toWalletMethod(walletInfo)
        // Google Pay carries no sub-object, so it is recognised only by billingType equalling the
        // GOOGLE_PAY type text.
        this.billingType == BillingMethodTypes.GOOGLE_PAY.type -> {
            toGooglePayMethod()
        }

        else -> null
    }
}

/**
 * The description and sub-type are the text forms of the last four digits and the brand; the other
 * card fields are copied unchanged.
 */
fun BillingMethod.toCreditCardMethod(cardInfo: CardInfo): CardBillingMethodEntity {
    return CardBillingMethodEntity(
        billingMethodId = this.billingMethodId,
        billingType = this.billingType,
        effectiveOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        isPreferred = this.preferred,
        description = cardInfo.last4Digits.toString(),
        subBillingType = cardInfo.cardBrand.toString(),
        expiryMonth = cardInfo.expiryMonth,
        expiryYear = cardInfo.expiryYear,
        last4Digits = cardInfo.last4Digits,
        externalSourceType = cardInfo.externalSourceType,
        cardBrand = cardInfo.cardBrand,
        cardStatus = cardInfo.cardStatus,
        zipCode = cardInfo.zipCode,
    )
}

/**
 * Google Pay gets only the shared fields; the description and sub-type are empty text.
 */
fun BillingMethod.toGooglePayMethod(): GooglePayBillingMethodEntity {
    return GooglePayBillingMethodEntity(
        billingMethodId = this.billingMethodId,
        billingType = this.billingType,
        effectiveOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        isPreferred = this.preferred,
        description = "",
        subBillingType = "",
    )
}

/**
 * Copies only the PayPal name and creation time; the token is not carried into the entity.
 */
fun BillingMethod.toPayPalMethod(paypal: PayPal): PaypalBillingMethodEntity {
    return PaypalBillingMethodEntity(
            billingMethodId = this.billingMethodId,
            billingType = this.billingType,
            effectiveOrder = this.effectiveOrder,
            sortOrder = this.sortOrder,
            isPreferred = this.preferred,
            description = "",
            createdUtc = paypal.createdUtc,
            subBillingType = "",
            name = paypal.name
    )
}

/**
 * Precondition: the wallet balance and replenishment amount must be non-null, because !! throws
 * NullPointerException otherwise; both are narrowed from BigDecimal to Double. Address parts are
 * looked up by fixed keys and are null when the map or the key is missing.
 */
fun BillingMethod.toWalletMethod(wallet: WalletInfo): WalletBillingMethodEntity {
    return WalletBillingMethodEntity(
        billingMethodId = this.billingMethodId,
        billingType = this.billingType,
        effectiveOrder = this.effectiveOrder,
        sortOrder = this.sortOrder,
        isPreferred = this.preferred,

        balance = wallet.balance!!.toDouble(),
        replenishmentAmount = wallet.replenishmentAmount!!.toDouble(),
        firstname = wallet.firstname,
        lastname = wallet.lastname,

        description = "",
        subBillingType = "",

        addressLine1 = wallet.walletAddress?.get("addressLine1"),
        addressLine2 = wallet.walletAddress?.get("addressLine2"),
        city = wallet.walletAddress?.get("city"),
        state = wallet.walletAddress?.get("state"),
        country = wallet.walletAddress?.get("country"),
        zipcode = wallet.walletAddress?.get("zipcode")
    )
}

/**
 * Handy conversion stuff
 */
/**
 * To CreditCard
 *
 * @receiver card billing method entity
 *
 * @return BillingMethod
 */
fun CardBillingMethodEntity.toCreditCardMethod(): BillingMethod {
    // Rebuilds only the card model. The description and sub-type are not read back. The other
    // sub-objects are cleared, so mapping the result forward takes the card branch again.
    val billingMethod = BillingMethod()
    val creditCard = CardInfo()
    creditCard.expiryMonth = expiryMonth
    creditCard.expiryYear = expiryYear
    creditCard.last4Digits = last4Digits
    creditCard.externalSourceType = externalSourceType
    creditCard.cardBrand = cardBrand
    creditCard.cardStatus = cardStatus
    creditCard.zipCode = zipCode
    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.preferred = isPreferred
    billingMethod.creditCard = creditCard
    billingMethod.wallet = null
    billingMethod.payPal = null
    return billingMethod
}


/**
 * To Basic one parameter type
 *
 * @receiver google pay billing method entity
 *
 * @return BillingMethod
 */
fun GooglePayBillingMethodEntity.toBasicMethod(): BillingMethod {
    // All sub-objects stay null, so a round trip back to an entity works only while billingType
    // still equals the Google Pay type text; otherwise the forward mapper returns null.
    val billingMethod = BillingMethod()
    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.preferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = null
    billingMethod.payPal = null
    return billingMethod
}

/**
 * To PayPal
 *
 * @receiver paypal billing method entity
 *
 * @return BillingMethod
 */
fun PaypalBillingMethodEntity.toPayPalMethod(): BillingMethod {
    // The PayPal model gets only the name and creation time, so its token stays null after a round
    // trip.
    val billingMethod = BillingMethod()
    val payPal = PayPal()
    payPal.createdUtc = createdUtc
    payPal.name = name
    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.preferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = null
    billingMethod.payPal = payPal
    return billingMethod
}

/**
 * To Wallet
 *
 * @receiver wallet billing method entity
 *
 * @return BillingMethod
 */
fun WalletBillingMethodEntity.toWalletMethod(): BillingMethod {
    val billingMethod = BillingMethod()
    // The map always gets all six keys, and a missing part is stored as empty text. For example,
    // an entity with only city = Paris gives five empty values plus city mapped to Paris. A model
    // with no address, mapped forward and then back, therefore returns with a six-entry map rather
    // than null.
    val address = HashMap<String, String>()
    address["addressLine1"] = addressLine1.orEmpty()
    address["addressLine2"] = addressLine2.orEmpty()
    address["city"] = city.orEmpty()
    address["state"] = state.orEmpty()
    address["country"] = country.orEmpty()
    address["zipcode"] = zipcode.orEmpty()
    val walletInfo = WalletInfo()
    // BigDecimal built from the entity value's decimal text, trailing zeros dropped so that 0.0 is
    // BigDecimal(0); a value that is not a finite number throws NumberFormatException rather than
    // giving null.
    walletInfo.balance = BigDecimal.valueOf(balance).stripTrailingZeros()
    walletInfo.replenishmentAmount = BigDecimal.valueOf(replenishmentAmount).stripTrailingZeros()
    walletInfo.firstname = firstname
    walletInfo.lastname = lastname
    walletInfo.walletAddress = if (address.isEmpty()) null else address
    billingMethod.billingMethodId = billingMethodId
    billingMethod.billingType = billingType
    billingMethod.effectiveOrder = effectiveOrder
    billingMethod.sortOrder = sortOrder
    billingMethod.preferred = isPreferred
    billingMethod.creditCard = null
    billingMethod.wallet = walletInfo
    billingMethod.payPal = null
    return billingMethod
}

/**
 * To Billing Method
 *
 * @receiver billing method entity
 *
 * @return BillingMethod?
 */
fun BillingMethodEntity.toBillingMethod(): BillingMethod? {
    // Dispatches on the entity's runtime class; any other BillingMethodEntity subclass yields null
    // rather than throwing.
    return when (this) {
        is CardBillingMethodEntity -> toCreditCardMethod()
        is PaypalBillingMethodEntity -> toPayPalMethod()
        is WalletBillingMethodEntity -> toWalletMethod()
        is GooglePayBillingMethodEntity -> toBasicMethod()
        else -> {
            null
        }
    }
}
