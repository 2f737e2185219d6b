/*
 * Case-insensitive brand checks on a wallet payment's card type or a billing method's card brand.
 * Null data or a null field gives false.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData

fun isMasterCardGooglePay(data: GooglePayData?) = hasMasterCardBrand(data)

fun BillingMethod.isMasterCardBillingMethod() = CardInfo.Brands.MASTERCARD_BRAND.brand.equals(this.creditCard?.cardBrand, true)

private fun hasMasterCardBrand(data: GooglePayData?) = CardInfo.Brands.MASTERCARD_BRAND.brand.equals(data?.card_type, true)
