/*
 * Immutable state for the purchase button: its style, loading flag and nullable total price.
 */
package io.mitavik.ondemand.confirmation.components

import model.LocationCoordinates

data class PurchaseButtonViewState(
    val buttonStyle: PurchaseButtonStyle,
    val isLoading: Boolean,
    val totalPrice: LocationCoordinates?
)
