/*
 * Wallet billing details read by Gson: the balance and replenishment amount as BigDecimal, an
 * address map keyed by text, and the holder's name. As a CardInfo subtype it reports the WALLET
 * payment type. The mapper functions in the util package convert it to and from a flat wallet
 * entity.
 */
package io.mitavik.repo.payments.models.wallet

import com.google.gson.annotations.SerializedName

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo

import java.math.BigDecimal
import java.util.HashMap

class WalletInfo : CardInfo() {

    var balance: BigDecimal? = null

    @SerializedName("replenishmentAmount")
    var replenishmentAmount: BigDecimal? = null

    @SerializedName("walletAddress")
    var walletAddress: HashMap<String, String>? = null

    @SerializedName("firstname")
    var firstname: String? = null

    @SerializedName("lastname")
    var lastname: String? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.WALLET
    }
}
