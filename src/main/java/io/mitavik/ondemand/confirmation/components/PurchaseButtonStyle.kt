/*
 * The two purchase button styles, GPAY and NORMAL.
 */
package io.mitavik.ondemand.confirmation.components

enum class PurchaseButtonStyle {
    GPAY, NORMAL
}
