/*
 * Models one billing method as a Gson-mapped, Serializable record: an id, ordering fields, a type
 * string and optional card, wallet and PayPal details. getBillingDescription derives display text
 * from whichever detail it finds first, with help from separateChars and showPMWalletAmount;
 * getCardBrand maps a known brand to a localized name. equals and hashCode cover the same nine
 * fields, including the unserialized description.
 */
package io.mitavik.repo.payments.models.billing

import com.google.gson.annotations.SerializedName
import android.content.Context
import android.content.res.Resources
import io.mitavik.repo.payments.PaymentResources
import io.mitavik.repo.payments.models.paypal.PayPal
import io.mitavik.repo.payments.models.wallet.WalletInfo
import java.io.Serializable
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * Main object for handling Billing methods in the app
 */
open class BillingMethod : Serializable {
    @SerializedName("billingMethodId")
    var billingMethodId = 0

    @SerializedName("sortOrder")
    var sortOrder = 0

    @SerializedName("effectiveOrder")
    var effectiveOrder = 0

    var preferred = false

    @SerializedName("billingType")
    var billingType = ""

    @SerializedName("creditCard")
    var creditCard: CardInfo? = null

    @SerializedName("wallet")
    var wallet: WalletInfo? = null

    @SerializedName("payPal")
    var payPal: PayPal? = null

    /**
     * Transient: left out of the serialized form.
     */
    @Transient
    var description = ""

    override fun toString(): String {
        return "BillingMethod(billingMethodId=$billingMethodId, billingType='$billingType', " +
                "sortOrder=$sortOrder, effectiveOrder=$effectiveOrder, preferred=$preferred, " +
                "creditCard=$creditCard, wallet=$wallet, payPal=$payPal, " +
                "description='$description')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // BillingMethod.
        if (javaClass != other?.javaClass) return false

        other as BillingMethod

        if (billingMethodId != other.billingMethodId) return false
        if (sortOrder != other.sortOrder) return false
        if (effectiveOrder != other.effectiveOrder) return false
        if (preferred != other.preferred) return false
        if (billingType != other.billingType) return false
        if (creditCard != other.creditCard) return false
        if (wallet != other.wallet) return false
        if (payPal != other.payPal) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Folds the nine fields that equals compares using the multiplier 31, with null details
     * counting as 0, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = billingMethodId
        result = 31 * result + sortOrder
        result = 31 * result + effectiveOrder
        result = 31 * result + preferred.hashCode()
        result = 31 * result + billingType.hashCode()
        result = 31 * result + (creditCard?.hashCode() ?: 0)
        result = 31 * result + (wallet?.hashCode() ?: 0)
        result = 31 * result + (payPal?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        return result
    }

    enum class BillingType {
        PRIMARY, SPACER
    }

    /**
     * For a nonzero id the first match wins: a card with a non-empty brand, then a wallet, then
     * PayPal, then a Google Pay type; if none match, the result is an empty string. Example:
     * last4Digits "1234" with spaceDigits true yields "**** 1 2 3 4".
     */
    fun getBillingDescription(resources: Resources, spaceDigits: Boolean = false): String? {
        if (billingMethodId != 0) {
            return if (!creditCard?.cardBrand.isNullOrEmpty()) {
                "**** " + (if (spaceDigits) separateChars(creditCard?.last4Digits) else creditCard?.last4Digits)
            } else if (wallet != null) {
                // A wallet with balance 0 and replenishment 25 passes "$25.00" (US currency
                // format) into the pmWalletAmount string; if showPMWalletAmount returns null, the
                // result is empty.
                showPMWalletAmount(wallet)?.let { resources.getString(PaymentResources.pmWalletAmount, NumberFormat.getCurrencyInstance(Locale.US).format(it)) } ?: ""
            } else if (payPal != null) {
                // A PayPal entry without a name shows "Paypal".
                payPal?.name ?: "Paypal"
            } else if (billingType.equals(BillingMethodTypes.GOOGLE_PAY.type, ignoreCase = true)) {
                "Google Pay"
            } else ""
        }
        // Id 0 skips every branch and returns the transient description as it was set locally.
        return description
    }

    /**
     * Puts one space between characters and none at the end; "1234" becomes "1 2 3 4", and null
     * gives an empty string.
     */
    private fun separateChars(digits: String?): String {
        val sb = StringBuilder()
        digits?.forEachIndexed { i, c ->
            sb.append(c)
            if (i < digits.length - 1) {
                sb.append(" ")
            }
        }
        return sb.toString()
    }

    /**
     * Returns an empty string for id 0, an empty brand or any brand outside the five listed.
     */
    fun getCardBrand(context: Context): String {
        var cardName = ""
        if (billingMethodId != 0) {
            if (!creditCard?.cardBrand.isNullOrEmpty()) {
                when (creditCard?.cardBrand) {
                    CardInfo.Brands.VISA_BRAND.brand -> cardName = context.getString(PaymentResources.visa)
                    CardInfo.Brands.AMEX_BRAND.brand -> cardName = context.getString(PaymentResources.amex)
                    CardInfo.Brands.MASTERCARD_BRAND.brand -> cardName = context.getString(PaymentResources.mastercard)
                    CardInfo.Brands.DISCOVER_BRAND.brand -> cardName = context.getString(PaymentResources.discover)
                    CardInfo.Brands.JCB_BRAND.brand -> cardName = context.getString(PaymentResources.jcb)
                }
            }
        }
        return cardName
    }

    /**
     * Both amounts must be non-null. Balance 0 with replenishment 20 returns 20; balance 10 with
     * replenishment 20 returns 10; a zero replenishment returns null whatever the balance.
     */
    fun showPMWalletAmount(israelParkCard: WalletInfo?): BigDecimal? {
        var amountToDisplay: BigDecimal? = null
        if (israelParkCard != null) {
            val balance = israelParkCard.balance
            val replenishmentAmount = israelParkCard.replenishmentAmount
            if (balance != null && replenishmentAmount != null) {
                if (balance == BigDecimal(0) && replenishmentAmount != BigDecimal(0)) {
                    amountToDisplay = replenishmentAmount
                } else if (balance != BigDecimal(0) && replenishmentAmount != BigDecimal(0)) {
                    amountToDisplay = balance
                }
            }
        }
        return amountToDisplay
    }
}
