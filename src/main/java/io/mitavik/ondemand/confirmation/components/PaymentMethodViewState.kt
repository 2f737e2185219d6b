package io.mitavik.ondemand.confirmation.components

/** The confirmation's payment card: the selected billing method as shown. */
data class PaymentMethodViewState(val details: PaymentMethodDetails)
