/*
 * Holds one promotion code's details as a serializable value object. Most properties are private
 * or have private setters, so isActive is the only property outside code can change here. equals
 * and hashCode both cover the same fifteen fields, so two codes are equal only when every field
 * matches, and equal codes always hash alike.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.utils.utils.Equality.Companion.areEqual

import java.io.Serializable
import java.util.Objects

class PromotionCode : Serializable {
    var promoCode: String? = null
        private set
    private var promotitle: String? = null
    var description: String? = null
        private set
    private var claimTimeUtc: String? = null
    private var startDate: String? = null
    var endDate: String? = null
        private set
    private var discountType: String? = null
    private var infoUrl: String? = null
    private var validationConfirmMessage: String? = null
    private var showValidationConfirm = false
    var usageCount = 0
        private set
    private var internalZoneCode: String? = null
    private var addPromoErrors: AddPromoErrors? = null
    private var isValidation = false
    var isActive = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact class instead of using an is-check means a subclass instance never
        // equals a PromotionCode, which keeps equals symmetric.
        if (other == null || other.javaClass != PromotionCode::class.java) return false
        val that = other as PromotionCode

        // The primitive fields are compared first because they are cheapest. The String fields use
        // Kotlin's null-safe ==, so two nulls count as equal. addPromoErrors depends on
        // AddPromoErrors having its own equals.
        return showValidationConfirm == that.showValidationConfirm
            && usageCount == that.usageCount
            && isValidation == that.isValidation
            && isActive == that.isActive
            && promoCode == that.promoCode
            && promotitle == that.promotitle
            && description == that.description
            && claimTimeUtc == that.claimTimeUtc
            && startDate == that.startDate
            && endDate == that.endDate
            && discountType == that.discountType
            && infoUrl == that.infoUrl
            && validationConfirmMessage == that.validationConfirmMessage
            && internalZoneCode == that.internalZoneCode
            && addPromoErrors == that.addPromoErrors
    }

    override fun hashCode(): Int {
        // This must list exactly the fields that equals compares. A field added to only one of the
        // two methods breaks the rule that equal objects share a hash. Null fields are allowed
        // here.
        return Objects.hash(
            promoCode,
            promotitle,
            description,
            claimTimeUtc,
            startDate,
            endDate,
            discountType,
            infoUrl,
            validationConfirmMessage,
            showValidationConfirm,
            usageCount,
            internalZoneCode,
            addPromoErrors,
            isValidation,
            isActive
        )
    }
}
