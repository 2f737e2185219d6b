/*
 * Hosts a Google map and a zone list for reservations, sends user and map events to
 * ReserveViewModel as MapActions, and draws what the view model sends back. Four flows from the
 * view model are each collected with a collector given this fragment, and the internal methods
 * (render, renderPins, effect and the pin add and remove methods) are the places that touch the
 * map. Zone pins and venue pins live in two maps keyed by id, so a clicked marker can be traced
 * back to its zone or venue and pins can be removed later. Nothing is drawn until getMapAsync
 * answers. The MapView must be forwarded the fragment's lifecycle calls.
 */
package com.mitavik.android.features.planned.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.TinyDB
import app.prefs.PreferencesStore
import app.timezone.TimeZoneService
import app.ui2.navigateToDirectionsSafely
import app.ui2.navigateUpSafely
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mitavik.android.R
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsUpdate
import com.mitavik.location.LocationService3
import deviceinfo.DeviceInfoProvider
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The reservation map: the zones of the map's bounds as pins and as a list, opened by the
 * reservations deep link (latitude, longitude, useNewSearch) from the router or the search.
 */
class ReserveFragment : Fragment() {

    /**
     * Built on first access, with the fragment's arguments as default state and Dispatchers.IO as
     * the view model's dispatcher. requireContext means it must not be touched before the fragment
     * is attached.
     */
    val viewModel: ReserveViewModel by viewModels {
        val context = requireContext()
        // The zone sync reads and writes ReservationZoneDB on the view model's dispatcher.
        ViewModelFactory(owner = this, defaultArgs = arguments, dispatcher = Dispatchers.IO, creator = { handle, dispatcher ->
            ReserveViewModel(
                handle, dispatcher, Dispatchers.Default,
                locationService = LocationService3(context, Dispatchers.Main, lifecycle),
                preferences = PreferencesStore(context),
                tinyDB = TinyDB(context),
                reservationRepo = ReservationRepo(context),
                googleMapsService = TimeZoneService(context),
                data = DeviceInfoProvider,
                db = ReservationZoneDB.getInstance(context),
            )
        })
    }

    /**
     * Tapping a zone in the list asks for the same reservation sheet as tapping that zone's pin,
     * keyed by zoneId. The position is not used.
     */
    internal val reservationAdapter = ReservationZoneAdapter(object : ReservationZoneAdapter.ReservationDetailListener {
        override fun onZoneSelected(zone: ReservationZone, position: Int) {
            viewModel.submitAction(MapAction.RequestReservationSheet(zone.zoneId))
        }
    })
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var messageNoLots: TextView
    private lateinit var mapView: MapView
    /**
     * Stays null until getMapAsync answers. Every drawing method returns early while it is null,
     * so pins sent before then are dropped, not queued.
     */
    private var map: GoogleMap? = null
    /**
     * Keyed by zoneId, so removedReservationPins can take markers off the map and a clicked marker
     * can be mapped back to its zone.
     */
    private val zoneMarkers = mutableMapOf<Int, Marker>()
    /**
     * Keyed by venue id and rebuilt from scratch on every render.
     */
    private val venueMarkers = mutableMapOf<Int, Marker>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reserve, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messageNoLots = view.findViewById(R.id.reserve_message_no_lots)
        view.findViewById<RecyclerView>(R.id.reserve_zone_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = reservationAdapter
        }
        view.findViewById<View>(R.id.reserve_filter).setOnClickListener { viewModel.submitAction(MapAction.OpenFilters) }
        mapView = view.findViewById(R.id.reserve_map)
        // MapView needs onCreate with the saved state before the start, resume, pause, stop and
        // destroy calls forwarded below.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap.setOnMarkerClickListener { marker ->
                val zoneId = zoneMarkers.entries.firstOrNull { it.value == marker }?.key
                val venueId = venueMarkers.entries.firstOrNull { it.value == marker }?.key
                when {
                    zoneId != null -> viewModel.submitAction(MapAction.RequestReservationSheet(zoneId))
                    venueId != null -> viewModel.submitAction(MapAction.RequestBookReservationSheet(venueId))
                }
                // Returning false keeps the map's default marker behaviour: the camera centres on
                // the marker and its info window opens.
                false
            }
            // Fires each time camera movement settles. The zoom is truncated to an Int, so 14.7 is
            // sent as 14.
            googleMap.setOnCameraIdleListener {
                viewModel.submitAction(
                    MapAction.MapBoundsChanged(
                        googleMap.projection.visibleRegion.latLngBounds,
                        googleMap.cameraPosition.zoom.toInt(),
                    ),
                )
            }
            // MapReady is sent only after the click and camera listeners are in place.
            viewModel.submitAction(MapAction.MapReady(true))
        }
        // Launched in viewLifecycleOwner's scope, so collection stops when the view is destroyed
        // and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.sharedState.collect(StateCollector(this@ReserveFragment)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.effectFlow.collect(EffectDispatcher(this@ReserveFragment)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.getEventsFlow().collect(EffectCollector(this@ReserveFragment)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.getReservationInfoFlow().collect(PinsCollector(this@ReserveFragment)) }

        // A place picked in the search centres the map on it.
        val latitude = arguments?.getString(ARG_LATITUDE)?.toDoubleOrNull()
        // Both coordinates arrive as strings. A missing or non-numeric value such as "abc" becomes
        // null, and then the map is not centred.
        val longitude = arguments?.getString(ARG_LONGITUDE)?.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            viewModel.submitAction(MapAction.CenterMapOnNewQueryLocation(LatLng(latitude, longitude), resetZoom = true))
        }
    }

    override fun onStart() { super.onStart(); mapView.onStart() }
    override fun onResume() { super.onResume(); mapView.onResume() }
    /**
     * Pause and stop reach the MapView before super, the reverse of start and resume.
     */
    override fun onPause() { mapView.onPause(); super.onPause() }
    override fun onStop() { mapView.onStop(); super.onStop() }
    /**
     * Cancels the view model's jobs along with the view. The view model itself lives on with the
     * fragment.
     */
    override fun onDestroyView() { mapView.onDestroy(); viewModel.cancelJobs(); super.onDestroyView() }

    /** The venues of the map's bounds as pins; a venue pin opens the venue's detail. */
    internal fun render(state: ReserveViewState) {
        // Drawing before the map is ready does nothing.
        val googleMap = map ?: return
        // Every venue marker is removed and recreated, so the pins always match
        // state.venueInfo.allVenues exactly.
        venueMarkers.values.forEach { it.remove() }
        venueMarkers.clear()
        state.venueInfo.allVenues.forEach { venue ->
            val lat = venue.latitude?.toDoubleOrNull() ?: return@forEach
            val lng = venue.longitude?.toDoubleOrNull() ?: return@forEach
            googleMap.addMarker(MarkerOptions().position(LatLng(lat, lng)).title(venue.name))?.let {
                // The tag holds the venue id, but the click listener finds venues through
                // venueMarkers, not through the tag.
                it.tag = venue.id
                venueMarkers[venue.id] = it
            }
        }
    }

    /**
     * Each pins update gets a new PinsRenderer, and the call suspends until that renderer
     * finishes.
     */
    internal suspend fun renderPins(pins: PinsUpdate) = PinsRenderer(this, pins).render()

    /**
     * Effects not listed fall into else and are ignored. LocationPermissionsNotGiven moves the
     * camera but keeps the current zoom.
     */
    internal fun effect(effect: ReservationAction) {
        when (effect) {
            is ReservationAction.MapLocationUpdate ->
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(effect.location, effect.zoom))
            is ReservationAction.LocationPermissionsNotGiven ->
                map?.moveCamera(CameraUpdateFactory.newLatLng(effect.location))
            is ReservationAction.ShowBookReservationSheet -> navigateToDirectionsSafely(
                PlannedReservationDirections.toBookReservation(
                    effect.internalZoneCode, effect.startTime, effect.dateStartTime, effect.dateEndTime,
                    effect.endTime, effect.timeZoneAbbr, effect.timeZoneId,
                ),
            )
            is ReservationAction.ShowVenueDetailSheet ->
                navigateToDirectionsSafely(PlannedReservationDirections.toVenueDetail(effect.venue.id))
            ReservationAction.ShowFilters -> navigateToDirectionsSafely(PlannedReservationDirections.toReservationFilter())
            ReservationAction.NavigateBack -> navigateUpSafely()
            else -> {}
        }
    }

    /**
     * Active and ordinary reservation zones draw the same kind of pin, through addPins.
     */
    internal fun addActiveReservationPins(zones: List<ReservationZone>) = addPins(zones)

    internal fun addReservationPins(zones: List<ReservationZone>) = addPins(zones)

    /**
     * Each zone's marker leaves both the map and zoneMarkers. A zone id with no marker is ignored.
     */
    internal fun removedReservationPins(zones: List<ReservationZone>) {
        zones.forEach { zoneMarkers.remove(it.zoneId)?.remove() }
    }

    /**
     * Zones without zoneInfo, or with a null latitude or longitude, are skipped. The
     * return@forEach inside the position expression leaves before addMarker is called.
     */
    private fun addPins(zones: List<ReservationZone>) {
        val googleMap = map ?: return
        zones.forEach { zone ->
            val info = zone.zoneInfo ?: return@forEach
            googleMap.addMarker(MarkerOptions().position(LatLng(info.latitude ?: return@forEach, info.longitude ?: return@forEach)).title(zone.locationName))
                ?.let { zoneMarkers[zone.zoneId] = it }
        }
    }

    /**
     * ARG_LATITUDE and ARG_LONGITUDE are the argument keys read in onViewCreated.
     */
    companion object {
        const val tag = "ReserveFragment"
        private const val ARG_LATITUDE = "latitude"
        private const val ARG_LONGITUDE = "longitude"
    }
}
