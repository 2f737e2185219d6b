/*
 * Gathers the drawable resource IDs used for payment option images as Int constants on a
 * singleton, so any caller can pass an option's icon straight to image APIs.
 */
package io.mitavik.payments

import com.mitavik.android.client.R

/** Icons of the payment options (card brands, wallet, PayPal, Google Pay). */
object PaymentOptionIcons {
    val VISA = R.drawable.dln_cc_visa
    val AMEX = R.drawable.dln_cc_amex
    val MASTERCARD = R.drawable.dln_cc_mastercard
    val DISCOVER = R.drawable.dln_cc_discover
    val JCB = R.drawable.dln_cc_jcb
    val UNKNOWN_CARD = R.drawable.dln_cc_unknown
    val CREDIT_CARD = R.drawable.ic_baseline_credit_card_24
    val PAYPAL = R.drawable.dln_cc_paypal
    val WALLET = R.drawable.payment_option_wallet
    val GOOGLE_PAY = R.drawable.payment_option_google_pay
}
