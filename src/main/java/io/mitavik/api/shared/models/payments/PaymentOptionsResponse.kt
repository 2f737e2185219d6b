/*
 * Serializable payment-options model: one flag per accepted wallet or payment method, plus
 * accepted credit card type names.
 */
package io.mitavik.api.shared.models.payments

import java.io.Serializable

data class PaymentOptionsResponse(
  val androidPayAccepted: Boolean,
  val applePayAccepted: Boolean,
  val creditCardTypesAccepted: List<String>,
  val googlePayAccepted: Boolean,
  val paypalAccepted: Boolean,
  val walletAccepted: Boolean
) : Serializable
