/*
 * Keeps the confirmation flow's loading, error, purchase and dialog flags in one state flow. Each
 * method changes it through update, copying only the fields it names, so concurrent calls don't
 * drop each other's changes.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import io.mitavik.utils.loading.Error
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@StabilityInferred(parameters = 0)
class OnDemandConfirmationViewModel: ViewModel() {
    private val mutableState = MutableStateFlow(OnDemandConfirmationViewState())
    /**
     * The same flow is exposed as read-only, so outside code can observe but not set.
     */
    val uiState: StateFlow<OnDemandConfirmationViewState> = mutableState

    fun setLoading(loading: Boolean) {
        mutableState.update {
            it.copy(loading = loading)
        }
    }

    fun setError(error: Error?) {
        mutableState.update {
            // An error also ends loading and closes the change-vehicle dialog.
            it.copy(loading = false, error = error, showChangeVehicleDialog = false)
        }
    }

    fun setShowChangeVehicleDialog(show: Boolean) {
        mutableState.update {
            it.copy(showChangeVehicleDialog = show)
        }
    }

    /**
     * Unlike setError, this leaves the dialog flag unchanged.
     */
    fun setLoadingState(loading: Boolean, error: Error?) {
        mutableState.update {
            it.copy(loading = loading, error = error)
        }
    }

    fun onPurchaseCompleted(isMasterCard: Boolean) {
        mutableState.update {
            // Clears loading and error and closes the dialog in a single emission.
            it.copy(loading = false, error = null, wasPurchased = true, isMasterCard = isMasterCard, showChangeVehicleDialog = false)
        }
    }
}
