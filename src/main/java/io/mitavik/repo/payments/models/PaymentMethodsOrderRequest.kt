/*
 * Request body giving each billing method's id, preferred flag and sort order; isPreferred is sent
 * as the JSON key preferred.
 */
package io.mitavik.repo.payments.models

import com.google.gson.annotations.SerializedName

class PaymentMethodsOrderRequest {
    var paymentMethodOrder: MutableList<BillingMethod> = mutableListOf()

    class BillingMethod {
        var billingMethodId = 0
        @SerializedName("preferred")
        var isPreferred = false
        var sortOrder = 0
    }
}
