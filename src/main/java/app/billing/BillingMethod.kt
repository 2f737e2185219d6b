package app.billing

/**
 * A stored billing method row (the shared billing row and the card, wallet, PayPal and Google Pay
 * joins), keyed by its billingMethodId.
 */
interface BillingMethod {
    val billingMethodId: Int
}
