package io.mitavik.payments

import com.mitavik.android.client.R

/** String resources of the payments module: method names, the "pay with" label and the payment row texts. */
object PaymentStringRes {
    val GOOGLE_PAY = R.string.payments_google_pay
    val WALLET = R.string.payments_wallet
    val PAYPAL = R.string.payments_paypal
    val CREDIT_CARD = R.string.payments_credit_card
    val LABEL_PREFIX = R.string.payments_label_prefix
    val LABEL_FORMAT = R.string.payments_label_format
    val LABEL_SUFFIX = R.string.payments_label_suffix
    val descriptionLabel = R.string.payments_description_label
    val placeholderText = R.string.payments_placeholder_text
    val pendingText = R.string.payments_pending_text
    val errorText = R.string.payments_error_text
}
