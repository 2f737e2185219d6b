package io.mitavik.repo.sessions.models.ui.billing

/**
 * Card brands, each with its brand name as [value].
 */
enum class CardBrand(val value: String) {
    AmericanExpress("American Express"),
    Visa("Visa"),
    MasterCard("Mastercard"),
    Discover("Discover"),
    JCB("JCB"),
    /**
     * Fallback entry whose value is a message, not a brand name.
     */
    NotFound("Payment Not Found");

    companion object
}
