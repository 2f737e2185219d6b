/*
 * Opens the duration bottom sheet on its own only when the zone uses start-duration pricing, the
 * session duration is still 0 and the state has no error. It also stays closed while the sheet is
 * already visible, a location warning dialog is showing, or time blocks are chosen automatically.
 */
package io.mitavik.ondemand.creation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

suspend fun autoShowDurationSheet(
    bottomSheetState: ModalBottomSheetState,
    stateDelegate: State<OnDemandCreationViewState>
) {
    val zone = stateDelegate.value.sharedData.zone

    // A signed-in user must also have a nonzero session position, while a signed-out user skips
    // that check.
    val isValidZoneAndPackage =
        stateDelegate.value.sharedData.currentSession.duration == 0L &&
                stateDelegate.value.error == null &&
                (!stateDelegate.value.isLoggedIn || stateDelegate.value.sharedData.currentSession.position != 0)

    val isCorrectZoneType = zone?.zoneType == ZoneType.START_DURATION

    val shouldShowDurationSheet =
        !bottomSheetState.isVisible &&
        stateDelegate.value.dialogType != CreationDialogType.LOCATION_WARNING &&
        !stateDelegate.value.autoSelectTimeBlock

    if (isCorrectZoneType && isValidZoneAndPackage && shouldShowDurationSheet) {
        bottomSheetState.show()
    }
}
