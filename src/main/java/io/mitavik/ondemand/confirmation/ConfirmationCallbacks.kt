/*
 * Navigation hooks for opening promo-code entry for a zone, or payment selection among accepted
 * methods.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.payments.models.PaymentEnumSet
import java.util.EnumSet

interface ConfirmationCallbacks {
    fun navigateToAddPromoCode(internalZoneCode: String)

    fun navigateToPaymentSelection(acceptedPaymentMethods: EnumSet<PaymentEnumSet>)
}
