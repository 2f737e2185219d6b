/*
 * Card details sent as the updateCreditCard request body; text fields default to null, and expiry
 * month and year default to zero.
 */
package io.mitavik.repo.payments.models

class UpdateCreditCardRequest {
    var cardBrand: String? = null
    var cardholder: String? = null
    var cardNumber: String? = null
    var securityCode: String? = null
    var expiryMonth = 0
    var expiryYear = 0
    var addressLine1: String? = null
    var zipCode: String? = null
    var country: String? = null
    var cardStatus: String? = null
}
