package io.mitavik.repo.payments.models.billing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Property names come from the SerializedName annotation values, which here equal the Kotlin names; renaming
 * a property keeps the annotated key.
 */
open class CardInfo : PaymentInfo, Serializable {
    @SerializedName("cardBrand")
    var cardBrand: String? = null

    @SerializedName("cardStatus")
    var cardStatus: String? = null

    @SerializedName("expiryMonth")
    var expiryMonth = 0

    @SerializedName("expiryYear")
    var expiryYear = 0

    @SerializedName("last4Digits")
    var last4Digits: String? = null

    @SerializedName("externalSourceType")
    var externalSourceType: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null

    enum class CardStatus {
        PRIMARY, SECONDARY
    }

    /**
     * Brand strings are lowercase with no spaces, such as "americanexpress".
     */
    enum class Brands(val brand: String) {
        VISA_BRAND("visa"),
        AMEX_BRAND("americanexpress"),
        MASTERCARD_BRAND("mastercard"),
        DISCOVER_BRAND("discover"),
        JCB_BRAND("jcb");
    }
}
