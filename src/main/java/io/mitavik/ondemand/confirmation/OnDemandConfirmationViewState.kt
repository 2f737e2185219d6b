/*
 * Flags for the confirmation view model. Defaults describe an idle screen with no error, purchase
 * or dialog.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.runtime.internal.StabilityInferred
import io.mitavik.utils.loading.Error

@StabilityInferred(parameters = 0)
data class OnDemandConfirmationViewState(
    val loading: Boolean = false,
    val error: Error? = null,
    val wasPurchased: Boolean = false,
    val isMasterCard: Boolean = false,
    val showChangeVehicleDialog: Boolean = false
)
