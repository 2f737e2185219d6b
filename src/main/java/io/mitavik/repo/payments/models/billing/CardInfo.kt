package io.mitavik.repo.payments.models.billing

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Property names come from the c_2 annotation values, which here equal the Kotlin names; renaming
 * a property keeps the annotated key.
 */
open class CardInfo : PaymentInfo, Serializable {
    @c_2("cardBrand")
    var cardBrand: String? = null

    @c_2("cardStatus")
    var cardStatus: String? = null

    @c_2("expiryMonth")
    var expiryMonth = 0

    @c_2("expiryYear")
    var expiryYear = 0

    @c_2("last4Digits")
    var last4Digits: String? = null

    @c_2("externalSourceType")
    var externalSourceType: String? = null

    @c_2("zipCode")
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
