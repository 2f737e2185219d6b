/*
 * Drives the reservation map by turning map actions into state updates and one-off effects. A
 * bounds change saves the camera, looks up the time zone of the map center, fetches venues and
 * starts a zone sync. Each zone result is diffed against the pins already shown and sent as a
 * PinsUpdate on its own flow, while camera moves go out on a separate events flow. The chosen
 * start and end times are kept in the looked-up zone and rounded by buildUiState. MapReady places
 * the first camera, and cancelJobs stops the zone stream and the venue fetch.
 */
package com.mitavik.android.features.planned.reservation

import app.analytics.AnalyticsHub
import android.annotation.SuppressLint
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.android.features.planned.reservation.repo.usecase.NoZonesFoundException
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsUpdate
import com.mitavik.android.features.planned.reservation.repo.usecase.SyncReservationZonesUseCase
import com.mitavik.location.LocationTracker
import app.db.TinyDB
import deviceinfo.DeviceInfoProvider
import analytics.events3.ReservationsMapSelectDurationEvent
import analytics.events3.ReservationsMapSelectListViewEvent
import analytics.events3.ReservationsMapSelectLotPinEvent
import analytics.events3.ReservationsMapSelectSearchBoxEvent
import analytics.events3.ReservationsMapSelectVenuePinEvent
import app.api.countZoneServices
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.utils.isInBounds
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.map.MapViewModel
import io.mitavik.utils.extensions.getRelativeTime
import io.mitavik.utils.extensions.getShortName
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.extensions.roundUpToQuarterHour
import io.mitavik.utils.utils.DateFormatter
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map3.LastLocationStore
import app.prefs.PreferencesStore
import reservation.ZoneReservationInfo
import app.timezone.TimeZoneService
import java.math.BigDecimal
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * View model of the reservation map. It implements `processAction` for all the
 * map+reservation actions and constructs the initial view state.
 */
@Suppress("TooManyFunctions")
class ReserveViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    actionDispatcher: CoroutineDispatcher,
    delayMillis: Long = 350,
    private val locationService: LocationTracker,
    private val preferences: PreferencesStore,
    private val tinyDB: TinyDB,
    private val reservationRepo: ReservationRepo,
    private val googleMapsService: TimeZoneService,
    private val data: DeviceInfoProvider,
    db: ReservationZoneDB? = null,
) : ViewStateEffectViewModel<ReserveViewState, MapAction, ReservationAction>(
    null,
    dispatcher,
    actionDispatcher,
) {
    /**
     * Set only by ClearSelection; DismissSheet checks it to choose between BackPressed and
     * NavigateBack.
     */
    private var isInitialized = false
    private var loadedFlag = AtomicBoolean(false)
    private val analytics = AnalyticsHub

    /**
     * The running venue fetch, held so the next bounds change can cancel it before starting its
     * own.
     */
    private var syncJob: Job? = null

    /**
     * Zones currently shown as pins, keyed by id; applyZoneUpdate diffs each sync result against
     * it. Reads and writes go through a synchronized block on the map held at that moment.
     */
    private var zonesById: Map<Int, ReservationZone> = emptyMap()
        get() = synchronized(field) { field }
        set(value) = synchronized(field) { field = value }

    /**
     * Venues from the latest bounds fetch, keyed by venue id; RequestBookReservationSheet looks
     * venues up here.
     */
    private var venuesById: Map<Int, ReservationVenue> = emptyMap()
        get() = synchronized(field) { field }
        set(value) = synchronized(field) { field = value }

    /**
     * Keeps the last map center and zoom. setInitialLocation and ClearFilters read them back, and
     * a center of (0,0) counts as nothing saved.
     */
    private val mapPreferences: LastLocationStore = LastLocationStore(preferences.prefs)

    /**
     * Camera moves and the permission fallback go here, apart from mutableEffects. A
     * MutableSharedFlow built with no arguments has no replay, so nothing is kept for later
     * collectors.
     */
    private var events = MutableSharedFlow<ReservationAction>()
    private var reservationInfoEvents = MutableSharedFlow<PinsUpdate>()

    /**
     * Starts as the device zone and is replaced once a lookup for the map center succeeds.
     */
    private var timeZone: TimeZone = Calendar.getInstance().timeZone
    /**
     * updateTimeZone rebinds each of these formatters with withZone, so formatted times show the
     * map's local zone.
     */
    private var timeFormatter: DateTimeFormatter = DateFormatter.formatterFor(TIME_FMT, Locale.getDefault())
    private var dateFormatter: DateTimeFormatter = DateFormatter.formatterFor(DATE_FMT, Locale.getDefault())
    private var isoFormatter: DateTimeFormatter = DateFormatter.formatterFor(LOCAL_DATE_TIME_FMT, Locale.getDefault())
    private var dateTimeFormatter: DateTimeFormatter = DateFormatter.formatterFor(DATE_TIME_FMT, Locale.getDefault())

    /**
     * Default window: start rounded up to a quarter hour, end DEFAULT_START_TIME_PLUS_HOURS later.
     * A start of 10:15 gives an end of 13:15.
     */
    private var startTime = ZonedDateTime.now().roundUpToQuarterHour()
    private var endTime = startTime.plusHours(DEFAULT_START_TIME_PLUS_HOURS)

    private var bounds: LatLngBounds? = null

    private val syncZonesUseCase = SyncReservationZonesUseCase(dispatcher, reservationRepo, preferences, db)

    /**
     * subscribeActions comes from the base class. Each tracker location is forwarded as a
     * user-location effect, but only while the tracker is enabled.
     */
    init {
        subscribeActions()
        scope.launch(dispatcher) {
            locationService.getLocationFlow().collect { update ->
                sendLocationUpdate(update)
            }
        }
    }

    /**
     * Example: zonesById holds {1, 2} and visibleZones holds {2, 3}, with zone 3 inside bounds.
     * The added set is {3}, the removed set is {1}, and zonesById becomes {2, 3}. A new zone
     * outside bounds is skipped this time and can be added by a later result.
     */
    private suspend fun applyZoneUpdate(
        zoneReservationInfo: ZoneReservationInfo,
        bounds: LatLngBounds,
    ) {
        // Find newly visible zones (in bounds) and zones to remove
        val newlyVisibleZones = zoneReservationInfo.visibleZones.filter {
            (it.key !in zonesById) && it.value.isInBounds(bounds)
        }
        // Removal is by id only; a zone already shown stays even after it leaves the current
        // bounds, as long as the result still lists it.
        val offScreenZones = zonesById.filterKeys { it !in zoneReservationInfo.visibleZones }
        // Collectors get a PinsUpdate only when something was added or removed.
        if (newlyVisibleZones.isEmpty() && offScreenZones.isEmpty()) return

        // The emitted visibleZones is this merged map, not the raw visibleZones of the result.
        zonesById = zonesById.minus(offScreenZones.keys).plus(newlyVisibleZones)
        reservationInfoEvents.emit(
            PinsUpdate(
                zoneReservationInfo = ZoneReservationInfo(
                    added = newlyVisibleZones,
                    removed = offScreenZones,
                    visibleZones = zonesById,
                ),
            ),
        )
    }

    /**
     * buildUiState(false) rounds the default times and writes them back before the first state
     * exists.
     */
    override fun createInitialState(): ReserveViewState =
        ReserveViewState.create(buildUiState(false), preferences.countZoneServices())

    @SuppressLint("MissingPermission")
    override suspend fun handleAction(action: MapAction) {
        when (action) {
            is MapAction.DismissSheet -> {
                // Logged on every dismiss, before the branch on isInitialized.
                analytics.logEvent(ReservationsMapSelectDurationEvent())
                if (isInitialized) {
                    mutableEffects.emit(ReservationAction.BackPressed)
                } else {
                    mutableEffects.emit(ReservationAction.NavigateBack)
                }
            }
            is MapAction.MapReady -> {
                // Clearing both caches makes the next zone result report every pin as newly added.
                loadedFlag = AtomicBoolean(action.isReady)
                venuesById = emptyMap()
                zonesById = emptyMap()
                if (action.isReady) {
                    setInitialLocation()
                }
            }
            is MapAction.MapBoundsChanged -> {
                // Order per bounds change: show loading, keep bounds for ClearFilters, save the
                // camera, start the time-zone lookup, refresh the filter count, fetch venues, then
                // start the zone sync. The sync reads startTime and endTime as they are now;
                // re-zoning keeps the same instant.
                mutableEffects.emit(ReservationAction.Loading(true))
                bounds = action.latLngBounds
                mapPreferences.saveZoomLevel(action.zoom.toFloat())
                mapPreferences.saveLocation(action.latLngBounds.center)
                updateTimeZone(action.latLngBounds.center)
                stateFlow.update { it.copy(filterCount = preferences.countZoneServices()) }
                startReservationVenuesSync(action.latLngBounds)
                shouldFetch(action.latLngBounds, action.zoom)
            }
            is MapAction.CenterMapOnNewQueryLocation -> {
                // A null location falls back to the default center, and that center is also saved.
                val newLocation = action.location ?: MapViewModel.defaultCenter
                mapPreferences.saveLocation(newLocation)
                if (action.resetZoom) {
                    mapPreferences.resetZoomLevel()
                }
                sendMapLocationUpdate(newLocation, true)
            }
            is MapAction.RequestVenueDetailSheet ->
                syncZonesUseCase.getZoneById(action.zoneId)?.let {
                    mutableEffects.emit(ReservationAction.ShowReservationSheet(it))
                }
            is MapAction.RequestBookReservationSheet -> {
                analytics.logEvent(ReservationsMapSelectVenuePinEvent())
                // Emits nothing until a venue fetch has filled venuesById.
                venuesById[action.zoneId]?.let {
                    mutableEffects.emit(ReservationAction.ShowVenueDetailSheet(it))
                }
            }
            is MapAction.RequestReservationSheet -> {
                analytics.logEvent(ReservationsMapSelectLotPinEvent())
                syncZonesUseCase.getZoneById(action.zoneId)?.let {
                    // These strings shadow the fields, so the epoch values below reach the
                    // ZonedDateTime fields through this.
                    val startTime = dateTimeFormatter.format(startTime)
                    val endTime = dateTimeFormatter.format(endTime)
                    // A zone without zoneInfo ends handleAction without an effect.
                    val zoneInfo = it.zoneInfo ?: return
                    // If the device info provider already holds a zone, only its zone info is
                    // replaced; otherwise a new wrapper built from the whole zone is set.
                    if (data.get() != null) {
                        data.get()!!.reservationZoneInfo =
                            io.mitavik.api.shared.models.ReservationZoneInfo(zoneInfo)
                    } else {
                        data.set(io.mitavik.api.shared.models.ReservationZone(it))
                    }

                    data.get()!!.let { reservationZone ->
                        if (reservationZone.reservationZoneInfo.lotQuote != null) {
                            mutableEffects.emit(
                                ReservationAction.ShowBookReservationSheet(
                                    internalZoneCode = it.internalZoneCode,
                                    startTime = startTime,
                                    dateStartTime = this.startTime.toInstant().toEpochMilli(),
                                    dateEndTime = this.endTime.toInstant().toEpochMilli(),
                                    endTime = endTime,
                                    timeZoneAbbr = (timeZone).getShortName(),
                                    timeZoneId = (timeZone).id,
                                ),
                            )
                        }
                    }
                }
            }
            is MapAction.RequestReservationDetails -> {
                requestReservationInfo(action.zoneId)
            }
            // Re-runs the zone sync with the saved zoom; does nothing before the first bounds
            // change.
            MapAction.ClearFilters -> bounds?.let { shouldFetch(it, mapPreferences.getZoomLevel().toInt()) }
            MapAction.ClearSelection -> isInitialized = true
            MapAction.HideTraffic -> if (locationService.isEnabled()) locationService.disable()
            MapAction.ShowTraffic -> locationService.enable()
            // Needs an enabled tracker and a known current location. It resets the zoom, moves the
            // camera with animation and sends the user-location effect.
            MapAction.ResetMap -> if (locationService.isEnabled()) {
                locationService.getCurrentLocation()?.let { location ->
                    mapPreferences.resetZoomLevel()
                    sendMapLocationUpdate(location, true)
                    sendLocationUpdate(location)
                }
            }
            is MapAction.UpdateListState -> {
                analytics.logEvent(ReservationsMapSelectListViewEvent())
                // A visible list asks for the zone list sheet; otherwise the venue list sheet is
                // requested.
                if (action.isListVisible) {
                    mutableEffects.emit(ReservationAction.ShowZoneListSheet)
                } else {
                    mutableEffects.emit(ReservationAction.ShowVenueListSheet)
                }
            }
            MapAction.OpenFilters -> {
                analytics.logEvent(ReservationsMapSelectSearchBoxEvent())
                mutableEffects.emit(ReservationAction.ShowFilters)
            }
            is MapAction.UpdateStartTime -> {
                // buildUiState(true) keeps the chosen times exactly but still moves endTime when
                // the window falls below MIN_DURATION_MINUTES. Example: start 14:00 and end 14:02
                // give 14:05 plus three hours, rounded up to 17:15.
                startTime = action.date
                ReserveViewState.create(buildUiState(true), preferences.countZoneServices())
                stateFlow.update {
                    it.copy(timeInfo = buildUiState(true), filterCount = preferences.countZoneServices())
                }
            }
            is MapAction.UpdateEndTime -> {
                endTime = action.date
                ReserveViewState.create(buildUiState(true), preferences.countZoneServices())
                stateFlow.update {
                    it.copy(timeInfo = buildUiState(true), filterCount = preferences.countZoneServices())
                }
            }
            MapAction.OpenMapSettings -> {
                mutableEffects.emit(ReservationAction.ShowMapSettings)
            }
            MapAction.OpenVenueList -> {
                mutableEffects.emit(ReservationAction.ReloadVenues)
            }
            MapAction.CloseSheet -> mutableEffects.emit(ReservationAction.HideReservationSheet)
        }
    }

    /**
     * Builds the time labels from startTime and endTime. keepTime true keeps both as set; false
     * rounds them up to quarter hours and writes them back.
     */
    private fun buildUiState(keepTime: Boolean = false): TimeInfo {
        // Now in the map's zone; the today flags compare its calendar day with the start and end
        // days.
        val now = ZonedDateTime.now().withZoneSameInstant(ZoneId.of(timeZone.id))
        val start = if (keepTime) startTime else startTime.roundUpToQuarterHour()
        // The duration check uses the possibly rounded start, but the new end is built from the
        // unrounded startTime.
        if (start.until(endTime, ChronoUnit.MINUTES) < MIN_DURATION_MINUTES) {
            endTime = startTime.plusMinutes(MIN_DURATION_MINUTES).plusHours(DEFAULT_START_TIME_PLUS_HOURS)
                .roundUpToQuarterHour()
        }
        val durationStartTime = if (keepTime) startTime else start
        val durationEndTime = if (keepTime) endTime else endTime.roundUpToQuarterHour()

        val relativeDuration = durationStartTime.toInstant().getRelativeTime(durationEndTime.toInstant())
        val isStartDateToday = now.truncatedTo(ChronoUnit.DAYS).isEqual(durationStartTime.truncatedTo(ChronoUnit.DAYS))
        val isEndDateToday = now.truncatedTo(ChronoUnit.DAYS).isEqual(durationEndTime.truncatedTo(ChronoUnit.DAYS))

        val startTimeFormatted = timeFormatter.format(durationStartTime)
        val endTimeFormatted = timeFormatter.format(durationEndTime)

        val startDateFormatted = dateFormatter.format(durationStartTime)
        val endDateFormatted = dateFormatter.format(durationEndTime)

        // Rounding is saved only in the false case, so later calls start from the rounded values.
        if (!keepTime) {
            startTime = start
            endTime = durationEndTime
        }
        return TimeInfo(
            startDay = startDateFormatted,
            startTime = startTimeFormatted,
            totalTime = relativeDuration,
            endDay = endDateFormatted,
            endTime = endTimeFormatted,
            startIsToday = isStartDateToday,
            endIsToday = isEndDateToday,
            startDate = durationStartTime,
            endDate = durationEndTime,
            format = isoFormatter,
        )
    }

    /**
     * Acts only for zones with an active session. It fetches the booking zone for that session's
     * window and emits the details screen with the first result.
     */
    private suspend fun requestReservationInfo(zoneId: Int) {
        val zone = syncZonesUseCase.getZoneById(zoneId) ?: return
        if (zone.isActiveSession) {
            val activeZone = syncZonesUseCase.getZoneById(zoneId)!!
            val session = activeZone.activeSession!!
            val internalZoneCode = zone.internalZoneCode
            val startDate = dateTimeFormatter.format(session.startDateUtc)
            val endDate = dateTimeFormatter.format(session.stopDateUtc)
            try {
                val update = reservationRepo.getBookReservationZone(
                    internalZoneCode,
                    startDate,
                    endDate,
                )
                val zones = update.zones
                // Only the first returned zone is used. Its coordinates come from the cached zone
                // so the detail matches the pin, and its dates are the formatted session bounds.
                if (!zones.isNullOrEmpty() && zones[0].zoneInfo != null) {
                    val updatedZone = zones[0].copy(
                        zoneInfo = zones[0].zoneInfo!!.copy(
                            latitude = zone.zoneInfo!!.latitude,
                            longitude = zone.zoneInfo!!.longitude,
                        ),
                        startDate = startDate,
                        endDate = endDate,
                    )
                    mutableEffects.emit(
                        ReservationAction.ShowReservationDetailsScreen(
                            session,
                            updatedZone,
                        ),
                    )
                }
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * Launches the collector and returns at once, so handleAction does not wait for zones.
     */
    private suspend fun shouldFetch(
        bounds: LatLngBounds,
        zoomLevel: Int,
    ) {
        scope.launch {
            syncZonesUseCase.filterAndSearchForZonesAt(bounds, startTime, endTime, zoomLevel).consumeEach { result ->
                when {
                    // A result that has both a value and a loading flag is taken as the last one:
                    // pins are applied, the flag is emitted and the use case channel is cancelled.
                    result.hasValue() && result.hasLoading() -> {
                        applyZoneUpdate(result.getValue().zoneReservationInfo, bounds)
                        mutableEffects.emit(ReservationAction.Loading(result.getLoading()))
                        syncZonesUseCase.cancelChannel()
                    }
                    result.hasValue() -> {
                        applyZoneUpdate(result.getValue().zoneReservationInfo, bounds)
                    }
                    result.hasLoading() -> mutableEffects.emit(ReservationAction.Loading(result.getLoading()))
                    // Only NoZonesFoundException produces Idle. Every exception then clears
                    // loading and cancels the channel.
                    result.hasException() -> {
                        when (result.getException()) {
                            NoZonesFoundException -> mutableEffects.emit(
                                ReservationAction.Idle,
                            )

                            else -> {}
                        }
                        mutableEffects.emit(ReservationAction.Loading(false))
                        syncZonesUseCase.cancelChannel()
                    }
                }
                // Throttle handling of consecutive sync results
                delay(350)
            }
        }
    }

    /**
     * Example: northeast (40.5, -73.9) and southwest (40.4, -74.0) give "40.5,-73.9,40.4,-74.0",
     * northeast first.
     */
    private suspend fun startReservationVenuesSync(
        bounds: LatLngBounds,
    ) {
        val latStart = BigDecimal.valueOf(bounds.northeast.latitude)
        val lngStart = BigDecimal.valueOf(bounds.northeast.longitude)
        val latStop = BigDecimal.valueOf(bounds.southwest.latitude)
        val lngStop = BigDecimal.valueOf(bounds.southwest.longitude)
        val boundsStr = latStart.toEngineeringString() + "," + lngStart.toEngineeringString() + "," +
            latStop.toEngineeringString() + "," + lngStop.toEngineeringString()
        // Waiting for the old job to finish stops a stale response from overwriting venues for
        // newer bounds.
        syncJob?.cancelAndJoin()
        syncJob = scope.launch {
            val venues = reservationRepo.getReservationVenues(boundsStr)
            venuesById = venues.associateBy { it.id }
            stateFlow.update { it.copy(venueInfo = VenueInfo(allVenues = venues)) }
        }
    }

    /**
     * Runs in its own coroutine. On success it rebinds every formatter and moves both times to the
     * new zone at the same instant; on failure the old zone stays. Either way, the timeInfo
     * refresh calls buildUiState() without keepTime, which re-rounds the times.
     */
    private suspend fun updateTimeZone(latLng: LatLng) {
        scope.launch {
            val tz = getTimeZoneForLocation(latLng.latitude.toString(), latLng.longitude.toString())
            if (tz != null) {
                timeZone = tz
                timeFormatter = timeFormatter.withZone(ZoneId.of(timeZone.id))
                dateFormatter = dateFormatter.withZone(ZoneId.of(timeZone.id))
                isoFormatter = isoFormatter.withZone(ZoneId.of(timeZone.id))
                dateTimeFormatter = dateTimeFormatter.withZone(ZoneId.of(timeZone.id))

                startTime = startTime.withZoneSameInstant(ZoneId.of(timeZone.id))
                endTime = endTime.withZoneSameInstant(ZoneId.of(timeZone.id))
            }
            stateFlow.update {
                it.copy(timeInfo = buildUiState(), filterCount = preferences.countZoneServices())
            }
        }
    }

    /**
     * Drops null locations and all updates while the tracker is disabled.
     */
    private suspend fun sendLocationUpdate(location: LatLng?) {
        if (locationService.isEnabled()) {
            if (location != null) {
                mutableEffects.emit(ReservationAction.UserLocationUpdate(location))
            }
        }
    }

    private suspend fun sendMapLocationUpdate(lastLocation: LatLng?, animate: Boolean) {
        when {
            // With no location and the tracker disabled, the default center is reported as a
            // permission fallback instead of a camera move.
            lastLocation == null && !locationService.isEnabled() -> {
                // READY_ANIMATION_DELAY is passed to delay, which takes milliseconds.
                delay(READY_ANIMATION_DELAY)
                updateTimeZone(MapViewModel.defaultCenter)
                events.emit(ReservationAction.LocationPermissionsNotGiven(MapViewModel.defaultCenter))
            }
            else -> {
                delay(READY_ANIMATION_DELAY)
                val updated = lastLocation ?: MapViewModel.defaultCenter
                updateTimeZone(updated)
                // Otherwise the camera moves to the given location, or the default center, at the
                // saved zoom level.
                events.emit(
                    ReservationAction.MapLocationUpdate(
                        updated,
                        mapPreferences.getZoomLevel(),
                        true,
                        animate,
                    ),
                )
            }
        }
    }

    /**
     * Cases: no saved location with an enabled tracker uses the current location; no saved
     * location otherwise gives null, which leads to the permission fallback; a saved location is
     * reused as is.
     */
    private suspend fun setInitialLocation(): LatLng? {
        val isDefault = mapPreferences.getLastLocation().isSameLocation(LatLng(0.0, 0.0))
        val zoomTo = when {
            isDefault && locationService.isEnabled() -> {
                locationService.getCurrentLocation()
            }
            isDefault -> null
            else -> {
                mapPreferences.getLastLocation()
            }
        }
        sendMapLocationUpdate(zoomTo, false)
        return zoomTo
    }

    /**
     * Runs in a launched coroutine: it clears loading, stops the zone stream and cancels the venue
     * fetch, then drops the job reference.
     */
    fun cancelJobs() {
        scope.launch {
            mutableEffects.emit(ReservationAction.Loading(false))
            syncZonesUseCase.cancelChannel()
            syncJob?.cancelAndJoin()
            syncJob = null
        }
    }

    /**
     * Collectors must subscribe before emissions, since this flow keeps no replay.
     */
    fun getEventsFlow(): SharedFlow<ReservationAction> = events

    fun getReservationInfoFlow(): SharedFlow<PinsUpdate> = reservationInfoEvents

    /**
     * Runs the lookup on the IO dispatcher and turns any exception into null, which keeps the
     * current zone. TimeZone.getTimeZone returns GMT for an id it does not recognize.
     */
    private suspend fun getTimeZoneForLocation(lat: String, lng: String): TimeZone? {
        try {
            return withContext(Dispatchers.IO) {
                val timeZoneResponse = async(Dispatchers.IO) {
                    googleMapsService.fetchTimeZone(
                        lat = lat,
                        lng = lng,
                    )
                }.await()
                TimeZone.getTimeZone(timeZoneResponse.timeZoneId)
            }
        } catch (e: Exception) {
            return null
        }
    }

    companion object {
        /**
         * In DateTimeFormatter pattern syntax these give values like "3:45 PM", "Mar 5",
         * "2024-03-05T15:45:00" and "2024-03-05 03:45 PM".
         */
        private const val TIME_FMT = "h:mm a"
        private const val DATE_FMT = "MMM d"
        private const val LOCAL_DATE_TIME_FMT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val DATE_TIME_FMT = "yyyy-MM-dd hh:mm a"
        /**
         * Default window length in hours, the shortest allowed window in minutes, and the camera
         * delay in milliseconds.
         */
        private const val DEFAULT_START_TIME_PLUS_HOURS = 3L
        private const val MIN_DURATION_MINUTES = 5L
        private const val READY_ANIMATION_DELAY = 5L
    }
}
