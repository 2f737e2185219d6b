/*
 * Maps a config code to a purchase action style: 2 gives Dialog, anything else Checkout.
 */
package io.mitavik.ondemand.confirmation

enum class PurchaseActionVariant {
    Checkout,
    Dialog;

    companion object {
        fun fromCode(code: Int): PurchaseActionVariant = when (code) {
            2 -> Dialog
            else -> Checkout
        }
    }
}
