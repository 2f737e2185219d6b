/*
 * Picks the first screen of the on-demand flow. A zone-options request loads the zone's options,
 * starts a session on the shared graph view model, records whether a space number is needed, then
 * emits a navigation effect. Exposed state merges this model's state with the graph view model's
 * state through reduce.
 */
package io.mitavik.ondemand.router

import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.mapException
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.utils.extensions.combineState
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.zone.ZoneOptions2

internal class OnDemandRouterViewModel(
    private val graphViewModel: OnDemandViewModel,
    private val onDemandRepo: NewOnDemandRepository,
    private val networkConfig: NetworkConfig,
    initialAction: OnDemandRouterAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewStateEffectViewModel<OnDemandRouterViewState, OnDemandRouterAction, OnDemandRouterEffect>(
    initialAction = initialAction,
    dispatcher = dispatcher,
    actionDispatcher = actionDispatcher
) {

    init {
        // Runs after the base constructor has already received initialAction and both dispatchers.
        subscribeActions()
    }

    /**
     * REQUIRED and OPTIONAL both count as needing the guest pass; any other option gives false.
     */
    private fun AccessCodeOption.required() = when (this) {
        AccessCodeOption.REQUIRED,
        AccessCodeOption.OPTIONAL -> true
        else -> false
    }

    /**
     * Branch order sets priority. A zone needing a space number opens SpaceNumber even when an
     * access code applies. With no space number and OPTIONAL access the result is GuestPass, and
     * with neither it is Creation.
     */
    private fun ZoneOptions2.getInitialScreen() = when {
        spaceNumberNeeded -> OnDemandScreen.SpaceNumber
        accessCodeOption.required() -> OnDemandScreen.GuestPass
        else -> OnDemandScreen.Creation
    }

    override fun createInitialState(): OnDemandRouterViewState {
        return OnDemandRouterViewState.empty()
    }

    override suspend fun handleAction(action: OnDemandRouterAction) {
        when (action) {
            is OnDemandRouterAction.GetZoneOptions -> {
                // If this lookup throws, no session is started, no state is updated and no effect
                // is emitted.
                val zoneOptions = onDemandRepo.getZoneOptions(zoneId = action.internalZoneCode)

                // The session is set up before the navigation effect is emitted. Vehicles are
                // refreshed only when networkConfig reports a logged-in user.
                graphViewModel.initOnDemandSession(
                    zoneOptions = zoneOptions,
                    signageCode = action.signageCode,
                    locationName = action.locationName,
                    refreshVehicles = networkConfig.isLoggedIn
                )

                // Only spaceNumberNeeded changes here; every other field keeps its value.
                stateFlow.update { it.copy(spaceNumberNeeded = zoneOptions.spaceNumberNeeded) }

                val initialSpace = zoneOptions.getInitialScreen()

                mutableEffects.emit(OnDemandRouterEffect.Navigate(destination = initialSpace))
            }
        }
    }

    override fun rethrowException(throwable: Throwable) {
        // The mapped code and message replace any earlier error in state, and this override throws
        // nothing itself.
        val error = throwable.mapException()
        stateFlow.update {
            it.copy(error = CreationError.CodedError(error.code, error.message))
        }

    }

    override fun shareState(state: MutableStateFlow<OnDemandRouterViewState>): StateFlow<OnDemandRouterViewState> {
        return state.combineState(
            otherFlow = graphViewModel.getStateFlow(),
            scope = scope,
            transform = Companion::reduce
        )
    }

    companion object {
        /**
         * Replaces sharedData with the latest graph state and keeps the router's own fields as
         * they are.
         */
        fun reduce(
            uiState: OnDemandRouterViewState,
            graphState: OnDemandGraphViewState
        ): OnDemandRouterViewState {
            return uiState.copy(
                sharedData = graphState
            )
        }
    }

}
