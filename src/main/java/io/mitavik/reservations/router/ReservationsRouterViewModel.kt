/*
 * Decides whether the reservations flow opens the new search screen or the map by turning each
 * router action into a one-shot navigation effect. Actions are handled in handleAction, which
 * emits effects but never changes the view state, so the state stays as the loading state from
 * createInitialState. Only the geofence check does real work: it reads the last known location and
 * two config values before choosing a screen.
 */
package io.mitavik.reservations.router

import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.utils.extensions.findFlagAt
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ReservationsRouterViewModel(
    initialAction: RouterAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewStateEffectViewModel<ReservationsRouterViewState, RouterAction, RouterEffect>(
    initialAction,
    dispatcher,
    actionDispatcher,
) {

    init {
        subscribeActions()
    }

    override fun createInitialState(): ReservationsRouterViewState =
        ReservationsRouterViewState.createLoadingState()

    override suspend fun handleAction(action: RouterAction) {
        when (action) {
            // Idle emits nothing, so no navigation is triggered.
            RouterAction.Idle -> return

            is RouterAction.CheckGeofenceLocation -> {
                // If there is no last location, the safe call skips the flag lookup and leaves
                // flag null.
                val location = action.locationProvider.getLastLocation()
                // New search is used inside a multi-market area or when forced by the feature flag.
                val flag = location?.findFlagAt(
                    ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_MULTI_MARKET)
                )
                // Either condition alone picks the new search. For example, a null location with
                // the force flag off falls through to the map.
                if (flag != null || ConfigBehavior.isFeatureEnabled(FeatureFlags.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED)) {
                    mutableEffects.emit(RouterEffect.Navigate(ReservationsScreen.NewSearch))
                } else {
                    mutableEffects.emit(RouterEffect.Navigate(ReservationsScreen.Map))
                }
            }

            RouterAction.NewSearch -> mutableEffects.emit(RouterEffect.Navigate(ReservationsScreen.NewSearch))

            RouterAction.ShowMap -> mutableEffects.emit(RouterEffect.Navigate(ReservationsScreen.Map))
        }
    }
}
