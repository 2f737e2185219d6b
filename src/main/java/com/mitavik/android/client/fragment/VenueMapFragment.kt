/*
 * Shows the parking lots of one venue event on a Google map and in a list, and lets the user
 * filter them and open a booking screen. The view gets the venue detail, either straight from the
 * shared parkViewModel or by a fetch when the arguments carry an event and venue id, and then
 * calls init(), which asks for the map. onMapReady centres the camera on the venue and sets up the
 * marker ClusterManager; every time the camera comes to rest, searchZones() fetches the event's
 * lots, keeps those that pass the filters and have a price, and sends them to the adapter and the
 * cluster manager. TinyDB keeps the markers already placed and the venue pin, and onPause clears
 * the marker list. Tapping a lot row or a lot pin stores the event and lot in parkViewModel and
 * navigates to booking.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ReservationVenueListener
import app.db.TinyDB
import app.deeplink.OnDemandMapLinks
import app.parking.notifications.ParkingMarkerRenderer
import analytics.events3.EventMapSelectVenuePinEvent
import analytics.VenueMapBackEvent
import analytics.VenueMapFiltersEvent
import analytics.VenueMapPinEvent
import analytics.VenueMapToggleEvent
import app.ui.binding.MapScreenBinding2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.mitavik.android.client.R
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.utils.MapItem
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.adapters.EventParkingAdapter
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.VenueEventProduct
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.utils.APIResult
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Forwards each lifecycle callback to binding.map (a MapView), which needs them to draw and to
 * keep its state.
 */
class VenueMapFragment : AppBaseFragment(), OnMapReadyCallback {
    /**
     * Origin for the lot distances and the fallback camera centre. It is cleared in onCreate and
     * set only from the venue detail near the end of the parking observer, so lots are collected
     * only on a response that comes after one has set it.
     */
    private var searchedLocation: LatLng? = null
    /**
     * Set only in onMapReady; searchZones returns early while it is still null.
     */
    private var mMap: GoogleMap? = null
    /**
     * Holds both the lot pins and the venue pin. The map's marker clicks and camera-idle events
     * are routed to it.
     */
    private var mClusterManager: ClusterManager<MapItem>? = null
    private var eventParkingAdapter: EventParkingAdapter? = null
    private var dateStartTime = LocalDateTime.now()
    private var dateEndTime = LocalDateTime.now()
    private var tinyDB: TinyDB? = null
    /**
     * Lets fixZoom fit the camera around the results only on the first response that has lots, so
     * later searches fired by camera-idle don't move the map away from where the user panned it.
     */
    private var firstTrackLocation = true
    private var venueEvent: VenueEvent? = null
    /**
     * Holds just the one venue built from the detail response, in the shape plotVenuePins and the
     * TinyDB venue list expect.
     */
    private var venues: ArrayList<ReservationVenue?>? = null
    private var binding: MapScreenBinding2 by viewBinding()
    private var activityContext: Activity? = null
    /**
     * Rebuilt from scratch on every parking response and handed to both the list adapter and
     * plotReservationPins, so the list and the pins show the same lots.
     */
    private var filteredLots = ArrayList<VenueEventLot>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the distance origin so that it is set again from the venue detail of the current
        // response.
        searchedLocation = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = MapScreenBinding2.inflate(inflater)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // binding is only valid while the view exists, and this callback can run after the view is
        // gone, so the map's state is saved only when there is a view.
        if (view != null) binding.map.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }

    /**
     * Runs once getMapAsync in swapFragment has a map. Call order matters: setupFields fills the
     * header, the camera moves to the venue, and only then is the cluster manager built and wired
     * to camera-idle, cluster and item clicks.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setupFields()
        // Needs a venue detail response with a latitude and longitude in parkViewModel; the !!
        // calls throw if it is missing. onViewCreated makes sure of this either by loading it
        // first or by relying on the caller having stored it.
        val latLng = LatLng(
                parkViewModel.getReservationVenueDetailResponse()!!.latitude!!.toDouble(),
                parkViewModel.getReservationVenueDetailResponse()!!.longitude!!.toDouble())

        // set the map controls
        val tilt = mMap!!.cameraPosition.tilt
        val bearing = mMap!!.cameraPosition.bearing
        // Keeps the map's current tilt and bearing and only changes the target and sets zoom 15.
        val cameraPosition = CameraPosition(latLng, 15.0f, tilt, bearing)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        mMap!!.moveCamera(cameraUpdate)
        mMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        // This first search runs before mClusterManager exists. Its results reach the map later,
        // from the LiveData observer.
        searchZonesAndVenues()

        /* Map Clustering */
        mClusterManager = ClusterManager<MapItem>(requireContext(), mMap)
        val markerRender: ParkingMarkerRenderer<Any?> = ParkingMarkerRenderer<Any?>(requireActivity(), mMap, mClusterManager, REQUEST_CODE)
        mClusterManager?.renderer = markerRender
        // Turns grouping off, so each lot gets its own pin even though a ClusterManager manages
        // the items.
        markerRender.setClustering(false)
        // Each time the camera stops, the cluster manager recomputes its markers and a new parking
        // search starts, so the list and pins follow the map.
        mMap?.setOnCameraIdleListener {
            mClusterManager!!.onCameraIdle()
            searchZonesAndVenues()
        }
        // Sends marker taps to the cluster manager, which passes them on to the cluster and
        // cluster-item listeners below.
        mMap!!.setOnMarkerClickListener(mClusterManager)
        // Zooms to the bounds of every item in the tapped cluster with 100 px padding and returns
        // true to consume the tap. Any exception from the camera update is printed and not
        // rethrown.
        mClusterManager?.setOnClusterClickListener { cluster ->
            if (cluster != null) {
                val builder = LatLngBounds.builder()
                for (item in cluster.items) {
                    if (item != null)
                        builder.include(item.position)
                }
                val bounds = builder.build()
                try {
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                    searchZonesAndVenues()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        }
        mClusterManager?.setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener { item ->
            binding.progress.visibility = View.INVISIBLE
            // Returning true consumes the tap, so the map does not centre on the marker or show
            // its info window. Items marked active, and null items, are ignored.
            if (item == null || item.isActive) return@OnClusterItemClickListener true
            openBookReservationDetailMarker(item)
            true
        })
    }

    override fun onStart() {
        super.onStart()
        binding.map.onStart()
    }

    /**
     * Creates the MapView with the saved state and ties its onDestroy to the view lifecycle. With
     * a positive eventId and venueId in the arguments, it loads the venue detail before calling
     * init(); otherwise it calls init() at once with the event already in parkViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.map.onCreate(savedInstanceState)
        val mapView = binding.map
        // The observer captures the MapView itself rather than binding, so onDestroy can reach it
        // while the view is being torn down.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                mapView.onDestroy()
            }
        })
        tinyDB = TinyDB(requireContext())
        binding.closeButton.setOnClickListener {
            analyticsLogger.logEvent(VenueMapBackEvent())
            findNavController().navigateUp()
        }
        venueEvent = parkViewModel.getVenueEvent()
        val bundle: Bundle? = arguments
        if (bundle != null) {
            val eventId = VenueMapFragmentArgs.fromBundle(bundle).eventId
            val venueId = VenueMapFragmentArgs.fromBundle(bundle).venueId
            // Both ids must be above zero to trigger the fetch. A zero or negative id falls
            // through to init() with the stored event.
            if (eventId > 0 && venueId > 0) {
                val listener: ReservationVenueListener = object : ReservationVenueListener {
                    override fun onVenueDetailLoaded(response: ReservationVenueDetailResponse?) {
                        parkViewModel.setReservationVenueDetail(response)
                        // Picks the event whose id equals eventId from the loaded venue. If none
                        // matches, venueEvent keeps the value read from parkViewModel.
                        if (response?.events != null && !response.events.isEmpty()) {
                            for (event in response.events) {
                                if (event.id != null && event.id == eventId) {
                                    venueEvent = event
                                    break
                                }
                            }
                        }
                        init()
                    }

                    override fun onError(error: String) {
                        Toast.makeText(context, getString(R.string.venue_not_found), Toast.LENGTH_SHORT).show()
                        // Shows a toast and goes to the on-demand map, popping the back stack up
                        // to and including onDemandMapFragment.
                        findNavController().navigate(OnDemandMapLinks.onDemandMap(), NavOptions.Builder().setPopUpTo(R.id.onDemandMapFragment, true).build())
                    }
                }
                parkViewModel.getReservationVenueDetail(venueId, listener)
                // Returns so that init() runs only once, from the listener, after the detail has
                // arrived.
                return
            }
        }
        init()
    }

    /**
     * Wires the header toggle, the close long-press and the filter button, then requests the map.
     * Everything map-related waits for onMapReady.
     */
    private fun init() {
        if (venueEvent != null) {
            initStartEndDates()
        }
        binding.actionBar.setOnClickListener {
            analyticsLogger.logEvent(VenueMapToggleEvent())
            // Toggles the header. GONE means it is collapsed, so the click slides it down and the
            // footer then offers "hide"; the other branch slides it up and offers "show".
            if (binding.header.visibility == View.GONE) {
                binding.header.visibility = View.VISIBLE
                val slideIn = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
                binding.header.startAnimation(slideIn)
                binding.footerText.setText(R.string.hide)
                binding.actionIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_keyboard_arrow_up_24, null))
            } else {
                val slideOut = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
                binding.header.visibility = View.GONE
                binding.header.startAnimation(slideOut)
                binding.footerText.setText(R.string.show)
                binding.actionIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_keyboard_arrow_down_24, null))
            }
        }
        // The click handler set in onViewCreated navigates up; this context-click handler pops the
        // back stack instead.
        binding.closeButton.setOnContextClickListener {
            analyticsLogger.logEvent(VenueMapBackEvent())
            findNavController().popBackStack()
        }
        binding.avatar.setOnClickListener {
            analyticsLogger.logEvent(VenueMapFiltersEvent())
            showReservationEventFilters()
        }
        // Starts the async map load that leads to onMapReady.
        swapFragment()
        setNoResultsFoundMessage()
        setFilterBadgeCount()
    }

    /**
     * Parses the event's parking window with the default locale. If parsing fails, the exception
     * is swallowed and both fields keep their previous values (the times captured when the
     * fragment was built).
     */
    private fun initStartEndDates() {
        val dateStart = venueEvent!!.parkingStartAt
        val dateEnd = venueEvent!!.parkingStopAt
        val dateFormatter = DateFormatter.formatterFor("EEE MMM dd HH:mm:ss zzz yyyy", Locale.getDefault())
        try {
            dateStartTime = LocalDateTime.parse(dateStart, dateFormatter)
            dateEndTime = LocalDateTime.parse(dateEnd, dateFormatter)
        } catch (e: DateTimeParseException) {
        }
    }

    /**
     * Checks if a lot should be excluded from the filtered list.
     *
     * @param venueEventLot The lot that is being evaluated.
     * @return Boolean indicating whether the lot is not matched by the applied filters.
     */
    private fun isLotFiltered(venueEventLot: VenueEventLot): Boolean {
        // A lot with no services list is never excluded, whatever filters are set.
        val services = venueEventLot.services
        return if (services != null) {
            !shouldIncludeZone(services)
        } else false
    }

    /**
     * Finds locations matching the provided filters within an event.
     */
    private fun searchZones() {
        // Also called from camera-idle and cluster clicks, so it can run many times. Each call
        // observes a new parking LiveData for the current event, and venueEvent must have an id.
        if (mMap == null) {
            return
        }
        // Removes the old adapter and shows the bottom sheet while the request is in flight; the
        // sheet is hidden again only when lots are found.
        binding.list.adapter = null
        binding.bottomSheet.visibility = View.VISIBLE
        parkViewModel.getVenueEventParking(venueEvent!!.id!!)
            .observe(viewLifecycleOwner) { venueEventParkingResponseResult: APIResult<VenueEventParkingResponse> ->
                if (venueEventParkingResponseResult.success != null) {
                    filteredLots = ArrayList()
                    if (venueEventParkingResponseResult.success!!.lots != null) {
                        for (venueEventLot in venueEventParkingResponseResult.success!!.lots) {
                            // A lot is kept only if it passes the filters, has both coordinates
                            // and searchedLocation is already set. Its distance is then stored on
                            // the lot in whole miles.
                            if (!isLotFiltered(venueEventLot) && venueEventLot.latitude != null
                                && venueEventLot.longitude != null
                            ) {
                                val latLng = LatLng(
                                    venueEventLot.latitude!!.toDouble(),
                                    venueEventLot.longitude!!.toDouble()
                                )
                                if (searchedLocation != null) {
                                    venueEventLot.distanceMiles =
                                        calculateDistance(latLng, searchedLocation!!)
                                    filteredLots.add(venueEventLot)
                                }
                            }
                        }
                    }
                    //Remove any lots that have empty price
                    val latLngs = ArrayList<LatLng>()
                    // Goes backwards so that removing index i doesn't shift the lots still to be
                    // checked. A lot stays only if its first product has a quote with a non-empty
                    // totalCost, and its coordinates are collected for zooming.
                    for (i in filteredLots.size - 1 downTo 0) {
                        if (filteredLots[i].products != null
                            && filteredLots[i].products!!.size > 0
                            && (filteredLots[i].products!![0] as VenueEventProduct).quote != null
                            && (filteredLots[i].products!![0] as VenueEventProduct).quote.totalCost != null
                            && (filteredLots[i].products!![0] as VenueEventProduct).quote.totalCost.isNotEmpty()
                        ) {
                            if (filteredLots[i].latitude != null && filteredLots[i].longitude != null) {
                                latLngs.add(
                                    LatLng(
                                        filteredLots[i].latitude!!.toDouble(),
                                        filteredLots[i].longitude!!.toDouble()
                                    )
                                )
                            }
                            continue
                        }
                        filteredLots.remove(filteredLots[i])
                    }
                    if (filteredLots.size > 0) {
                        // searchedLocation can't be null here, because lots were added only while
                        // it was set. latLngs therefore has at least one point, which fixZoom
                        // needs.
                        if (searchedLocation != null) latLngs.add(searchedLocation!!)
                        // Uses the plain average of the lots and the venue when there are two or
                        // more points, otherwise the venue itself.
                        val centroidLocation =
                            if (latLngs.size > 1) computeCentroid(latLngs) else searchedLocation
                        if (firstTrackLocation) {
                            fixZoom(latLngs, centroidLocation)
                            firstTrackLocation = false
                        }
                        //Setup Adapter
                        eventParkingAdapter = EventParkingAdapter(
                            venueEvent!!, filteredLots,
                            EventParkingListener()
                        )
                        val layoutManager = LinearLayoutManager(context)
                        binding.list.isNestedScrollingEnabled = false
                        binding.list.layoutManager = layoutManager
                        binding.list.addItemDecoration(
                            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                        )
                        binding.list.adapter = eventParkingAdapter
                        eventParkingAdapter?.notifyDataSetChanged()
                        // Lots were found, so the empty-state bottom sheet is hidden.
                        binding.bottomSheet.visibility = View.GONE

                        //Add pins to map
                        plotReservationPins(venueEvent, filteredLots)
                        // Asks the cluster manager to redraw after the new lot items have been
                        // added.
                        mClusterManager!!.cluster()
                    } else {
                        binding.bottomSheet.visibility = View.VISIBLE
                    }
                    val detailResponse = parkViewModel.getReservationVenueDetailResponse()
                    if (detailResponse != null) {
                        //Setup Header
                        if (detailResponse.customImages != null && detailResponse.customImages.size > 0) {
                            // Picks the custom image whose name contains "main"; if several match,
                            // the last one wins. For example, names logo, main, main_alt give
                            // index 2.
                            var mainImageIndex = -1
                            for (i in 0 until detailResponse.customImages.size) {
                                val name = detailResponse.customImages[i].name
                                if (name.contains("main")) {
                                    mainImageIndex = i
                                }
                            }
                            // With no matching image the url is empty and the bundled logo is
                            // shown instead. That fallback applies only when customImages is
                            // non-empty.
                            val url =
                                if (mainImageIndex > -1 && detailResponse.customImages[mainImageIndex] != null)
                                    detailResponse.customImages[mainImageIndex].s3Url
                                else ""
                            if (url != null && url.isNotEmpty()) {
                                Picasso.get().load(url).into(binding.icon, ImageLoadCallback())
                            } else {
                                Picasso.get().load(R.drawable.pm_logo).fit().centerCrop().into(binding.icon)
                            }
                        }
                        val title = detailResponse.name
                        title?.let { binding.statusText.text = it }
                        if (detailResponse.longitude != null && detailResponse.latitude != null) {
                            val lat = java.lang.Double.valueOf(detailResponse.latitude!!)
                            val lon = java.lang.Double.valueOf(detailResponse.longitude!!)
                            // Sets the distance origin that the lot loop above needs on the next
                            // response, and builds the single venue pin from the same coordinates.
                            searchedLocation = LatLng(lat, lon)
                            venues = ArrayList()
                            val mVenue = ReservationVenue()
                            mVenue.latitude = lat.toString()
                            mVenue.longitude = lon.toString()
                            mVenue.id = detailResponse.id
                            mVenue.address = detailResponse.address
                            mVenue.name = detailResponse.name
                            mVenue.location = venueEvent!!.name
                            this.venues!!.add(mVenue)
                            val tinyDBVenues: List<Any?> =
                                tinyDB!!.getListObject(VENUE_LIST, ReservationZone::class.java)
                            // Both branches plot the venue and redraw the clusters; the stored
                            // venue list is written only when it does not already contain this
                            // list.
                            if (tinyDBVenues.contains(venues)) {
                                plotVenuePins(venues)
                                mClusterManager!!.cluster()
                            } else {
                                tinyDB!!.putListObject(VENUE_LIST, venues)
                                plotVenuePins(venues)
                                mClusterManager!!.cluster()
                            }
                        }
                    } else {
                        Toast.makeText(
                            activityContext, getString(R.string.general_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                venueEventParkingResponseResult.error
            }
    }

    /**
     * Calculate the distance in miles between the two supplied lat/lng points.
     * @param point1 One of the points whose distance to compute.
     * @param point2 One of the points whose distance to compute.
     */
    private fun calculateDistance(point1: LatLng, point2: LatLng): BigDecimal {
        val loc1 = Location("")
        loc1.latitude = point1.latitude
        loc1.longitude = point1.longitude
        val loc2 = Location("")
        loc2.latitude = point2.latitude
        loc2.longitude = point2.longitude
        // Location.distanceTo returns meters as a Float.
        val meters = loc1.distanceTo(loc2)
        // Converts meters to miles, for example 2500 m × 0.0006213712 ≈ 1.553 miles.
        val miles = meters * 0.0006213712f
        // Rounds to a whole mile before building the BigDecimal, so 1.553 becomes 2 with 20 zero
        // decimal places; any fraction is lost.
        return BigDecimal(miles.roundToInt()).setScale(20, RoundingMode.HALF_UP)
    }

    /**
     * Find the middlepoint of the list of supplied points.
     * @param latLngs List
     */
    private fun computeCentroid(latLngs: List<LatLng>): LatLng {
        // Averages latitude and longitude separately. For example, (10, 20) and (12, 24) give (11,
        // 22). The caller only passes lists with at least two points, so the count is never zero.
        val latLngCount = latLngs.size
        var lat = 0.0
        var lng = 0.0
        for (coord in latLngs) {
            lat = lat + coord.latitude
            lng = lng + coord.longitude
        }
        return LatLng(lat / latLngCount, lng / latLngCount)
    }

    /**
     * Calculate the bounds of a box with four corners comprised of the top-most, bottom-most,
     * left-most, right-most of the points in latLngs, then animate the camera toward the
     * supplied center point.
     */
    private fun fixZoom(latLngs: List<LatLng>, center: LatLng?) {
        // Needs at least one point in latLngs. The caller always adds the venue location, so index
        // 0 exists.
        val box = LatLngBounds.Builder()
        var southPoint = latLngs[0]
        var northPoint = latLngs[0]
        var easternPoint = latLngs[0]
        var westernPoint = latLngs[0]
        // The else-if is enough because every tracker starts at the first point, so one point
        // can't be both a new minimum and a new maximum.
        for (latLng in latLngs) {
            if (latLng.latitude < southPoint.latitude) {
                southPoint = latLng
            } else if (latLng.latitude > northPoint.latitude) {
                northPoint = latLng
            }
            // Going by the comparisons, easternPoint holds the smallest longitude and westernPoint
            // the largest.
            if (latLng.longitude < easternPoint.longitude) {
                easternPoint = latLng
            } else if (latLng.longitude > westernPoint.longitude) {
                westernPoint = latLng
            }
            box.include(latLng)
        }
        // Half the difference of the absolute extreme latitudes. For north 40.2 and south 40.0 it
        // is 0.1, and the box then reaches out to 39.9 and 40.3.
        val latOffset =
            (Math.abs(northPoint.latitude) - Math.abs(southPoint.latitude)) / 2.0
        // The same for longitude. For -74.2 and -74.0 the result is 0.1, which moves the edges out
        // to -74.3 and -73.9.
        val lngOffset =
            (Math.abs(easternPoint.longitude) - Math.abs(westernPoint.longitude)) / 2.0
        // Adds four padded edge points so that pins near the border are not drawn right at the map
        // edge.
        box.include(LatLng(southPoint.latitude - latOffset, southPoint.longitude))
        box.include(LatLng(easternPoint.latitude, easternPoint.longitude - lngOffset))
        box.include(LatLng(northPoint.latitude + latOffset, northPoint.longitude))
        box.include(LatLng(westernPoint.latitude, westernPoint.longitude + lngOffset))
        val padding = 100
        //offset from edges of the map in pixels
        val update = CameraUpdateFactory.newLatLngBounds(box.build(), padding)
        // Jumps to the padded bounds, starts an animation to the same bounds, and then animates to
        // the centre. The last update keeps the current zoom.
        mMap!!.moveCamera(update)
        mMap!!.animateCamera(update)
        // Moves the centre's latitude by lngOffset before panning there. center is non-null
        // because the caller passes either a centroid or the non-null searchedLocation.
        mMap!!.animateCamera(
            CameraUpdateFactory.newLatLng(LatLng(center!!.latitude + lngOffset, center.longitude))
        )
    }

    private fun plotReservationPins(venueEvent: VenueEvent?, results: List<VenueEventLot>?) {
        if (results != null) {
            val updatedMarkerList = ArrayList<MapItem>()
            // Reads the markers already added on earlier passes, so a lot already on the map is
            // not added to the cluster manager again.
            val dbMarkerList = tinyDB!!.getListObject(MARKER_LIST, MapItem::class.java) as ArrayList<MapItem>
            for (zone in results) {
                // Only lots with coordinates and a first product whose quote has a first pricing
                // line with a value get a pin. This is a stricter test than the totalCost check in
                // searchZones.
                if (zone.latitude != null && zone.longitude != null && zone.products?.isNotEmpty() == true && zone.products?.get(0)?.quote != null && zone.products?.get(0)?.quote?.pricingLines != null && zone.products?.get(0)?.quote?.pricingLines?.isEmpty() == false && zone.products?.get(0)?.quote?.pricingLines?.get(0)?.value != null) {
                    val zoneLocation = MapItem(
                        /*lat=*/
                        zone.latitude!!.toDouble(),
                        /*lng=*/
                        zone.longitude!!.toDouble(),
                        /*venueEvent=*/
                        venueEvent,
                        /*eventLot=*/
                        zone,
                        /*isActive=*/
                        false)
                    // This relies on MapItem equality to spot a marker stored on an earlier pass.
                    if (!dbMarkerList.contains(zoneLocation)) {
                        updatedMarkerList.add(zoneLocation)
                        mClusterManager!!.addItem(zoneLocation)
                    }
                }
            }
            // Stores the union of the earlier markers and the ones added on this pass.
            dbMarkerList.addAll(updatedMarkerList)
            tinyDB!!.putListObject(MARKER_LIST, dbMarkerList)
        }
    }

    /**
     * Hides the progress indicator and places one pin per venue with coordinates. A null entry in
     * the list would throw at the !! below.
     */
    private fun plotVenuePins(results: List<ReservationVenue?>?) {
        if (results != null) {
            binding.progress.visibility = View.INVISIBLE
            for (venue in results) {
                val lat = venue!!.latitude
                val lon = venue.longitude
                if (lat != null && lon != null) {
                    val loc: MapItem
                    // Below zoom 13 the pin is built with an empty name, and at 13 or more with
                    // the venue name.
                    loc = if (mMap!!.cameraPosition.zoom < 13) {
                        MapItem( /*lat=*/
                            java.lang.Double.valueOf(lat), /*long=*/java.lang.Double.valueOf(
                                lon
                            ), /*reservationVenue=*/
                            venue, "",  /*isActive=*/false)
                    } else {
                        MapItem(
                            /*lat=*/
                            java.lang.Double.valueOf(lat),
                            /*long=*/
                            java.lang.Double.valueOf(lon),
                            /*reservationVenue=*/
                            venue,
                            /*name=*/
                            venue.name,  /*isActive=*/false)
                    }
                    // Removes the matching item before adding, so calling this again replaces the
                    // venue pin instead of adding a second one.
                    mClusterManager!!.removeItem(loc)
                    mClusterManager!!.addItem(loc)
                }
            }
        }
    }

    private fun searchZonesAndVenues() {
        // The camera-idle and cluster callbacks can fire after the fragment is detached, and
        // binding would then fail.
        if (!isAdded) {
            return
        }
        binding.progress.visibility = View.VISIBLE
        searchZones()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
        setFilterBadgeCount()
    }

    override fun onPause() {
        super.onPause()
        binding.map.onPause()
        // Clears the stored marker list, so the first pass after resuming treats every lot as new.
        tinyDB?.putListObject(MARKER_LIST, ArrayList<Any?>())
    }

    override fun onStop() {
        super.onStop()
        binding.map.onStop()
    }

    /**
     * Adds a count of applied filters to the filter button badge.
     */
    private fun setFilterBadgeCount() {
        // The divider acts as the filter badge; it shows whenever at least one lot filter is
        // applied.
        binding.divider.visibility = if (parkViewModel.getSecondaryStorage().getVenueLotFilterCount() > 0) View.VISIBLE else View.GONE
    }

    /**
     * Sets the no-results-found message
     */
    private fun setNoResultsFoundMessage() {
        // Builds the empty-state text from three string resources: the first and third are drawn
        // in the periwinkle colour and the middle one in bold.
        val messageBuilder = SpannableStringBuilder()
        val noResultsPartOne = getString(R.string.no_results_found)
        val noResultsSpannableText = SpannableString(noResultsPartOne)
        noResultsSpannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.periwinkle_text)), 0, noResultsPartOne.length, 0)
        messageBuilder.append(noResultsSpannableText)
        val noResultsPartTwo = getString(R.string.no_results_found_change)
        val noResultsTwoSpannableText = SpannableString(noResultsPartTwo)
        noResultsTwoSpannableText.setSpan(StyleSpan(Typeface.BOLD), 0, noResultsPartTwo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageBuilder.append(noResultsTwoSpannableText)
        val noResultsPartThree = getString(R.string.more_used)
        val noResultsPartThreeSpannableText = SpannableString(noResultsPartThree)
        noResultsPartThreeSpannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.periwinkle_text)), 0, noResultsPartThree.length, 0)
        messageBuilder.append(noResultsPartThreeSpannableText)
        binding.label.setText(messageBuilder, TextView.BufferType.SPANNABLE)
    }

    private fun setupFields() {
        if (venueEvent != null) {
            if (venueEvent!!.venueId != null) {
                val venueId = venueEvent!!.venueId
                // The header is filled only for an event with a positive venueId; otherwise the
                // title and subtitle keep their layout values.
                if (venueId!! > 0) {
                    binding.title.setText(venueEvent!!.name)
                    val locale = Locale.US
                    val dateFormatter =
                        DateFormatter.formatterFor("E MMM dd HH:mm:ss zzz yyyy", locale)
                    val startAt: String? = venueEvent!!.parkingStartAt
                    val endAt: String? = venueEvent!!.startAt
                    // Falls back to the current time in the system zone if parkingStartAt is
                    // missing or doesn't match the US-locale pattern.
                    var zoneDate: ZonedDateTime = ZonedDateTime.now()
                    try {
                        zoneDate = ZonedDateTime.parse(startAt, dateFormatter)
                    } catch (e: DateTimeParseException) {
                    }
                    // Formats the start time in the zone that was parsed from the string, so the
                    // subtitle shows the event's local time and zone name.
                    val dateString = DateFormatter
                        .formatterForTimeZone(
                            "MMM dd, YYYY hh:mm a zzz",
                            Locale.getDefault(),
                            TimeZone.getTimeZone(zoneDate.zone.id)
                        ).format(zoneDate)
                    binding.subtitle.text = dateString
                }
            }
        }
    }

    private fun showReservationEventFilters() {
        findNavController().navigate(VenueMapFragmentDirections.toReservationFilter(true))
    }

    /**
     * Shows the empty-state content view once the venue image has been loaded.
     */
    private inner class ImageLoadCallback : Callback {
        /**
         * Picasso calls this asynchronously, possibly after the fragment has left, and binding
         * must not be touched then.
         */
        override fun onSuccess() {
            if (!isAdded) {
                return
            }
            binding.emptyState.content.visibility = View.VISIBLE
        }

        override fun onError(e: Exception) {}
    }

    /**
     * Requests the map asynchronously; [onMapReady] is called once it is available.
     */
    private fun swapFragment() {
        binding.map.getMapAsync(this)
    }


    /**
     * Checks whether a reservation zone matches the supplied filters.
     *
     * @param zoneServices List of zone services for the zone
     * @return Boolean indicating whether the supplied zone matches all filters
     */
    private fun shouldIncludeZone(zoneServices: List<ZoneServices?>): Boolean {
        // Gives one entry per filter: true when that filter is off, or when some service has a
        // matching code (null entries never match). The lot is kept only if every entry is true.
        val matches: MutableList<Boolean?> = ArrayList()
        val filters = parkViewModel.getSecondaryStorage()
        matches.add(
            !filters.isVenueLotSecurityGuardOnSite() || zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.SECURE }
        )
        matches.add(
            !filters.isVenueLotCoveredParking() ||
                    zoneServices.any {
                        it?.code == ZoneServices.ZoneServicesCode.COVERED ||
                                it?.code == ZoneServices.ZoneServicesCode.COVERED_ALTERNATIVE
                    }
        )
        matches.add(
            !filters.isVenueLotEvChargingAvailable() ||
                    zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.CHARGE }
        )
        matches.add(
            !filters.isVenueLotHandicapAccessible() ||
                    zoneServices.any {
                        it?.code == ZoneServices.ZoneServicesCode.HANDICAP_ACCESSIBLE ||
                                it?.code == ZoneServices.ZoneServicesCode.DISABLED
                    }
        )
        matches.add(
            !filters.isVenueLotInAndOutAllowed() || zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.INOUT }
        )
        matches.add(
            !filters.isVenueLotMobilePermitAccepted() ||
                    zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.MOBILE_ACCEPTED }
        )
        matches.add(
            !filters.isVenueLotMustPrintPermit() ||
                    zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT }
        )
        matches.add(
            !filters.isVenueLotPaved()
                    || zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.PAVED }
        )
        matches.add(
            !filters.isVenueLotSelfPark() ||
                    zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.SELF_PARK }
        )
        matches.add(
            !filters.isVenueLotTailgatingAllowed() ||
                    zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.TAILGATE_ALLOWED }
        )
        matches.add(
            !filters.isVenueLotValet() || zoneServices.any { it?.code == ZoneServices.ZoneServicesCode.VALET }
        )
        // For example, with only covered parking on and services [PAVED], the covered entry is
        // false, so the lot is excluded. With no filters on, even an empty list passes.
        return matches.all { x -> x as Boolean? == true }
    }

    private inner class EventParkingListener : EventParkingAdapter.ParkingDetailListener {
        override fun onDetailRequested(venueEvent: VenueEvent, venueEventLot: VenueEventLot) {
            // Opens booking only when the lot's first product exists and has a quote.
            if (venueEventLot.products != null && venueEventLot.products?.get(0) != null && venueEventLot.products?.get(0)?.quote != null) {
                openBookReservationDetailMarker(venueEvent, venueEventLot)
            }
        }
    }

    /**
     * Stores the chosen event and lot in parkViewModel and clears the billing method before going
     * to the booking screen, which gets the lot id as a string.
     */
    internal fun openBookReservationDetailMarker(
        venueEvent: VenueEvent?,
        venueEventLot: VenueEventLot?,
    ) {
        parkViewModel.setVenueEvent(venueEvent)
        parkViewModel.setVenueEventLot(venueEventLot)
        parkViewModel.setBillingMethod(null)
        // This reads back what was just stored, so a null lot shows the no-parking toast instead
        // of navigating.
        if (parkViewModel.getVenueEventLot() != null) {
            findNavController().navigate(
                    VenueMapFragmentDirections.toBookReservationEvent(parkViewModel.getVenueEventLot()!!.id.toString())
            )
        } else {
            activityContext?.let {
                Toast.makeText(it, getString(R.string.no_parking), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openBookReservationDetailMarker(mapItem: MapItem) {
        // Venue pins carry no eventLot, so tapping one only logs the venue-pin event; lot pins
        // with an id open booking.
        if (mapItem.eventLot != null) {
            if (mapItem.eventLot != null && mapItem.eventLot!!.id != null) {
                analyticsLogger.logEvent(VenueMapPinEvent())
                openBookReservationDetailMarker(mapItem.event, mapItem.eventLot!!)
            }
        } else {
            analyticsLogger.logEvent(EventMapSelectVenuePinEvent())
        }
    }

    /**
     * The two keys name the TinyDB lists for markers and venues; REQUEST_CODE is passed to
     * ParkingMarkerRenderer.
     */
    companion object {
        private const val MARKER_LIST = "marker_list"
        private const val VENUE_LIST = "venue_list"
        private const val REQUEST_CODE = 2
    }
}
