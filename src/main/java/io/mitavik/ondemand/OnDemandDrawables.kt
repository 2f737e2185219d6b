package io.mitavik.ondemand

import com.mitavik.android.client.R

/** Icons of the on-demand confirmation's cards and payment methods (the app's existing drawables). */
object OnDemandDrawables {
    val locationIcon = R.drawable.il_location
    val cardIcon = R.drawable.ic_baseline_credit_card_24
    val amexIcon = R.drawable.dln_cc_amex
    val visaIcon = R.drawable.dln_cc_visa
    val masterCardIcon = R.drawable.dln_cc_mastercard
    val discoverIcon = R.drawable.dln_cc_discover
    val jcbIcon = R.drawable.dln_cc_jcb
    val invoiceIcon = R.drawable.ic_payment_method_16dp
    val voucherIcon = R.drawable.payment_option_google_pay
    val otherPaymentIcon = R.drawable.payment_option_wallet
}

/** Header images of the confirmation's duration, price and vehicle cards. */
object CardColors {
    val durationCardImage = R.drawable.ic_component_duration
    val ic_manage_card = R.drawable.ic_component_price
    val vehicle = R.drawable.ic_car
}
