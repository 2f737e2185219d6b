/*
 * Runs a parking-zone search screen: a list shows favorite zones and zones from recent sessions,
 * and the keyboard's search action looks up zones by signage code. onViewCreated builds
 * currentLocation from the navigation arguments and creates the adapter. It then starts two async
 * loads that fill the adapter's primary and secondary sections, and binds the search field.
 * searchZone branches on the match count: no match shows the no-parking view, one match opens
 * directly, and several matches are either auto-selected or ordered by distance, or sorted by name
 * and offered in a dialog. currentLocation and searchItemsAdapter are shared state that must be
 * set before any callback reads them.
 */
package net.cytenix.parkmobilev2

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ZoneSearchConfirmParkEvent
import analytics.events3.SearchZoneEvent
import app.callbacks.MultipleZoneCallback
import app.ui.binding.ParkSearchResultsBinding
import app.ui2.popBackStack2
import app.ui2.setOnImeActionListener
import app.ui2.showKeyboardWhenFocused
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.api.GallaRo
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.analytics.constants.ZoneSearchMethod
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.networking.distanceMiles
import io.mitavik.utils.extensions.viewBinding
import java.util.Comparator
import search.SearchBarListener
import zone.search.SearchZoneItem
import zone.search.SearchItemsAdapter
import viewholders.SearchResultsContract

/**
 * Taps on favorite or recent rows arrive through onClick, because the fragment passes itself to
 * the adapter as its listener.
 */
class SearchFragment : AppBaseFragment(), SearchResultsContract.SearchResultsListener {

    private var binding: ParkSearchResultsBinding by viewBinding()
    /**
     * Assigned in onViewCreated only when a context is present; being lateinit, any read before
     * that assignment throws.
     */
    lateinit var searchItemsAdapter: SearchItemsAdapter
    /**
     * Holds only the coordinates passed in the navigation arguments; searchZone treats a latitude
     * or longitude of exactly 0.0 as no usable location.
     */
    lateinit var currentLocation: Location
    private val searchFragmentArgs by navArgs<SearchFragmentArgs>()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ParkSearchResultsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchBar.showEditing()

        // Only latitude and longitude are filled in, since the distance code reads nothing else
        // from this object.
        currentLocation = Location("").apply {
            latitude = searchFragmentArgs.currentLatitude
            longitude = searchFragmentArgs.currentLongitude
        }

        context?.let { searchItemsAdapter = SearchItemsAdapter(this, it) }

        // Load all favorite zones and add to "Favorites" section
        parkViewModel.getFavoriteZones(object : MitaVikRepo.Companion.FavoriteZonesCallback {
            override fun onSuccess(favorites: List<GallaRo>) {
                if (favorites.isNotEmpty()) {
                    // Keeps favorites whose zone exists, has a signage code and is not a
                    // reservation. They are then sorted by description with compareValues, which
                    // puts null descriptions first.
                    val favoriteZones = favorites.filter {
                        (it.zone != null && it.zone?.signageCode != null) && !it.zone!!.isReservation
                    }.sortedWith(FavoriteDescriptionComparator())
                    // Presized to the filtered count, so the copy into SearchZoneItem rows never
                    // grows the list.
                    val zones = ArrayList<SearchZoneItem>(favoriteZones.size)
                    for (zone in favoriteZones) {
                        zones.add(SearchZoneItem(zone.zone, zone.description))
                    }
                    // Only reached for a non-empty favorites list; an empty result leaves the
                    // primary section as the adapter had it.
                    searchItemsAdapter.setPrimaryItems(zones)
                }
            }

            // Load failures are ignored, so the favorites section simply stays unfilled.
            override fun onError(errorMessage: String) {}
        })

        // Get the last 3 parking session zones and add them to "Recent" section
        parkViewModel.getPastSessions(1,
            3,
            object : ParkingSessionRepo.ParkingSessionListener {
                override fun onSuccess(response: ParkingSessionResponse?) {
                    // A null response leaves the recent section untouched.
                    if (response == null) {
                        return
                    }
                    if (response.actions.isNotEmpty()) {
                        // Null zones and reservations are dropped, so the recent section can end
                        // up with fewer rows than were requested.
                        val searchItems: ArrayList<SearchZoneItem> = response.actions
                            .filter {
                                it.zone != null && !it.zone!!.isReservation
                            }
                            .map { SearchZoneItem(it.zone!!) }
                            .toCollection(ArrayList())

                        searchItemsAdapter.setSecondaryItems(searchItems)
                    }
                }

                override fun onError(errorMessage: String) {}
            })

        binding.searchList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        binding.searchList.layoutManager = LinearLayoutManager(context)
        // The adapter was created above, before either async load could call setPrimaryItems or
        // setSecondaryItems on it.
        binding.searchList.adapter = searchItemsAdapter

        bindSearch()

        binding.searchBar.setListener(object : SearchBarListener {
            override fun onClearClick() {
                // no-op
            }

            override fun onFilterClick() {
                // no-op
            }

            // Hides the keyboard before popping, so it does not stay open over the previous
            // screen.
            override fun onBackClick() {
                activity?.let { hideKeyboard(it) }
                findNavController().popBackStack2()
            }
        })
    }

    /**
     * Wires the search action of the keyboard. A blank query only restores the result list. Any
     * other text shows the spinner, logs two analytics events with the raw text as signage code,
     * and calls searchZone.
     */
    private fun bindSearch() {
        if (!isAdded) return
        binding.searchBar.showKeyboardWhenFocused()
        binding.searchBar.getSearchView().setOnImeActionListener(EditorInfo.IME_ACTION_SEARCH) {
            val searchText = binding.searchBar.getSearchView().text.toString()
            // Rechecked inside the listener because the action fires later, when the fragment may
            // already be detached.
            if (!isAdded) {
                return@setOnImeActionListener
            }
            if (searchText.isBlank()) {
                hideNoParkingView()
                return@setOnImeActionListener
            }
            showLoading()
            analyticsLogger.logEvent(
                ZoneSearchConfirmParkEvent(
                    signageCode = searchText
                )
            )
            analyticsLogger.logEvent(
                SearchZoneEvent(
                    zoneSearchMethod = ZoneSearchMethod.QUERY.value
                )
            )
            searchZone(searchText)
        }
    }

    private fun searchZone(query: String) {
        parkViewModel.getZoneBySignageCode(query, object : MultipleZoneCallback {
            override fun onMultipleZoneSuccess(zones: ArrayList<Zone>) {
                // The lookup is async; this guard stops the callback from touching the binding
                // after the fragment has been detached.
                if (!isAdded) return
                dismissLoading()
                when (zones.size) {
                    0 -> {
                        showNoParkingView()
                    }

                    1 -> {
                        // A single match opens without asking, tagged AUTO_SELECT_SEARCH.
                        safelyOpenZone(zones.firstOrNull(), query, ZoneSelectMethod.AUTO_SELECT_SEARCH)
                    }

                    else -> {
                        // Distance handling needs coarse-location permission, a non-zero latitude
                        // and longitude, and at least one of the two feature flags; otherwise the
                        // zones fall back to a name-sorted dialog.
                        val permissionGranted = ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED

                        val isAutoSelectZoneEnabled: Boolean =
                            ConfigBehavior.isFeatureEnabled(
                                FeatureFlags.AUTO_SELECT_ZONE_WITHIN_1O_MILES_ENABLED
                            )
                        val isOrderZonesByDistanceEnabled: Boolean =
                            ConfigBehavior.isFeatureEnabled(
                                FeatureFlags.ORDER_ZONES_BY_DISTANCE_ENABLED
                            )
                        if (permissionGranted &&
                            currentLocation.latitude != 0.0 &&
                            currentLocation.longitude != 0.0 &&
                            (isOrderZonesByDistanceEnabled || isAutoSelectZoneEnabled)
                        ) {
                            // Must run before sortZones, because distance ordering parses the
                            // distanceMiles strings this call writes. Example: two zones at 3.2
                            // and 12.5 miles return the 3.2-mile zone.
                            val autoSelectedZone = setAutoSelectZoneAndDistances(zones)
                            sortZones(zones, isOrderZonesByDistanceEnabled)
                            if (isAutoSelectZoneEnabled) {
                                val distance = autoSelectedZone?.distanceMiles?.toDouble()
                                // The nearest zone opens directly only when it is under 10 miles
                                // away. For example, 3.2 opens it, while 12.5, or no zone with
                                // coordinates (null), shows the dialog.
                                val closeBy = distance != null && distance < 10
                                if (closeBy) {
                                    safelyOpenZone(
                                        autoSelectedZone,
                                        query,
                                        ZoneSelectMethod.AUTO_SELECT_DISTANCE
                                    )
                                } else {
                                    showDialogForMultipleZones(zones)
                                }
                            } else {
                                showDialogForMultipleZones(zones)
                            }
                        } else {
                            // Reached without location or without either flag; this path orders
                            // zones alphabetically by locationName.
                            if (zones.size > 1) {
                                // sort zones alphabetically by name
                                zones.sortWith(ZoneNameComparator())
                            }
                            showDialogForMultipleZones(zones)
                        }
                    }
                }
            }

            override fun onMultipleZoneError(errorMessage: String) {
                if (!isAdded) return
                dismissLoading()
                // A failed lookup is shown the same way as zero matches.
                showNoParkingView()
            }
        })
    }

    /**
     * With the distance flag on, zones are ordered by distance. Otherwise, when only auto-select
     * is on, they are ordered by locationName.
     */
    private fun sortZones(
        zones: ArrayList<Zone>,
        isOrderZonesByDistanceEnabled: Boolean,
    ) {
        if (isOrderZonesByDistanceEnabled) {
            orderZonesByDistance(zones)
        } else if (zones.size > 1) {
            zones.sortWith(ZoneNameOrderComparator())
        }
    }

    /**
     * The comparator parses each zone's distanceMiles string. Kotlin's sortWith is stable, so
     * zones at equal distance keep their incoming order.
     */
    private fun orderZonesByDistance(zones: ArrayList<Zone>) {
        // zones without a computed distance go last
        val comparator = nullsLast(naturalOrder<Double>())
        zones.sortWith(ZoneDistanceComparator(comparator))
    }

    /**
     * Returns the zone nearest to currentLocation by its first GPS point, or null when no zone has
     * coordinates, and stores each computed distance on the zone as a string. Ties keep the
     * earlier zone because the test is strictly less than.
     */
    fun setAutoSelectZoneAndDistances(zones: ArrayList<Zone>): Zone? {
        val currentLatLng = LatLng(
            currentLocation.latitude,
            currentLocation.longitude
        )

        var autoSelectedZone: Zone? = null
        // Starting at Double.MAX_VALUE lets the first zone with coordinates always become the
        // initial pick.
        var minDistance = Double.MAX_VALUE

        // Compute and assign distances to zones
        for (zone in zones) {
            // Only the first GPS point counts. Zones with no points or with null coordinates are
            // skipped and get no new distanceMiles.
            val gpsPoint = zone.gpsPoints.firstOrNull()

            val lat = gpsPoint?.latitude
            val lng = gpsPoint?.longitude

            if (lat == null || lng == null) continue

            val distance = currentLatLng.distanceMiles(
                lat.toDouble(),
                lng.toDouble(),
            )

            if (distance < minDistance) {
                minDistance = distance
                autoSelectedZone = zone
            }

            zone.distanceMiles = distance.toString()
        }

        return autoSelectedZone
    }

    fun showDialogForMultipleZones(zones: ArrayList<Zone>) {
        // Every zone must have a non-null locationName, since the !! throws on the first null.
        val listItems = zones.map { it.locationName!! }.toList().toTypedArray()
        // The context is read once; when the fragment is detached it is null and no dialog is
        // shown.
        val context = context

        run {
            if (context != null) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.multiple_zones_option_title)
                    .setItems(
                        listItems
                    ) { _, which ->
                        val source = which.toString()
                        // zones[which] matches the tapped row because listItems was built from
                        // zones in the same order.
                        safelyOpenZone(zones[which], source, ZoneSelectMethod.MULTI_ZONE_DIALOG)
                    }
                builder.create().show()
            }
        }
    }

    private fun showLoading() {
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    private fun dismissLoading() {
        binding.loadingIndicator.visibility = View.GONE
    }

    private fun showNoParkingView() {
        // Makes a screen reader reading the search field announce the secondary message, a
        // newline, then the primary message, instead of the field's own text.
        ViewCompat.setAccessibilityDelegate(
            binding.searchBar.getSearchView(),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    if (host is EditText) {
                        info.text =
                            binding.secondaryMessage.text.toString() + "\n" + binding.primaryMessage.text.toString()
                    }
                }
            }
        )

        // Visibility and accessibility importance change together, so screen readers skip the
        // hidden list and reach the status messages.
        binding.statusContainer.visibility = View.VISIBLE
        binding.statusContainer.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES

        binding.searchList.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchList.visibility = View.GONE

        activity?.let { hideKeyboard(it) }
    }

    /**
     * Undoes showNoParkingView's visibility and importance swap, making the list visible and
     * reachable again.
     */
    private fun hideNoParkingView() {
        binding.statusContainer.visibility = View.GONE
        binding.statusContainer.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchList.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES

        binding.searchList.visibility = View.VISIBLE
    }

    override fun onClick(zone: Zone) {
        // Rows from the favorites and recent sections open with a fixed source label and the
        // FAVORITE_RECENT_LIST select method.
        safelyOpenZone(zone, "Recycler Selection", ZoneSelectMethod.FAVORITE_RECENT_LIST)
    }

    private class FavoriteDescriptionComparator : Comparator<GallaRo> {
        override fun compare(o1: GallaRo?, o2: GallaRo?): Int {
            // compareValues ranks a null description before any non-null one.
            return compareValues(o1?.description, o2?.description)
        }
    }

    /**
     * Adapts a Comparator<Double?> to zones by parsing distanceMiles. A null zone or a null
     * distance is passed on as null, so the wrapped comparator decides where it goes.
     */
    private class ZoneDistanceComparator(
        private val comparator: Comparator<Double?>,
    ) : Comparator<Zone?> {
        override fun compare(o1: Zone?, o2: Zone?): Int {
            return comparator.compare(
                o1?.distanceMiles?.toDouble(),
                o2?.distanceMiles?.toDouble(),
            )
        }
    }

    private class ZoneNameOrderComparator : Comparator<Zone?> {
        override fun compare(o1: Zone?, o2: Zone?): Int {
            // Orders by locationName with nulls first; used by sortZones when distance ordering is
            // off.
            return compareValues(o1?.locationName, o2?.locationName)
        }
    }

    private class ZoneNameComparator : Comparator<Zone?> {
        override fun compare(o1: Zone?, o2: Zone?): Int {
            // Same ordering as ZoneNameOrderComparator; used on the fallback path without location
            // or feature flags.
            return compareValues(o1?.locationName, o2?.locationName)
        }
    }
}
