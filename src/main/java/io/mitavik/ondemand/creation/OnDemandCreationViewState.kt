/*
 * Holds the whole on-demand creation screen state: loading flags, login status, the current error
 * and dialog, shared graph data, zones and location warning settings.
 */
package io.mitavik.ondemand.creation

import app.zone.SignageZone
import app.zone.ZoneAdditions
import io.mitavik.ondemand.graph.OnDemandGraphViewState

data class OnDemandCreationViewState(
    val loadingTypes: Set<LoadingType>,
    val isLoggedIn: Boolean,
    val error: CreationError?,
    val dialogType: CreationDialogType,
    val sharedData: OnDemandGraphViewState,
    val signageZones: List<SignageZone>,
    val zoneAdditions: ZoneAdditions?,
    val ticketScanned: Boolean,
    val showWrongLocationWarning: Boolean,
    val hasLocationPermission: Boolean,
    val wrongLocationWarningState: WrongLocationWarningState,
    val showPolicyRates: Boolean,
    val autoSelectTimeBlock: Boolean,
) {
    companion object {
        /**
         * Only the login status comes from the caller. The state starts in main loading with no
         * error, dialog, zones or location permission, and with time block auto-selection on. The
         * warning state begins at wrong location, though the warning itself starts hidden.
         */
        fun createInitial(loggedIn: Boolean): OnDemandCreationViewState {
            return OnDemandCreationViewState(
                loadingTypes = setOf(LoadingType.MAIN),
                error = null,
                dialogType = CreationDialogType.NONE,
                isLoggedIn = loggedIn,
                sharedData = OnDemandGraphViewState.empty(),
                signageZones = emptyList(),
                zoneAdditions = null,
                ticketScanned = false,
                showWrongLocationWarning = false,
                hasLocationPermission = false,
                wrongLocationWarningState = WrongLocationWarningState.WRONG_LOCATION,
                showPolicyRates = false,
                autoSelectTimeBlock = true,
            )
        }
    }
}
