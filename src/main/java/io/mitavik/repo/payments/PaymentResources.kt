package io.mitavik.repo.payments

import com.mitavik.android.client.R

/** String resources of the payment repository (card brand names, wallet amount, Google Pay outcome). */
object PaymentResources {
    val visa = R.string.payment_visa
    val amex = R.string.payment_amex
    val mastercard = R.string.payment_mastercard
    val discover = R.string.payment_discover
    val jcb = R.string.payment_jcb
    val pmWalletAmount = R.string.payment_pm_wallet_amount
    val canceledMessage = R.string.payment_canceled_message
}
