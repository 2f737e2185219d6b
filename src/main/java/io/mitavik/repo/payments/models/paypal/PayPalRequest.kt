/*
 * Mutable holder for a PayPal token, its sort order and its preferred flag.
 */
package io.mitavik.repo.payments.models.paypal

class PayPalRequest {

    var token: String? = null
    var sortOrder: Int = 0
    var isPreferred: Boolean = false
}
