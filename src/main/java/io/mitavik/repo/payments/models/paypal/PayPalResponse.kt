/*
 * Serializable holder for a PayPal url, its return and cancel urls, and a token.
 */
package io.mitavik.repo.payments.models.paypal

import java.io.Serializable

class PayPalResponse : Serializable {

    var url: String? = null

    var returnUrl: String? = null

    var cancelUrl: String? = null

    var token: String? = null
}
