/*
 * PayPal billing details that Gson fills from JSON under the annotated keys; as a CardInfo subtype
 * it reports the PAYPAL payment type, so callers can branch on getPaymentType().
 */
package io.mitavik.repo.payments.models.paypal

import com.google.gson.annotations.SerializedName

import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.billing.PaymentInfo

class PayPal : CardInfo(){
    @SerializedName("name")
    var name: String? = null

    @SerializedName("createdUtc")
    var createdUtc: String? = null

    @SerializedName("token")
    var token: String? = null

    override fun getPaymentType(): PaymentInfo.PaymentType {
        return PaymentInfo.PaymentType.PAYPAL
    }
}
