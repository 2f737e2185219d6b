/*
 * Keeps the on/off state of the availability, places and transit map layers, persists it in
 * SharedPreferences and publishes it both as view state and as a replayed set of map styles. At
 * start a coroutine rebuilds the state from stored preferences and feature flags, then emits the
 * matching style set. Later, handleAction updates the atomic flags and preferences for the three
 * toggle actions and calls updateMapLayerToggleState. That method swaps in a new state by
 * compare-and-set and only then emits the recomputed styles, so each style set follows the state
 * it came from.
 */
package io.mitavik.map

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.map3.FeatureFlag
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MapLayerViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher,
    delayMs: Long,
    private val sharedPreferences: SharedPreferences,
    private val configBehavior: ConfigBehavior,
) : ViewStateEffectViewModel<MapLayerViewState, MapAction, Nothing>(
    null,
    dispatcher,
    actionDispatcher
) {

    /**
     * Replays the latest style set, so a collector that starts late still sees the current
     * styles.
     */
    private val mapStyleStates = MutableSharedFlow<EnumSet<MapStyleState>>(replay = 1)

    val styleStates: SharedFlow<EnumSet<MapStyleState>>
        get() = mapStyleStates

    /**
     * createInitialState replaces these with new instances, while handleAction changes them in
     * place; styles and state are rebuilt from whatever they hold at that moment.
     */
    private var placesEnabled = AtomicBoolean(false)
    private var transitEnabled = AtomicBoolean(false)
    /**
     * Once true in this instance it stays true; setAvailability uses it so the toggled marker is
     * written only on its first call.
     */
    private var hasToggledAvailability = false

    /**
     * setAvailability swaps in the AtomicBoolean it is given, so a reference taken earlier no
     * longer tracks the current value.
     */
    var availabilityState = AtomicBoolean(false)
        private set

    init {
        // Replace the state with one built from the stored preferences
        viewModelScope.launch(dispatcher) {
            // Each retry calls createInitialState again, which rereads preferences and writes them
            // again through setAvailability.
            do {
                val currentState = stateFlow.value
                val newState = createInitialState()
            } while (!stateFlow.compareAndSet(currentState, newState))
            // Emitted only after the state is in place, so the first style set matches the loaded
            // toggles.
            mapStyleStates.emit(computeMapStyles(transitEnabled.get(), placesEnabled.get()))
        }

        subscribeActions()
    }

    private fun computeMapStyles(transitEnabled: Boolean, placesEnabled: Boolean): EnumSet<MapStyleState> {
        // Example: transit on and places off gives {TRANSIT}, and both off gives {NONE}, so NONE
        // never appears alongside another style.
        return when {
            transitEnabled && placesEnabled -> MapStyleState.TRANSIT.combineWith(MapStyleState.PLACES)
            placesEnabled -> EnumSet.of(MapStyleState.PLACES)
            transitEnabled -> EnumSet.of(MapStyleState.TRANSIT)
            else -> EnumSet.of(MapStyleState.NONE)
        }
    }

    override fun createInitialState(): MapLayerViewState {
        hasToggledAvailability = sharedPreferences.getBoolean("AVAILABILITY_STATE_HAS_BEEN_TOGGLED", false)
        // Until availability has been toggled, the configured default applies
        val initialAvailabilityEnabled = if (hasToggledAvailability) {
            sharedPreferences.getBoolean("LAST_KNOWN_AVAILABILITY_ENABLED", false)
        } else {
            ConfigBehavior.isFeatureEnabled(FeatureFlag.FlagToggleDefaultEnabled)
        }
        transitEnabled = AtomicBoolean(
            sharedPreferences.getBoolean("LAST_KNOWN_TRANSIT_ENABLED", false)
        )
        placesEnabled = AtomicBoolean(
            sharedPreferences.getBoolean("LAST_KNOWN_PLACES_ENABLED", false)
        )
        setAvailability(AtomicBoolean(initialAvailabilityEnabled))

        // This flag decides only whether the availability layer is shown; places and transit
        // always start visible.
        val availabilityToggle = ConfigBehavior.isFeatureEnabled(FeatureFlag.FeatureAvailabilityEnabled)

        return MapLayerViewState(
            availability = MapLayerOptionsState(
                visible = availabilityToggle,
                enabled = initialAvailabilityEnabled
            ),
            places = MapLayerOptionsState(
                visible = true,
                enabled = placesEnabled.get()
            ),
            transit = MapLayerOptionsState(
                visible = true,
                enabled = transitEnabled.get()
            )
        )
    }

    @SuppressLint("MissingPermission")
    override suspend fun handleAction(action: MapAction) {
        when (action) {
            is MapAction.UpdateMapTransitEnabled -> {
                transitEnabled.set(action.enabled)
                sharedPreferences.edit().putBoolean("LAST_KNOWN_TRANSIT_ENABLED", action.enabled).apply()
                updateMapLayerToggleState()
                println("UpdateMapTransitEnabled: ${transitEnabled.get()}")
            }
            is MapAction.UpdateMapPlacesEnabled -> {
                placesEnabled.set(action.enabled)
                sharedPreferences.edit().putBoolean("LAST_KNOWN_PLACES_ENABLED", action.enabled).apply()
                updateMapLayerToggleState()
            }
            is MapAction.UpdateAvailabilityFetchState -> {
                setAvailability(AtomicBoolean(action.shouldFetch))
                updateMapLayerToggleState()
            }
            else -> {}
        }
    }

    fun setAvailability(value: AtomicBoolean) {
        // Only the first call in this instance writes the toggled marker; both branches persist
        // the value with apply, which writes asynchronously.
        if (!hasToggledAvailability) {
            sharedPreferences.edit().apply {
                putBoolean("AVAILABILITY_STATE_HAS_BEEN_TOGGLED", true)
                putBoolean("LAST_KNOWN_AVAILABILITY_ENABLED", value.get())
            }.apply()
            hasToggledAvailability = true
        } else {
            sharedPreferences.edit()
                .putBoolean("LAST_KNOWN_AVAILABILITY_ENABLED", value.get())
                .apply()
        }
        availabilityState = value
    }

    fun updateMapLayerToggleState() {
        scope.launch {
            // Visibility is carried over from the current state, enabled values come from the
            // atomic flags, and availability visibility is read from the feature flag again.
            val isTransitVisible = synchronized(stateFlow.value.transit) { stateFlow.value.transit.visible }
            val isPlacesVisible = synchronized(stateFlow.value.places) { stateFlow.value.places.visible }
            // Computed once before the retry loop, so the emitted styles reflect the flags as read
            // here even if the loop retries.
            val newStyleStates = computeMapStyles(transitEnabled.get(), placesEnabled.get())
            println("updateMapLayerToggleState:$newStyleStates")
            do {
                val currentState = stateFlow.value
                val newState = currentState.copy(
                    availability = MapLayerOptionsState(
                        visible = ConfigBehavior.isFeatureEnabled(FeatureFlag.FeatureAvailabilityEnabled),
                        enabled = availabilityState.get()
                    ),
                    places = MapLayerOptionsState(
                        visible = isPlacesVisible,
                        enabled = placesEnabled.get()
                    ),
                    transit = MapLayerOptionsState(
                        visible = isTransitVisible,
                        enabled = transitEnabled.get()
                    )
                )
            } while (!stateFlow.compareAndSet(currentState, newState))
            mapStyleStates.emit(newStyleStates)
        }
    }
}
