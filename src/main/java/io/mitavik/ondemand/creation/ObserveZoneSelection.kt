/*
 * Once the state holds a zone of known type, this submits a view-screen log event through the view
 * model. It then collects the city/state flow into a collector that logs zone details, and this
 * call suspends for as long as that flow runs.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.State
import com.mitavik.location.getCityState
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

internal suspend fun observeZoneSelection(
    stateDelegate: State<OnDemandCreationViewState>,
    viewModel: OnDemandCreationViewModel,
    fragment: OnDemandCreationFragment,
) {
    // With no zone in the state yet, nothing is logged.
    val zone = stateDelegate.value.sharedData.zone ?: return
    if(zone.zoneType != ZoneType.UNKNOWN) {
        viewModel.submitAction(CreationEvent.LogViewScreenEvent(zone,stateDelegate.value.hasLocationPermission, stateDelegate.value.sharedData.currentSession.billingMethod?.billingType.toString()))

        getCityState(fragment.requireContext())
            .collect(ResultMessageCollector(zone, fragment))
    }
}
