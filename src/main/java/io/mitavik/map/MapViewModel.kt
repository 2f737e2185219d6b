/*
 * Drives a map screen: it turns UI actions into map state updates and one-off events, and keeps
 * the set of drawn map objects in sync with what the repository returns for the visible bounds.
 * Actions arrive through handleAction, and each one runs in its own coroutine. Bounds, readiness,
 * filter and layer changes all end in launchFetch, which cancels any running fetch job and starts
 * a new one. That job diffs the fresh objects against the previous renderables and publishes
 * added, removed and updated lists through stateFlow. Camera moves, loading state and
 * user-location updates go out as events instead, and a location saved in LastLocationStore is
 * restored when the map becomes ready.
 */
package io.mitavik.map

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.location.LocationTracker
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.MapRepo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.utils.AvailabilityRenderStatus
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.mapfilter.MapFilterViewModel
import app.map3.nextRenderStatus
import app.map3.FeatureFlag
import app.map3.LastLocationStore

class MapViewModel internal constructor(
    private val savedStateHandle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Default,
    _tickDelay: Long = 350L,
    sharedPreferences: SharedPreferences,
    private val configBehavior: ConfigBehavior,
    private val userRepo: UserRepo,
    private val locationService: LocationTracker,
    private val mapRepo: MapRepo,
) : ViewStateEffectViewModel<MapViewState, MapAction, MapEvent>(
    null,
    dispatcher,
    actionDispatcher
) {
    /**
     * Holds the last count returned with a fetch result, not a request counter; it is published as
     * activeSessionCount and compared against the next count.
     */
    private var fetchId = 0
    /**
     * Only one fetch job is kept; launchFetch cancels the previous one before storing a new job
     * here.
     */
    private var fetchJob: Job? = null
    /**
     * In-memory copy of the latest non-origin bounds; launchFetch does nothing until this is set.
     */
    private var lastBounds: LatLngBounds? = null
    private val filterHelper: MapFilterViewModel = MapFilterViewModel()
    /**
     * Layer toggles live in a child view model that shares this handle, dispatchers, preferences
     * and config; launchFetch reads its availabilityState.
     */
    val layerViewModel: MapLayerViewModel = MapLayerViewModel(
        handle = savedStateHandle,
        dispatcher = dispatcher,
        actionDispatcher = actionDispatcher,
        delayMs = _tickDelay,
        sharedPreferences = sharedPreferences,
        configBehavior = configBehavior
    )
    /**
     * Posted true when any submitted filter is enabled.
     */
    var hasActiveFilters: MutableLiveData<Boolean> = MutableLiveData()
        private set
    private var selectedLocationId = ""
    /**
     * Objects currently drawn, after filtering; each fetch result is diffed against this list.
     */
    private var renderables: List<MapRenderableData> = emptyList()
    /**
     * Raw fetch result before filtering, used for attribute counts and as the default
     * filterRenderables input.
     */
    private var unfilteredRenderables: List<MapRenderableData> = emptyList()
    private val mapPreferences: LastLocationStore = LastLocationStore(sharedPreferences)
    /**
     * Gate checked by launchFetch; it follows the isReady flag of the last MapReady action.
     */
    private var fetchEnabled = AtomicBoolean(false)
    /**
     * Starting status for nextRenderStatus, which advances it on every fetch from the current
     * bounds.
     */
    private var renderStatus: AvailabilityRenderStatus =
        AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE
    /**
     * Events are emitted through the base class's mutableEffects and exposed read-only as events.
     */
    private val eventFlow get() = mutableEffects
    val events: Flow<MapEvent>
        get() = eventFlow
    val filterOptions: List<FilteringAttribute>
        get() = filterHelper.getAttributes()

    init {
        // Streams device locations for the whole view model scope; null readings are skipped and
        // each fix goes out after a 50 ms pause.
        scope.launch(dispatcher) {
            locationService.getLocationFlow().collect { location ->
                location?.let {
                    delay(50)
                    emitUserLocation(it)
                }
            }
        }

        // The initial state is written from a launched coroutine, and subscribeActions is called
        // only after that write has been scheduled.
        val initialState = createInitialState()
        scope.launch(dispatcher) { stateFlow.update { initialState } }
        subscribeActions()
    }

    override fun createInitialState() = MapViewState()

    @SuppressLint("MissingPermission")
    override suspend fun handleAction(action: MapAction) {

        // Each action gets its own coroutine, so handleAction returns at once and long actions
        // such as fetches can overlap later ones.
        scope.launch {
            when (action) {

                is MapAction.MapReady -> {
                    // Turning readiness off both blocks future fetches and wipes the drawn objects
                    // via clearAndReset.
                    fetchEnabled = AtomicBoolean(action.isReady)
                    if (action.isReady) {
                        setInitialLocation()
                        layerViewModel.updateMapLayerToggleState()
                        launchFetch()
                    } else {
                        clearAndReset()
                    }
                }

                is MapAction.MapBoundsChanged -> {
                    // A bounds change centred on (0, 0) is ignored entirely, so it neither updates
                    // lastBounds nor triggers a fetch.
                    if (action.latLngBounds.center.isSameLocation(LatLng(0.0, 0.0))) return@launch
                    if (fetchEnabled.get()) {
                        // The center is persisted only once the map is ready, while the zoom below
                        // is saved on every accepted change.
                        mapPreferences.saveLocation(action.latLngBounds.center)
                    }

                    storeBounds(action.latLngBounds)
                    mapPreferences.saveZoomLevel(action.zoom)
                    fetchJob?.cancel()
                    launchFetch()
                }

                is MapAction.CenterMapOnNewQueryLocation -> {
                    // A null query location falls back to defaultCenter; the location is saved so
                    // setInitialLocation restores it on the next MapReady.
                    val location = action.location ?: defaultCenter
                    mapPreferences.saveLocation(location)
                    emitMapLocation(location)
                }

                MapAction.RequestLocationPermission -> {
                    // Only enables tracking when it is off, so repeated requests are harmless.
                    if (!locationService.isEnabled()) locationService.enable()
                }

                MapAction.StopLocationUpdates -> locationService.disable()

                MapAction.FetchCurrentLocation -> {
                    if (locationService.isEnabled()) {
                        val location = locationService.getCurrentLocation() ?: return@launch
                        // The zoom is reset first because emitMapLocation reads the stored zoom
                        // level when building the update.
                        mapPreferences.resetZoomLevel()
                        emitMapLocation(location, true)
                        emitUserLocation(location)
                    }
                }

                is MapAction.UpdateAvailabilityFetchState -> {
                    // The layer view model owns the availability toggle; the refetch lets the next
                    // request read its availabilityState.
                    layerViewModel.submitAction(action)
                    fetchJob?.cancel()
                    launchFetch()
                }

                is MapAction.UpdateFilters -> {
                    filterHelper.setAttributes(action.filters)
                    // Filters are stored before the refetch, because launchFetch filters results
                    // with filterOptions from filterHelper.
                    hasActiveFilters.postValue(action.filters.any { it.enabled })
                    launchFetch()
                }

                is MapAction.LoadingZoneSelectionChanged -> {
                    selectZone(action.mapZoneInfo)
                }

                MapAction.RecenterOnBounds -> {
                    // Falls back to defaultCenter when no bounds have been stored yet.
                    val location = lastBounds?.center ?: defaultCenter
                    emitCenterChanged(location)
                }

                is MapAction.UpdateMapTransitEnabled,
                is MapAction.UpdateMapPlacesEnabled -> {
                    layerViewModel.submitAction(action)
                }
            }
        }
    }

    /**
     * Defaults to the raw fetch result, so filters can be reapplied without refetching.
     */
    fun filterRenderables(
        mapRenderableList: List<MapRenderableData> = unfilteredRenderables,
        filters: List<FilteringAttribute>
    ): List<MapRenderableData> {
        return filterHelper.filterMapRenderables(mapRenderableList, filters)
    }

    fun filterAttributes(attributes: List<FilteringAttribute>): List<FilteringAttribute> {
        // Counts are taken over the unfiltered objects, so an attribute's count covers everything
        // fetched and not only what passes the current filters.
        return filterHelper.computeAttributeCounts(attributes, unfilteredRenderables)
    }

    /**
     * Mutates isSelected in place on the first zone whose locationID matches selectedLocationId,
     * so the marking is carried by the objects that are then published.
     */
    private fun markSelectedZone(mapRenderableList: List<MapRenderableData.LoadingZone>) {
        val selected: MapRenderableData.LoadingZone? =
            mapRenderableList.firstOrNull { it.locationID == selectedLocationId }
        selected?.isSelected = true
    }

    /**
     * Candidates are loading zones equal to the new zone or already selected; the old selection is
     * cleared and the new one set by swapping in copies with isSelected changed.
     */
    private fun selectZone(zone: MapZoneInfo?) {
        val loadingZones: List<MapRenderableData.LoadingZone> =
            renderables.filterIsInstance<MapRenderableData.LoadingZone>()
                .filter { it == zone || it.isSelected }

        val previousSelection =
            loadingZones.firstOrNull { it.locationID == selectedLocationId || it.isSelected }

        val current: MapRenderableData.LoadingZone? = loadingZones.firstOrNull {
            zone == it
        }

        // A null zone or no match clears the remembered selection id.
        selectedLocationId = current?.locationID ?: ""

        val newRenderables = renderables.toMutableList()
        // The unselected copy is appended before the original is removed, so the zone moves to the
        // end of the list.
        previousSelection?.let {
            newRenderables.add(it.copy(isSelected = false))
            newRenderables.remove(it)
        }

        current?.let {
            newRenderables.remove(it)
            newRenderables.add(it.copy(isSelected = true))
        }

        renderables = newRenderables.toList()

        // Only loading zones are re-sent as updates, with empty added and removed lists;
        // activeSessionCount is repeated but marked unchanged.
        stateFlow.update {
            it.copy(
                mapRenderableUpdates = MapRenderableUpdates(
                    addedRenderables = emptyList(),
                    removedRenderables = emptyList(),
                    updatedRenderables = renderables.filterIsInstance<MapRenderableData.LoadingZone>(),
                    total = renderables.size
                ),
                didUpdateMapRenderables = true,
                activeSessionCount = fetchId,
                didUpdateActiveSessionCount = false,
            )
        }
    }

    /**
     * A stored last location equal to (0, 0) counts as no saved location; then the device location
     * is used if tracking is on, otherwise a null location is passed.
     */
    private suspend fun setInitialLocation() {
        val isDefault = mapPreferences.getLastLocation().isSameLocation(LatLng(0.0, 0.0))

        if (isDefault && locationService.isEnabled()) {
            emitMapLocation(locationService.getCurrentLocation())
        } else if (isDefault) {
            emitMapLocation(null)
        } else {
            emitMapLocation(mapPreferences.getLastLocation())
        }
    }

    /**
     * With a location or with tracking on, a camera update is emitted using the stored zoom, and a
     * null location becomes USA_CENTER; with neither, a permissions-missing event carrying
     * USA_CENTER is sent.
     */
    private suspend fun emitMapLocation(location: LatLng?, animated: Boolean = false) {
        if (location != null || locationService.isEnabled()) {
            delay(5)
            val selected = if (location != null) {
                location
            } else {
                USA_CENTER
            }
            eventFlow.emit(
                MapEvent.MapLocationUpdate(
                    location = selected,
                    zoom = mapPreferences.getZoomLevel(),
                    centerViewWhenUpdated = true,
                    animated = animated,
                )
            )
        } else {
            delay(5)
            eventFlow.emit(
                MapEvent.LocationPermissionsNotGiven(USA_CENTER)
            )
        }
    }

    private suspend fun emitCenterChanged(location: LatLng) {
        mutableEffects.emit(MapEvent.Search(location))
    }

    private suspend fun emitUserLocation(location: LatLng?) {
        // Nothing is emitted while tracking is off, even when a location is supplied.
        if (locationService.isEnabled() && location != null) {
            mutableEffects.emit(MapEvent.UserLocationUpdate(location))
        }
    }

    private fun storeBounds(bounds: LatLngBounds) {
        // Written under a fixed key in the SavedStateHandle as well as kept in memory; launchFetch
        // reads only the in-memory copy.
        savedStateHandle["LAST_KNOWN_AVAILABILITY_BOUNDS"] = bounds
        lastBounds = bounds
    }

    /**
     * Empties the drawn list, tells the UI to drop everything through a nuke update, and ends any
     * loading indicator.
     */
    private suspend fun clearAndReset() {
        synchronized(renderables) {
            renderables = emptyList()
        }
        stateFlow.update {
            it.copy(
                mapRenderableUpdates = MapRenderableUpdates(nuke = true),
                didUpdateMapRenderables = true,
            )
        }

        mutableEffects.emit(MapEvent.Loading(false))
    }

    private fun launchFetch() {
        if (!fetchEnabled.get()) return
        if (lastBounds == null) return
        // The running job is cancelled before its reference is replaced, so a result from an older
        // request cannot be applied after a newer one starts.
        fetchJob?.cancel()
        fetchJob = scope.launch {

            val lastKnownLocation: LatLngBounds = lastBounds ?: return@launch

            // nextRenderStatus derives the new status from the current status and bounds; the two
            // out-of-range statuses turn availability requests off below.
            renderStatus = renderStatus.nextRenderStatus(lastKnownLocation)

            // availability is only requested while the bounds are within render distance
            val shouldFetch =
                when (renderStatus) {
                    AvailabilityRenderStatus.HAS_LEFT_RENDER_DISTANCE,
                    AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE,
                    -> false

                    else -> true
                }

            // The user is loaded without forcing the network; only its account type is passed on
            // with the request.
            val user = userRepo.getUserAsync(forceNetwork = false)

            // Availability is requested only when the layer toggle is on, the bounds are in render
            // distance and the feature flag is enabled; zones are still requested otherwise.
            val availabilityEnabledAndPermitted: Boolean =
                layerViewModel.availabilityState.get() &&
                        shouldFetch &&
                        configBehavior.isFeatureEnabled(FeatureFlag.FeatureAvailabilityEnabled)

            val isFilterHiddenZonesEnabled =
                configBehavior.isFeatureEnabled(FeatureFlags.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)
            // Reached when this job was cancelled during the awaits above: loading is ended and
            // only parking-space and street objects are re-sent as updates, with total still
            // counting every drawn object.
            if (!isActive) {
                mutableEffects.emit(MapEvent.Loading(false))

                val remainingRenderables: List<MapRenderableData> =
                    renderables.filter { renderable ->
                        renderable is MapRenderableData.Availability.ParkingSpace ||
                                renderable is MapRenderableData.Availability.Street
                    }

                stateFlow.update {
                    it.copy(
                        mapRenderableUpdates = MapRenderableUpdates(
                            addedRenderables = emptyList(),
                            removedRenderables = emptyList(),
                            updatedRenderables = remainingRenderables,
                            total = renderables.size
                        ),
                        didUpdateMapRenderables = true
                    )
                }

                return@launch
            }

            mapRepo.getZonesWithAvailabilityFlow(
                mapBounds = lastKnownLocation,
                fetchAvailability = availabilityEnabledAndPermitted,
                separateLoadingZones = isFilterHiddenZonesEnabled,
                accountType = user.accountType.toString(),
            ).collect { update ->

                if (update.hasValue()) {
                    // Each value pairs the fetched objects with the count that becomes fetchId.
                    val fetchedRenderables: List<MapRenderableData> = update.getValue().first
                    val count: Int = update.getValue().second
                    val filteredRenderables: List<MapRenderableData> =
                        if (configBehavior.isFeatureEnabled(FeatureFlags.ON_DEMAND_FILTERING_ENABLED)) {
                            filterRenderables(fetchedRenderables, filterOptions)
                        } else {
                            fetchedRenderables
                        }

                    // The swap returns the previous list, so the diff below always compares
                    // against what was drawn before this result.
                    val saved: List<MapRenderableData> =
                        synchronized(renderables) {
                            val previousRenderables = renderables
                            renderables = filteredRenderables
                            unfilteredRenderables = fetchedRenderables
                            previousRenderables
                        }

                    // Diffs use equality. For example, with previous A, B, C and new B, C, D,
                    // added is D, removed is A, and kept is B and C.
                    val addedRenderables: List<MapRenderableData> =
                        filteredRenderables - saved.toSet()
                    val removedRenderables: List<MapRenderableData> =
                        saved - filteredRenderables.toSet()
                    val keptRenderables: Set<MapRenderableData> =
                        (saved - removedRenderables.toSet()).toSet()
                    // zones and availability that stayed in the set are re-sent as updates
                    val updatedRenderables =
                        filteredRenderables.filter {
                            val isKept = keptRenderables.contains(it)
                            (it is MapRenderableData.BasicZone || it is MapRenderableData.Availability) && isKept
                        }
                    // For example, a stored fetchId of 3 and a count of 5 mark the count as
                    // changed and store 5.
                    val didUpdateCount = fetchId != count

                    fetchId = count

                    // Marking must happen before the state update so that a reappearing selected
                    // zone is drawn as selected.
                    if (ConfigBehavior.isFeatureEnabled(FeatureFlags.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)) {
                        // keep the selected loading zone marked among the newly added ones
                        val addedLoadingZones: List<MapRenderableData.LoadingZone> =
                            addedRenderables.filterIsInstance<MapRenderableData.LoadingZone>()
                        markSelectedZone(addedLoadingZones)
                    }

                    stateFlow.update {
                        it.copy(
                            mapRenderableUpdates = MapRenderableUpdates(
                                addedRenderables = addedRenderables,
                                removedRenderables = removedRenderables,
                                updatedRenderables = updatedRenderables,
                                total = renderables.size
                            ),
                            didUpdateMapRenderables = true,
                            activeSessionCount = fetchId,
                            didUpdateActiveSessionCount = didUpdateCount
                        )
                    }

                } else if (update.hasLoading()) {

                    // Loading progress from the repository goes straight out as an event.
                    mutableEffects.emit(
                        MapEvent.Loading(update.getLoading())
                    )

                } else if (update.hasError()) {

                    // Only this specific error code clears the map; other errors are ignored.
                    if (update.getError().code == "PM-422") {
                        clearAndReset()
                    }
                }
            }
        }
    }

    companion object {
        private val USA_CENTER = LatLng(37.0902, -96.4571439)

        /**
         * Read-only access to the fallback center used when no location is known.
         */
        val defaultCenter: LatLng
            get() = USA_CENTER
    }
}
