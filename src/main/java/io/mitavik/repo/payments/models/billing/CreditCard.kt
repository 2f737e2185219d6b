package io.mitavik.repo.payments.models.billing

import java.io.Serializable

/**
 * Same fields as CardInfo but without the SerializedName annotations.
 */
class CreditCard : Serializable {
    var cardStatus: String? = null
    var cardBrand: String? = null
    var last4Digits: String? = null
    var expiryMonth = 0
    var expiryYear = 0
    var externalSourceType: String? = null
    var zipCode: String? = null
}
