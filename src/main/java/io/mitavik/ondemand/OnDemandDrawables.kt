package io.mitavik.ondemand

import com.mitavik.android.client.R

/**
 * Icons of the on-demand confirmation's cards and payment methods: the app's vector icons where it has
 * them, else one vector placeholder (Compose paints no shape drawables).
 */
object OnDemandDrawables {
    val locationIcon = R.drawable.ondemand_icon_placeholder
    val cardIcon = R.drawable.ic_baseline_credit_card_24
    val amexIcon = R.drawable.ondemand_icon_placeholder
    val visaIcon = R.drawable.ondemand_icon_placeholder
    val masterCardIcon = R.drawable.ondemand_icon_placeholder
    val discoverIcon = R.drawable.ondemand_icon_placeholder
    val jcbIcon = R.drawable.ondemand_icon_placeholder
    val invoiceIcon = R.drawable.ondemand_icon_placeholder
    val voucherIcon = R.drawable.ondemand_icon_placeholder
    val otherPaymentIcon = R.drawable.ondemand_icon_placeholder
}

/** Header images of the confirmation's duration, price and vehicle cards. */
object CardColors {
    val durationCardImage = R.drawable.ic_component_duration
    val ic_manage_card = R.drawable.ic_component_price
    val vehicle = R.drawable.ondemand_icon_placeholder
}
