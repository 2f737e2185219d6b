/*
 * Implementers report CREDIT unless they override getPaymentType.
 */
package io.mitavik.repo.payments.models.billing

interface PaymentInfo {
    fun getPaymentType(): PaymentType {
        return PaymentType.CREDIT
    }

    enum class PaymentType {
        CREDIT, WALLET, PAYPAL
    }
}
