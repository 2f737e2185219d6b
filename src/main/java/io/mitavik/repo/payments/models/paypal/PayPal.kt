package io.mitavik.repo.payments.models.paypal

import com.google.gson.annotations.SerializedName as SerializedName2

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo

class PayPal : CardInfo(){
    @SerializedName2("name")
    var name: String? = null

    @SerializedName2("createdUtc")
    var createdUtc: String? = null

    @SerializedName2("token")
    var token: String? = null

    /**
     * Reports PAYPAL so callers can tell this card record apart from other CardInfo subtypes.
     */
    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.PAYPAL
    }
}
