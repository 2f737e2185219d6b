/*
 * Shows the on-demand parking map: it hosts a Google MapView, passes lifecycle calls to it, and
 * draws state pushed from MapViewModel. User gestures, permission results and camera moves become
 * MapAction submissions. The view model's shared state, events, layer state and style states are
 * collected while the fragment is STARTED and drawn by the draw and update methods. Deep links
 * arriving through parkViewModel.deepLink are routed to zone opening, the review prompt,
 * magic-link login or DeepLinkNavigator. mMap and renderManager stay null until onMapReady, so
 * every map-dependent path must tolerate a missing map. onCreate must build the cluster adapter
 * before onViewCreated attaches it to the list.
 */
package com.mitavik.android.features.ondemand.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.maps.android.clustering.Cluster
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentParkBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.location.LocationService3
import app.map.zone.ZoneClusterItem
import app.map.components.WelcomeBackBottomSheet
import app.deeplink.MapLegendLinks
import app.deeplink.PaymentLinks
import app.deeplink.UpdatePasswordLinks
import app.deeplink.VehicleLinks
import featureflags.FeatureFlag
import app.ui2.getColorCompat
import app.ui2.getDrawableCompat
import app.ui2.navigateToDeepLink
import app.ui2.navigateToDeepLinkSafely
import app.ui2.navigateToDeepLinkWithOptionsSafely
import app.ui2.navigateToDestinationSafely
import app.ui2.navigateToDirections
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.map.MapAction
import io.mitavik.map.MapEvent
import io.mitavik.map.MapLayerViewState
import io.mitavik.map.MapRenderableUpdates
import io.mitavik.map.containsAllStyles
import io.mitavik.map.MapStyleState
import io.mitavik.map.MapViewModel
import io.mitavik.map.MapViewState
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.awaitTask
import io.mitavik.utils.extensions.findFlagAt
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.viewmodel.ViewModelFactory
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loading.LoadingViewModel
import logging.Logger
import app.map3.MapRepoFactory
import events.MagicLinkSuccessEvent
import io.mitavik.authflow.utils.AuthUtils
import analytics.events3.StartParkingFromForgotPasswordEvent
import analytics.events3.TapAvailabilityLayerEvent
import analytics.events3.TapMapInfoButtonEvent
import analytics.events3.TapMapLayersButtonEvent
import analytics.events3.TapMyLocationButtonEvent
import analytics.events3.TapPlacesLayerEvent
import analytics.events3.TapTransitLayerEvent
import app.analytics.events.OnDemandMapSearchSelectEnterZoneNumberEvent
import app.analytics.events.OnDemandMapSearchSelectZoneClusterEvent
import app.analytics.events.OnDemandMapSearchSelectZonePinEvent
import permissions.PermissionUtils
import app.prefs.PreferencesStore
import app.map.MapRenderingController
import search.SearchBarListener
import app.theme.AppTheme
import app.map.widgets.CountBadgeDrawable
import app.map.widgets.DampedOscillationInterpolator
import app.map.widgets.DrawableItemDecoration
import adapters.NearbyZoneSearchContract
import app.analytics.AnalyticsHub

class ParkFragment : AppBaseFragment(), OnMapReadyCallback, NearbyZoneSearchContract.SearchNearbyZoneListener {

    /**
     * Set once in onCreateView and read by almost every method; handlers that can run late check
     * isAdded before touching it.
     */
    private var binding: FragmentParkBinding by viewBinding()
    /**
     * Null until onMapReady runs, so camera moves, styling and markers do nothing before the map
     * is ready.
     */
    private var mMap: GoogleMap? = null
    /**
     * Created in onMapReady; zone and cluster lookups for clicked markers and the rendering of map
     * updates all go through it.
     */
    private var renderManager: MapRenderingController? = null
    /**
     * Controls the cluster list sheet; it is assigned at the end of initBottomSheet, so expand and
     * dismiss do nothing before then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Created in onCreate because initBottomSheet, which runs later in onViewCreated, attaches it
     * to the cluster list.
     */
    private lateinit var clusterZonesAdapter: NearbyZoneSearchContract
    /**
     * Built in initSnackbar and rebuilt by updateSnackbar whenever it is not on screen.
     */
    private lateinit var noResultsSnackbar: Snackbar
    private var animButtonBounce: Animation? = null
    /**
     * Holds the last availability-loading flag reported by a MapEvent.Loading event.
     */
    private var isLoadingAvailability = false
    /**
     * Read when the loading indicator is updated, where it is combined with the availability flag.
     */
    private var isLoadingPins = false
    /**
     * True when any map layer is enabled; the delayed runnable in showMapLayersShrink reads it to
     * redraw the layers badge.
     */
    private val badgeState = AtomicBoolean(false)
    /**
     * The user's location dot, created the first time a location arrives and moved after that.
     */
    private var locationMarker: Marker? = null

    /**
     * Scoped to the activity, so its progress value is shared with other screens; it holds the
     * active session count that the park-when prompt checks.
     */
    val globalEvents: Lazy<LoadingViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Last style set applied by setMapStyle.
     */
    private var currentState: EnumSet<MapStyleState> = EnumSet.of(MapStyleState.NONE)

    /**
     * Inflates the layout and keeps the binding before anything else reads it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        FragmentParkBinding.inflate(inflater).apply { binding = this }.run {
            searchBar.requestFocus()
            // MapView has to get onCreate with the saved state before getMapAsync or the other
            // lifecycle calls are made.
            resultsSection.mapView.onCreate(savedInstanceState)
            root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Map setup comes first so the MapReady(false) action reaches the view model before the
        // other listeners are wired.
        initMap()
        initBottomSheet()
        initSnackbar()
        initOnClickListeners()

        binding.searchBar.setListener(
            object : SearchBarListener {
                override fun onBackClick() {
                    // No back button implementation
                }

                // Opens the filter screen and clears any selected loading zone, so its details
                // sheet does not stay open behind the new screen.
                override fun onFilterClick() {
                    findNavController().navigateToDirections(
                        OnDemandMapDirections.actionWithoutArguments()
                    )
                    deselectLoadingZone()
                }

                // Clearing the search asks the view model to fit the map back to its bounds.
                override fun onClearClick() {
                    mapViewModel.submitAction(MapAction.RecenterOnBounds)
                }
            }
        )

        binding.searchBar.showDisabledSearch()

        // The search results area is shown only when on-demand filtering is turned on in config.
        binding.searchBar.setResultsVisible(
            ConfigBehavior.isFeatureEnabled(FeatureFlags.ON_DEMAND_FILTERING_ENABLED)
        )

        // Each non-empty link is handled once. The handler ends by setting the value to an empty
        // string, which calls this observer again; that call returns at the empty check.
        parkViewModel.deepLink.observe(viewLifecycleOwner) { deepLink ->
            if (deepLink.isEmpty()) return@observe
            synchronized(parkViewModel.deepLink) {
                context?.let {
                    // Matching uses a lowercased copy of the link, so the resource markers match
                    // whatever the link's case.
                    val lowerDeepLink = deepLink.lowercase(Locale.getDefault())
                    // A reservation link opens a zone here only when the new on-demand flow is off
                    // or the user is logged out. For a logged-in user with the flag on, a
                    // reservation link skips this branch and, unless it also matches a later
                    // marker, goes to DeepLinkNavigator.
                    if ((
                        lowerDeepLink.contains(
                            it.resources.getString(R.string.deep_link_PNReservation)
                        ) &&
                            (!ConfigBehavior.isFeatureEnabled(FeatureFlags.NEW_ONDEMAND_ENABLED) || !parkViewModel.isLoggedIn())
                        )
                    ) {
                        // The query values are read from the lowercased link, so all three values
                        // arrive in lowercase.
                        val st = UrlQuerySanitizer(lowerDeepLink)
                        val locationId = st.getValue(
                            it.resources.getString(R.string.deepLink_locationId)
                        )
                        val ftLocationId = st.getValue(it.resources.getString(R.string.deeplink_ptID))
                        val signageCode =
                            st.getValue(it.resources.getString(R.string.deeplink_locationNr))
                        // The three query values are passed to openZone by name, with the zone
                        // select method recorded as DEEPLINK.
                        openZone(
                            signageCode = ftLocationId,
                            locationName = signageCode,
                            internalZoneCode = locationId,
                            zoneSelectMethod = ZoneSelectMethod.DEEPLINK
                        )
                    } else if (lowerDeepLink.contains(
                            it.resources.getString(
                                R.string.deep_link_launch_review_prompt
                            )
                        )
                    ) {
                        showReviewPrompt()
                    } else if (lowerDeepLink.contains(
                            it.resources.getString(
                                R.string.deeplink_source
                            )
                        )
                    ) {
                        // This parser gets the link as received, not the lowercased copy, so the
                        // login token keeps its original case.
                        val st = UrlQuerySanitizer(deepLink)
                        val source = st.getValue(
                            it.resources.getString(R.string.deeplink_source)
                        )
                        // The login runs in a coroutine because it switches to the IO dispatcher
                        // and collects a flow.
                        lifecycleScope.launch {
                            attemptMagicLogin(source)
                        }
                    } else {
                        // Links that match none of the markers above go to DeepLinkNavigator; it
                        // may return coordinates, and when it does the map recenters on them.
                        val coords = DeepLinkNavigator.handleDeepLink(
                            deepLink,
                            findNavController(),
                            it,
                            AnalyticsHub
                        )
                        coords?.let { coords -> mapViewModel.submitAction(MapAction.CenterMapOnNewQueryLocation(coords)) }
                    }
                }
                // The activity intent is replaced with an empty one and the LiveData is blanked,
                // so the same link is not handled a second time.
                activity?.intent = Intent()
                parkViewModel.deepLink.value = ""
            }
        }

        mapViewModel.hasActiveFilters.observe(viewLifecycleOwner) { hasActiveFilters ->
            binding.searchBar.setFilterState(hasActiveFilters)
        }

        // A tap on the map view clears the selected loading zone and collapses its details sheet.
        binding.resultsSection.mapView.setOnClickListener { deselectLoadingZone() }

        binding.composeView.setContent {
            AppTheme {
                MergedAccountsPromptContent(this@ParkFragment).Content()
            }
        }

        // The park-when check reads preferences and the last location off the main thread, so it
        // runs in a coroutine.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_PARK_WHEN_PROMPT)) {
            lifecycleScope.launch {
                showParkWhenPrompt()
            }
        }

        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_MERGED_ACCOUNTS_PROMPT)) {
            parkViewModel.checkMergedAccountsPrompt()
        }

        // The notification permission is asked for through the activity, and only when it is
        // missing and the prompt flag is on.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.SHOW_NOTIFICATIONS_PERMISSIONS_PROMPT_ENABLED)) {
            if (!PermissionUtils.hasNotificationPermission(requireContext())) {
                PermissionUtils.requestNotificationPermission(requireActivity())
            }
        }
    }

    /**
     * Both permission branches request the map; they differ only in whether location updates are
     * started or stopped. Without an activity context nothing is set up at all, not even the map.
     */
    private fun initMap() {
        val activity = context as? Activity ?: return

        // Marks the map as not ready; onMapReady later sends MapReady(true).
        mapViewModel.submitAction(MapAction.MapReady(false))

        if (PermissionUtils.hasLocationPermission(activity)) {
            mapViewModel.submitAction(MapAction.RequestLocationPermission)
            binding.resultsSection.mapView.getMapAsync(this)
        } else {
            mapViewModel.submitAction(MapAction.StopLocationUpdates)
            binding.resultsSection.mapView.getMapAsync(this)
        }
    }

    /**
     * Request code 1 is the code onRequestPermissionsResult handles; the second request goes out
     * through PermissionUtils against the activity.
     */
    fun promptForLocationPermission() {
        val activity = context as? Activity ?: return
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        PermissionUtils.requestLocationPermission(activity)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("Deprecated")
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only code 1, the location request, is handled here; any other code goes to the base
        // class.
        when (requestCode) {
            1 -> {
                // On grant, initMap runs again so location updates start, and the location request
                // is then sent once more.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap()
                    mapViewModel.submitAction(MapAction.RequestLocationPermission)
                } else if (permissions.isNotEmpty()) {
                    // When Android still allows a rationale, the denial is only logged. Otherwise
                    // the user is taken to this app's system settings page, where the permission
                    // can be turned on by hand.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        Logger.warn(TAG, "Not Granted.")
                    } else {
                        // Permission denied with "Never ask again".
                        Logger.info(TAG, "Not Granted. Never Ask Again.")
                        // The package URI makes the settings screen open on this app's own details
                        // page.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        context?.let {
                            val uri = Uri.fromParts("package", it.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                } else {
                    // unexpected situation
                    Logger.warn(TAG, "No permissions requested... not sure how we got here.")
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Logs the tap, then asks for permission if it is missing; with permission granted, it asks
     * the view model for the current location.
     */
    internal fun onCurrentLocationClick() {
        val context = this.context ?: return

        analyticsLogger.logEvent(TapMyLocationButtonEvent())
        if (!PermissionUtils.hasLocationPermission(context)) {
            promptForLocationPermission()
        } else {
            mapViewModel.submitAction(MapAction.FetchCurrentLocation)
        }
    }

    /**
     * Sizes the cluster sheet to half the screen height and starts it hidden. For example, a 2400
     * px tall display gives a 1200 px peek height and a 1200 px sheet height.
     */
    private fun initBottomSheet() {
        val sheetBehavior = BottomSheetBehavior.from<View>(binding.headerSection.clusterSheet)
        val defaultSheetHeight = resources.displayMetrics.heightPixels / 2
        sheetBehavior.peekHeight = defaultSheetHeight

        val params = binding.headerSection.clusterSheet.layoutParams
        params.height = defaultSheetHeight
        binding.headerSection.clusterSheet.layoutParams = params

        // The sheet starts hidden; showClusterSheet later shows it in the collapsed, peek-height
        // state.
        sheetBehavior.run { state = BottomSheetBehavior.STATE_HIDDEN }
        binding.headerSection.clusterList.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                DrawableItemDecoration(
                    drawable = R.drawable.divider,
                    context = this@ParkFragment.context
                )
            )
            // Needs the adapter that onCreate created.
            adapter = clusterZonesAdapter
        }
        bottomSheetBehavior = sheetBehavior
    }

    /**
     * Each layer option has two listeners. A row tap passes the opposite of the checkbox's current
     * state, because tapping the row does not toggle the box. A checkbox tap passes isChecked,
     * which the widget has already toggled before the click listener runs.
     */
    private fun initOnClickListeners() {
        binding.resultsSection.myLocationButton.setOnClickListener { onCurrentLocationClick() }
        binding.resultsSection.layersButton.setOnClickListener { showMapLayersBounce() }
        binding.resultsSection.layerOptions.transit.row.setOnClickListener {
            didSelectTransitOption(!binding.resultsSection.layerOptions.transit.checkboxTransit.isChecked)
        }
        binding.resultsSection.layerOptions.transit.checkboxTransit.setOnClickListener {
            didSelectTransitOption(binding.resultsSection.layerOptions.transit.checkboxTransit.isChecked)
        }
        binding.resultsSection.layerOptions.places.checkboxPlaces.setOnClickListener {
            didSelectPlaces(binding.resultsSection.layerOptions.places.checkboxPlaces.isChecked)
        }
        binding.resultsSection.layerOptions.places.row.setOnClickListener {
            didSelectPlaces(!binding.resultsSection.layerOptions.places.checkboxPlaces.isChecked)
        }
        binding.resultsSection.layerOptions.availability.row.setOnClickListener {
            didSelectAvailability(!binding.resultsSection.layerOptions.availability.checkboxAvailability.isChecked)
        }
        binding.resultsSection.layerOptions.availability.checkboxAvailability.setOnClickListener {
            didSelectAvailability(
                binding.resultsSection.layerOptions.availability.checkboxAvailability.isChecked
            )
        }
        // Tapping the open layers panel closes it.
        binding.resultsSection.layersPanel.setOnClickListener { showMapLayersShrink() }
        binding.resultsSection.infoButton.setOnClickListener {
            analyticsLogger.logEvent(TapMapInfoButtonEvent())
            findNavController().navigateToDeepLink(
                MapLegendLinks.mapLegend()
            )
        }
    }

    /**
     * The snackbar stays up for 8000 ms. When it appears or is dismissed it closes the layers
     * panel if that panel is open, so the two never show at once. Tapping it dismisses it.
     */
    private fun initSnackbar() {
        noResultsSnackbar = Snackbar.make(
            binding.resultsSection.snackbarAnchor,
            resources.getText(R.string.snackbar_no_results),
            8000
        ).setBackgroundTint(resources.getColor(R.color.brand_warm_black, requireContext().theme))
            .setTextColor(resources.getColor(R.color.brand_light, requireContext().theme))
            .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
            .addCallback(
                object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    // isAdded is checked first because the callback can fire after the fragment
                    // has left its activity.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (!isAdded) return
                        if (binding.resultsSection.layersPanel.visibility == View.VISIBLE) {
                            showMapLayersShrink()
                        }
                        super.onDismissed(transientBottomBar, event)
                    }

                    override fun onShown(transientBottomBar: Snackbar?) {
                        if (!isAdded) return
                        if (binding.resultsSection.layersPanel.visibility == View.VISIBLE) {
                            showMapLayersShrink()
                        }
                        super.onShown(transientBottomBar)
                    }
                }
            )
        noResultsSnackbar.view.setOnClickListener { noResultsSnackbar.dismiss() }
    }

    /**
     * Availability-row visibility and the location action are checked again on every resume, so a
     * permission granted in the settings screen takes effect when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        binding.resultsSection.mapView.onResume()
        val context = this.context ?: return

        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.AVAILABILITY_ENABLED)) {
            binding.resultsSection.layerOptions.availability.row.visibility = View.VISIBLE
        } else {
            binding.resultsSection.layerOptions.availability.row.visibility = View.GONE
        }

        if (PermissionUtils.hasLocationPermission(context)) {
            mapViewModel.submitAction(MapAction.RequestLocationPermission)
        } else {
            mapViewModel.submitAction(MapAction.StopLocationUpdates)
        }
    }

    /**
     * MapView needs each host lifecycle step passed to it; these overrides pass start, stop and
     * pause through.
     */
    override fun onStart() {
        binding.resultsSection.mapView.onStart()
        super.onStart()
    }

    override fun onStop() {
        binding.resultsSection.mapView.onStop()
        super.onStop()
    }

    override fun onPause() {
        binding.resultsSection.mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The view binding is cleared before onDestroyView, so the map is found on the view.
        view?.findViewById<com.google.android.gms.maps.MapView>(R.id.mapView)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Creates the cluster adapter and starts the state collectors. The collectors run only while
     * the fragment is at least STARTED; repeatOnLifecycle cancels them on stop and starts them
     * again on the next start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clusterZonesAdapter =
            NearbyZoneSearchContract(
                this
            )

        lifecycleScope.launch {
            // Each flow gets its own child coroutine, so a slow collector does not hold up the
            // others.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { mapViewModel.sharedState.collect { drawAvailabilityViewState(it) } }
                launch { mapViewModel.events.collect { drawAvailabilityViewEffect(it) } }
                launch { mapViewModel.layerViewModel.sharedState.collect { updateMapLayerViewState(it) } }
                launch { mapViewModel.layerViewModel.styleStates.collect { updateMapStyle(it) } }
                launch { parkViewModel.postMagicLinkNavigation.collect { navigatePostMagicLinkLogin(it) } }
            }
        }
    }

    /**
     * Logs the choice as the string "true" or "false", updates the row's look right away, then
     * tells the view model.
     */
    private fun didSelectPlaces(visibility: Boolean) {
        if (!isAdded) return
        analyticsLogger.logProductWithParams(
            TapPlacesLayerEvent(layerEnabled = visibility.toString())
        )
        updateViewBaseOnState(
            visibility,
            binding.resultsSection.layerOptions.places.optionPlacesBottom,
            binding.resultsSection.layerOptions.places.optionPlacesLabel,
            binding.resultsSection.layerOptions.places.checkboxPlaces
        )
        mapViewModel.submitAction(MapAction.UpdateMapPlacesEnabled(visibility))
    }

    /**
     * Sets the checkbox and switches the row between active and inactive looks. Setting isChecked
     * here does not fire the click listeners, so redrawing from view state does not send actions
     * back to the view model. It does nothing without a context.
     */
    private fun updateViewBaseOnState(
        visibility: Boolean,
        bottomFrame: View,
        label: TextView,
        checkBox: CheckBox
    ) {
        val clcontext = context ?: return
        checkBox.isChecked = visibility
        if (!visibility) {
            bottomFrame.background =
                clcontext.getDrawableCompat(R.drawable.map_layer_selector_bg_inactive)
            label.setTextColor(clcontext.getColorCompat(R.color.slate_secondary))
        } else {
            bottomFrame.background =
                clcontext.getDrawableCompat(R.drawable.map_layer_selector_bg_active)
            label.setTextColor(clcontext.getColorCompat(R.color.white))
        }
    }

    private fun didSelectTransitOption(visibility: Boolean) {
        if (!isAdded) return
        analyticsLogger.logProductWithParams(
            TapTransitLayerEvent(layerEnabled = visibility.toString())
        )
        updateViewBaseOnState(
            visibility,
            binding.resultsSection.layerOptions.transit.optionTransitBottom,
            binding.resultsSection.layerOptions.transit.optionTransitLabel,
            binding.resultsSection.layerOptions.transit.checkboxTransit
        )
        mapViewModel.submitAction(MapAction.UpdateMapTransitEnabled(visibility))
    }

    private fun didSelectAvailability(visibility: Boolean) {
        if (!isAdded) return
        analyticsLogger.logProductWithParams(
            TapAvailabilityLayerEvent(layerEnabled = visibility.toString())
        )
        updateViewBaseOnState(
            visibility,
            binding.resultsSection.layerOptions.availability.optionAvailabilityBottom,
            binding.resultsSection.layerOptions.availability.optionAvailabilityLabel,
            binding.resultsSection.layerOptions.availability.checkboxAvailability
        )
        mapViewModel.submitAction(MapAction.UpdateAvailabilityFetchState(visibility))
    }

    /**
     * The view model is scoped to the park navigation graph, so every destination in that graph
     * shares one instance. The factory block runs only on first access and needs an attached
     * context.
     */
    val mapViewModel: MapViewModel by navGraphViewModels(R.id.park) {
        val mapPrefs = requireContext().getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE)
        // The location service is tied to this fragment's lifecycle and uses the main dispatcher.
        val locationService = LocationService3(requireContext(), Dispatchers.Main, lifecycle)
        val mapRepo = MapRepoFactory.createMapRepo(requireContext())
        ViewModelFactory(
            owner = this,
            defaultArgs = arguments,
            creator = { savedStateHandle, dispatcher ->
                MapViewModel(
                    savedStateHandle,
                    dispatcher,
                    sharedPreferences = mapPrefs,
                    configBehavior = ConfigBehavior,
                    userRepo = UserRepo.create(requireContext()),
                    locationService = locationService,
                    mapRepo = mapRepo
                )
            }
        )
    }

    /**
     * Does nothing until onMapReady has created renderManager.
     */
    private fun drawMap(
        mMap: GoogleMap,
        context: Context,
        renderableUpdates: MapRenderableUpdates
    ) {
        renderManager?.applyUpdates(renderableUpdates, mMap, requireContext())
    }

    /**
     * The no-results snackbar shows only when filtering is on and the update has no renderables;
     * in every other case it is dismissed.
     */
    private fun updateSnackbar(hasNoResults: Boolean) {
        if (ConfigBehavior.isFeatureEnabled(
                FeatureFlags.ON_DEMAND_FILTERING_ENABLED
            ) &&
            hasNoResults
        ) {
            // A snackbar that is not showing is built again before show is called.
            if (!noResultsSnackbar.isShown) initSnackbar()
            noResultsSnackbar.show()
        } else {
            noResultsSnackbar.dismiss()
        }
    }

    /**
     * The new availability flag goes to the loading indicator together with the current pin flag,
     * and is stored afterwards.
     */
    private fun setLoadingAvailability(loadingAvailability: Boolean) {
        updateLoadingState(isLoadingPins, loadingAvailability)
        isLoadingAvailability = loadingAvailability
    }

    /**
     * The indicator is shown while either load is running and hidden once both are done. For
     * example, pins false and availability true makes it VISIBLE; both false makes it GONE.
     */
    private fun updateLoadingState(
        loadingPins: Boolean,
        loadingAvailability: Boolean
    ) {
        if (!isAdded) return

        if (loadingPins || loadingAvailability) {
            binding.resultsSection.loadingIndicator.visibility = View.VISIBLE
        }
        if (!loadingPins && !loadingAvailability) {
            binding.resultsSection.loadingIndicator.visibility = View.GONE
        }
    }

    /**
     * Returns true when the marker maps to a known zone, marking the click as handled after that
     * zone is opened. Returns false for an unknown marker, leaving the click unhandled.
     */
    private fun activeZoneOnClick(marker: Marker): Boolean {
        renderManager?.getZoneInfo(marker)?.let { activeZoneInfo ->
            openPinZone(
                activeZoneInfo.signageCode,
                activeZoneInfo.locationName,
                activeZoneInfo.locationID,
                this
            )
            return true
        }

        return false
    }

    /**
     * Jumps or animates the camera to the point at the given zoom; it does nothing before the map
     * is ready.
     */
    @VisibleForTesting
    fun centerView(currentLocation: LatLng, zoom: Float, animate: Boolean) {
        println("centerView")
        val mLatLng = CameraUpdateFactory.newLatLngZoom(currentLocation, zoom)
        if (animate) {
            mMap?.animateCamera(mLatLng)
        } else {
            mMap?.moveCamera(mLatLng)
        }
    }

    /**
     * Runs when getMapAsync delivers the map. It stores the map, creates the rendering controller,
     * registers the click handlers for each marker kind and starts reporting camera moves.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (!isAdded) return
        mMap = googleMap
        googleMap.setOnMapClickListener {
            dismissClusterSheet()
            deselectLoadingZone()
        }
        // Caps how far the user can zoom in; onZoomGroupClick's 18.0 threshold sits below this
        // cap.
        googleMap.setMaxZoomPreference(19.5f)
        // If the context is gone at this point, mMap is kept but renderManager is never created,
        // so nothing is drawn.
        val context = this.context ?: return
        mapViewModel.submitAction(MapAction.MapReady(true))

        val manager = MapRenderingController(
            context,
            googleMap
        )
        // The store keeps active zones in its zone collection and clusters in its active zone one.
        manager.setActiveZoneClickListener(::listGroupOnClick)
        manager.setZoneClickListener(::activeZoneOnClick)
        manager.setClusterClickListener(::onZoomGroupClick)
        manager.setItemClickListener(::onZonePinClick)
        manager.setLoadingZoneClickListener(::onLoadingZonePinClick)

        // Marker clicks go to the controller's marker manager, which passes each one to the
        // listener of the collection that owns the marker.
        googleMap.setOnMarkerClickListener(manager.markerManager2)

        // Save reference to manager
        renderManager = manager

        // Reports the visible bounds and zoom to the view model
        googleMap.setOnCameraIdleListener {
            val visibleBounds = googleMap.projection.visibleRegion.latLngBounds
            val zoom = googleMap.cameraPosition.zoom

            mapViewModel.submitAction(
                MapAction.MapBoundsChanged(
                    visibleBounds,
                    zoom
                )
            )
        }
    }

    /**
     * COLLAPSED shows the sheet at its peek height, which initBottomSheet set to half the screen.
     */
    private fun expandClusterSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    internal fun showClusterSheet(mapItems: List<MapZoneInfo>) {
        // Zones are listed in signageCode order before the sheet opens.
        clusterZonesAdapter.submitList(mapItems.sortedBy { it.signageCode })

        expandClusterSheet()
    }

    /**
     * A zone chosen from the cluster sheet list opens the same way as a tapped zone pin.
     */
    override fun searchNearbyZoneCluster(zoneInfo: MapZoneInfo) {
        openPinZone(
            zoneInfo.signageCode,
            zoneInfo.locationName,
            zoneInfo.locationID,
            this
        )
    }

    private fun dismissClusterSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Logs the cluster tap and lists the cluster's zones in the sheet. It always returns false, so
     * the click is never marked as handled and the map still runs its own marker behaviour.
     */
    private fun listGroupOnClick(marker: Marker): Boolean {
        val mapClusterInfo = renderManager?.getClusterInfo(marker)

        analyticsLogger.logProductWithParams(OnDemandMapSearchSelectZoneClusterEvent())
        mapClusterInfo?.let { showClusterSheet(it.zones) }
        return false
    }

    /**
     * Opens the layers panel with a bounce. The overlay is brought to the front and focused, and
     * the layers button is taken out of accessibility until showMapLayersShrink puts it back.
     */
    private fun showMapLayersBounce() {
        if (!isAdded) return

        analyticsLogger.logEvent(TapMapLayersButtonEvent())
        val context = context ?: return

        binding.resultsSection.layersOverlay.visibility = View.VISIBLE
        binding.resultsSection.layersPanel.visibility = View.VISIBLE
        binding.resultsSection.layersOverlay.bringToFront()
        binding.resultsSection.layersOverlay.requestFocus()
        binding.resultsSection.layersOverlay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.resultsSection.layersButton.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        val panAnim = AnimationUtils.loadAnimation(context, R.anim.bounce_up)
        val interpolator = DampedOscillationInterpolator(0.15, 11.0)
        panAnim.interpolator = interpolator
        panAnim.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Focus is announced again once the bounce ends, so screen readers settle on the
                // opened overlay.
                override fun onAnimationEnd(animation: Animation?) {
                    binding.resultsSection.layersOverlay.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                    )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            }
        )

        binding.resultsSection.layersOverlay.startAnimation(panAnim)
    }

    /**
     * Draws or removes a badge on the layers button; nothing changes below API N. The work is
     * posted to the button's queue, so it runs after pending layout.
     */
    private fun createAvailabilityBadge(badgeState: Boolean) {
        if (!isAdded) return

        val context = context ?: return

        binding.resultsSection.layersButton.post {
            // Checked again because the fragment can be detached between posting and running.
            if (!isAdded) return@post
            if (binding.resultsSection.layersButton == null) return@post
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (badgeState) {
                    val baseImage = binding.resultsSection.layersButton.drawable ?: return@post
                    // When the button holds a WrappedDrawable, its inner drawable is used as the
                    // bottom layer under the badge.
                    val baseTarget = if (baseImage is WrappedDrawable) baseImage.wrappedDrawable else baseImage
                    val countBadgeDrawable = CountBadgeDrawable(context)
                    countBadgeDrawable.count = 1

                    // The badge is drawn as the top layer over the current button image.
                    val layerDrawable = LayerDrawable(arrayOf(baseTarget, countBadgeDrawable))
                    binding.resultsSection.layersButton.setImageDrawable(layerDrawable)
                } else {
                    // With no layer enabled, the button goes back to the plain layers icon.
                    val drawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_map_layers_icon
                        ) ?: return@post
                    binding.resultsSection.layersButton.setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * Resets the layers button to the plain icon, which removes any badge, then plays the
     * bounce-out animation.
     */
    private fun showMapLayersButton() {
        if (!isAdded) return

        val context = this.context ?: return

        binding.resultsSection.layersButton.setImageDrawable(
            context.resources.getDrawable(
                R.drawable.ic_map_layers_icon
            )
        )
        animButtonBounce =
            AnimationUtils.loadAnimation(context, R.anim.bounce_out)
        val interpolator = DampedOscillationInterpolator(0.2, 15.0)
        animButtonBounce?.interpolator = interpolator
        binding.resultsSection.layersButton.startAnimation(animButtonBounce)
    }

    /**
     * Closes the layers panel. It gives accessibility focus back to the button, hides the panel at
     * once and shrinks the overlay; the overlay is hidden after the animation ends.
     */
    private fun showMapLayersShrink() {
        if (!isAdded) return

        binding.resultsSection.layersButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.resultsSection.layersButton.requestFocus()
        binding.resultsSection.layersButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        binding.resultsSection.layersPanel.visibility = View.GONE
        val shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.shrink_down)
        // The delay equals the shrink animation's duration. The badge removed by
        // showMapLayersButton below is drawn again only after the overlay has finished animating
        // out.
        val handler = Handler()
        handler.postDelayed(
            {
                if (!isAdded) return@postDelayed

                binding.resultsSection.layersOverlay.clearAnimation()

                binding.resultsSection.layersOverlay.visibility = View.GONE
                createAvailabilityBadge(badgeState.get())
                binding.resultsSection.layersButton.sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_FOCUSED
                )
            },
            shrinkAnim.duration
        )

        binding.resultsSection.layersButton.bringToFront()
        // This call replaces the button image with the plain icon; the delayed runnable above
        // draws the badge again from badgeState.
        showMapLayersButton()
        binding.resultsSection.layersOverlay.startAnimation(shrinkAnim)
    }

    /**
     * Runs on the IO dispatcher and switches to Main only to show the dialog.
     */
    @SuppressLint("MissingPermission")
    private suspend fun showParkWhenPrompt() = withContext(Dispatchers.IO) {
        val context = requireContext()
        val prefs = context.getLegacyPreferences()

        val viewedPrompt = prefs.getBoolean("VIEWED_PARK_WHEN_PROMPT", false)
        val appLaunchCount = prefs.getInt("APP_LAUNCH_COUNT", 0)
        // The active session count is the progress value that drawAvailabilityViewState writes; a
        // missing value counts as no sessions.
        val hasActiveSessions: Boolean = globalEvents.value.getProgress().value?.let {
            return@let it > 0
        } ?: false

        // Without location permission, or with no last location known, the market check fails and
        // the prompt is not shown.
        val userLocation = if (PermissionUtils.hasLocationPermission(context)) LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.awaitTask() else null
        val inCurrentMarket =
            userLocation?.let { LatLng(it.latitude, it.longitude).findFlagAt(ConfigBehavior.getString(StringFields.RESERVATIONS_SEARCH_MULTI_MARKET)) != null }
                ?: false

        // All four checks must pass: not yet viewed, more than 2 app launches, no active sessions,
        // and a last location inside the configured market. For example, 3 launches, not viewed,
        // session count 0 and a location inside the market shows the dialog; 2 launches does not.
        if (!viewedPrompt && appLaunchCount > 2 && !hasActiveSessions && inCurrentMarket) {
            withContext(Dispatchers.Main) {
                this@ParkFragment.showParkWhenDialog(prefs)
            }
        }
    }

    /**
     * Uses the Play in-app review API: it requests a review flow and, if that succeeds, launches
     * it on the activity. A failed request is only logged.
     */
    private fun showReviewPrompt() {
        val manager = ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { result ->
            if (result.isSuccessful) {
                val reviewInfo = result.result
                val deepLinkFlow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                deepLinkFlow.addOnCompleteListener { }
            } else {
                Logger.error("Error showing review prompt via deeplink: ${result.exception?.message}")
            }
        }
    }

    /**
     * Logs the pin tap with the zone's location id, then opens the zone. Returns false when the
     * item has no zone info.
     */
    private fun onZonePinClick(loadingZonePin: ZoneClusterItem): Boolean {
        renderManager?.getZoneInfoForItem(loadingZonePin)?.let { mapZonePin ->
            analyticsLogger.logProductWithParams(
                OnDemandMapSearchSelectZonePinEvent(internalZoneCode = mapZonePin.locationID)
            )
            openPinZone(
                mapZonePin.signageCode,
                mapZonePin.locationName,
                mapZonePin.locationID,
                fragment = this
            )

            return true
        }

        return false
    }

    /**
     * Up to zoom 18.0, a cluster tap animates over 300 ms to the cluster at the next whole zoom
     * level, for example 15.6 to 16.0. Above 18.0 the zones are listed in the sheet instead; items
     * with no zone info are skipped.
     */
    private fun onZoomGroupClick(cluster: Cluster<ZoneClusterItem>): Boolean {
        val mMap = this.mMap ?: return false

        if (mMap.cameraPosition.zoom <= 18.0f) {
            mMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    cluster.position,
                    floor(mMap.cameraPosition.zoom + 1.0).toFloat()
                ),
                300,
                null
            )
        } else {
            val pins = ArrayList<MapZoneInfo>()
            for (pin in cluster.items) {
                renderManager?.getZoneInfoForItem(pin)?.let { pins.add(it) }
            }
            showClusterSheet(pins)
        }
        // Once the map exists, the click is always marked as handled.
        return true
    }

    /**
     * Mirrors the view model's layer state. Row styling follows each layer's enabled flag, the
     * availability row and the info button follow availability's visible flag, and the button
     * badge shows when any layer is on.
     */
    private fun updateMapLayerViewState(mapLayerViewState: MapLayerViewState) {
        if (!isAdded) return

        binding.resultsSection.layerOptions.availability.row.visibility = if (mapLayerViewState.availability.visible) View.VISIBLE else View.GONE
        binding.resultsSection.infoButton.visibility = if (mapLayerViewState.availability.visible) View.VISIBLE else View.GONE

        updateViewBaseOnState(
            mapLayerViewState.availability.enabled,
            binding.resultsSection.layerOptions.availability.optionAvailabilityBottom,
            binding.resultsSection.layerOptions.availability.optionAvailabilityLabel,
            binding.resultsSection.layerOptions.availability.checkboxAvailability
        )

        updateViewBaseOnState(
            mapLayerViewState.transit.enabled,
            binding.resultsSection.layerOptions.transit.optionTransitBottom,
            binding.resultsSection.layerOptions.transit.optionTransitLabel,
            binding.resultsSection.layerOptions.transit.checkboxTransit
        )

        updateViewBaseOnState(
            mapLayerViewState.places.enabled,
            binding.resultsSection.layerOptions.places.optionPlacesBottom,
            binding.resultsSection.layerOptions.places.optionPlacesLabel,
            binding.resultsSection.layerOptions.places.checkboxPlaces
        )

        // For example, transit on with the other two off sets the badge on; all three off removes
        // it.
        if (mapLayerViewState.availability.enabled || mapLayerViewState.transit.enabled || mapLayerViewState.places.enabled) {
            badgeState.set(true)
            createAvailabilityBadge(badgeState.get())
        } else {
            badgeState.set(false)
            createAvailabilityBadge(badgeState.get())
        }
    }

    private fun updateMapStyle(mMapStyleState: EnumSet<MapStyleState>) {
        setMapStyle(mMapStyleState)
    }

    /**
     * Fills the details sheet for a loading zone and expands it. The title is formatted with the
     * zone length, and the restriction row is hidden when it has no text.
     */
    private fun updateLoadingZoneBottomSheet(mapZoneItem: MapRenderableData.LoadingZone) {
        binding.detailsSection.title.text = resources.getString(
            R.string.loadingZone_map_details_view_title_loading_zone,
            mapZoneItem.loadingZoneLength.toString()
        )
        binding.detailsSection.name.text = mapZoneItem.locationName
        binding.detailsSection.description.text = mapZoneItem.zoneDescription

        if (mapZoneItem.restrictionDescription.isNullOrEmpty()) {
            binding.detailsSection.restriction.visibility = View.GONE
        } else {
            binding.detailsSection.restriction.visibility = View.VISIBLE
            binding.detailsSection.restriction.text = mapZoneItem.restrictionDescription
        }

        BottomSheetBehavior.from(binding.detailsSection.sheet).state =
            BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Picks one style resource for the current layer set and applies it to the map, if the map
     * exists.
     */
    private fun setMapStyle(mapStyleState: EnumSet<MapStyleState>) {
        if (!isAdded) return

        val context = context ?: return

        // The combined check comes first, because a set holding both TRANSIT and PLACES would also
        // pass each single check below it.
        if (mapStyleState.containsAllStyles(MapStyleState.TRANSIT combineWith MapStyleState.PLACES)) {
            mMap?.setMapStyle(MapStyleOptions(context.resources.getString(R.string.style_transit_places)))
        } else if (mapStyleState.contains(MapStyleState.TRANSIT)) {
            mMap?.setMapStyle(MapStyleOptions(context.resources.getString(R.string.style_transit)))
        } else if (mapStyleState.contains(MapStyleState.PLACES)) {
            mMap?.setMapStyle(MapStyleOptions(context.resources.getString(R.string.style_places)))
        } else {
            mMap?.setMapStyle(MapStyleOptions(context.resources.getString(R.string.style_default)))
        }
        currentState = mapStyleState
    }

    /**
     * Clears the selection in the view model and collapses the details sheet. Map taps, map view
     * taps and the filter button all call it.
     */
    private fun deselectLoadingZone() {
        if (!isAdded) return
        mapViewModel.submitAction(MapAction.LoadingZoneSelectionChanged(null))

        BottomSheetBehavior.from(binding.detailsSection.sheet).state =
            BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Sends the selection for any marker that has zone info, but fills the details sheet only for
     * the LoadingZone subtype.
     */
    private fun onLoadingZonePinClick(loadingZonePin: Marker): Boolean {
        renderManager?.getZoneInfoFromMarker(loadingZonePin)?.let { mapZonePin ->
            mapViewModel.submitAction(
                MapAction.LoadingZoneSelectionChanged(
                    mapZonePin
                )
            )

            if (mapZonePin is MapRenderableData.LoadingZone) {
                updateLoadingZoneBottomSheet(
                    mapZonePin
                )
            }

            return true
        }

        return false
    }

    /**
     * Keeps a single location dot: it moves the existing marker, or creates one the first time a
     * location arrives. It does nothing before the map is ready.
     */
    private fun positionMarker(location: LatLng) {
        if (mMap == null) return

        val context = context ?: return

        // When location services are off, the dot is removed from the map and its reference is
        // cleared.
        if (!PermissionUtils.isLocationEnabled(context)) {
            locationMarker?.remove()
            locationMarker = null
            return
        }

        val marker = locationMarker

        if (marker != null) {
            // Simple case first, update position of marker
            marker.position = LatLng(location.latitude, location.longitude)
        } else {
            val markerOptions = MarkerOptions()

            val biteMapMarker =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location_dot)
            markerOptions.icon(biteMapMarker).title(getString(R.string.my_location))
            markerOptions.position(LatLng(location.latitude, location.longitude))

            locationMarker?.remove()
            locationMarker = mMap?.addMarker(markerOptions)
        }
    }

    /**
     * Handles one-off events from the view model: loading state, user and map location updates,
     * missing permissions, and search navigation.
     */
    private fun drawAvailabilityViewEffect(mapEvent: MapEvent) {
        println("drawAvailabilityViewEffect $mapEvent")
        if (!isAdded) return

        when (mapEvent) {
            is MapEvent.Loading -> setLoadingAvailability(mapEvent.isLoading)
            is MapEvent.UserLocationUpdate -> {
                if (!isAdded) return
                positionMarker(mapEvent.location)
                binding.resultsSection.myLocationButton.isEnabled = true
            }
            is MapEvent.MapLocationUpdate -> {
                if (mapEvent.centerViewWhenUpdated) {
                    centerView(mapEvent.location, mapEvent.zoom, mapEvent.animated)
                }
            }
            is MapEvent.LocationPermissionsNotGiven -> {
                // Without location permission the map shows the event's location at a fixed wide
                // zoom, with no animation, and the my-location button is disabled. A later
                // UserLocationUpdate enables the button again.
                centerView(mapEvent.location, 3.4f, false)
                if (isAdded) {
                    binding.resultsSection.myLocationButton.isEnabled = false
                }
            }
            is MapEvent.Search -> {
                analyticsLogger.logEvent(OnDemandMapSearchSelectEnterZoneNumberEvent())
                // Latitude and longitude are passed to the search screen as Float, so they lose
                // precision compared with the Double values.
                val action = OnDemandMapDirections.toSearchFragment()
                    .setLatitude(mapEvent.location.latitude.toFloat())
                    .setLongitude(mapEvent.location.longitude.toFloat())
                findNavController().navigateToDirections(action)
            }
        }
    }

    /**
     * Handles each state emission from the view model; the session count update and the map redraw
     * are separate steps.
     */
    private fun drawAvailabilityViewState(mapWatchState: MapViewState) {
        if (!isAdded) return

        // This runs before the map check, so session counts reach the shared LoadingViewModel even
        // before the map is ready.
        if (mapWatchState.didUpdateActiveSessionCount) {
            globalEvents.value.getProgress().value = mapWatchState.activeSessionCount
        }

        val mMap = this.mMap ?: return
        val context = this.context ?: return
        // Renderables are drawn only when this state marks them as updated; an update with a total
        // of 0 shows the no-results snackbar.
        if (mapWatchState.didUpdateMapRenderables) {
            drawMap(mMap, context, mapWatchState.mapRenderableUpdates)
            updateSnackbar(mapWatchState.mapRenderableUpdates.total == 0)
        }
    }

    /**
     * Does nothing for a logged-in user. Otherwise it starts magic-link login and passes each
     * state from the token flow to parkViewModel, together with the flag and the token. The
     * resulting navigation arrives through postMagicLinkNavigation.
     */
    private suspend fun attemptMagicLogin(loginToken: String) {
        withContext(Dispatchers.IO) {
            if (parkViewModel.isLoggedIn()) return@withContext

            val isPostMagicLink = ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)

            parkViewModel.startMagicLinkLogin()
            parkViewModel.observeMagicTokenLogin(loginToken)
                .collect { magicLoginState ->
                    parkViewModel.onMagicLinkLoginResult(magicLoginState, isPostMagicLink, loginToken)
                }
        }
    }

    private fun navigatePostMagicLinkLogin(accountState: Triple<Boolean, Boolean, Boolean>) {
        // Pops the whole app navigation graph, inclusive, so Back does not return to the screens
        // that came before.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.app_nav_graph, true).build()
        // A false first value sends the user to add a vehicle. A false second value sends them to
        // the payment list. Otherwise they go to the saved tab.
        if (!accountState.first) {
            navigateToDeepLinkWithOptionsSafely(VehicleLinks.addVehicle(3), navOptions)
            return
        }
        if (!accountState.second) {
            navigateToDeepLinkWithOptionsSafely(PaymentLinks.paymentList(3), navOptions)
            return
        }
        // The saved tab id defaults to dashboard_nav when no preference or context is available;
        // no navigation happens if that tab is already showing.
        val preferences = context?.getSharedPreferences(PreferencesStore.PREFS_NAME, Context.MODE_PRIVATE)
        val selectedTabId = preferences?.getInt("SELECTED_TAB_ID", R.id.dashboard_nav) ?: R.id.dashboard_nav
        if (findNavController().currentDestination?.id != selectedTabId) {
            navigateToDestinationSafely(selectedTabId)
        }
    }

    /**
     * Returns true only when the current destination is one of the listed ids; with no current
     * destination it returns false.
     */
    private fun showMagicLinkSuccessBottomSheet(): Boolean {
        val magicLinkBottomSheetDestinations = listOf(
            R.id.USL_ON_DEMAND_PAYMENT,
            R.id.OPEN_PERFORMANCE_SETTINGS,
            R.id.USL_LOAD_BENEFIT,
            R.id.USL_LOAD_OPEN_EXTENDER,
            R.id.park,
            R.id.dashboard_nav
        )
        return magicLinkBottomSheetDestinations.contains(findNavController().currentDestination?.id)
    }

    /**
     * Title and description change with showBanner. The create-password button appears only when
     * CreateNewPasswordFlag is on and MAGIC_LINK_ENABLED is off. Both actions log an event and
     * then call onDismissRequest.
     */
    @Composable
    private fun MagicLinkSuccessBottomSheet(
        showBanner: Boolean,
        userEmail: String,
        onDismissRequest: () -> Unit
    ) {
        val title =
            stringResource(id = if (showBanner) R.string.success_logged_in_title else R.string.password_sent_to_email_bottom_sheet_title)
        val description =
            stringResource(id = if (showBanner) R.string.success_logged_in_description else R.string.username_sent_password_reset_description)

        val hasPostPasswordEnabled =
            ConfigBehavior.isFeatureEnabled(FeatureFlag.CreateNewPasswordFlag)
        val shouldShowCtaButton =
            hasPostPasswordEnabled && !ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)

        WelcomeBackBottomSheet(
            title = title,
            message = description,
            showCreateNewPassword = shouldShowCtaButton,
            parkNowAction = {
                analyticsLogger.logEvent(StartParkingFromForgotPasswordEvent())
                onDismissRequest()
            },
            createNewPasswordAction = {
                analyticsLogger.logEvent(MagicLinkSuccessEvent(loginStartMethod = AuthUtils.LoginMethod.MAGIC_LINK_METHOD.value))
                this.navigateToDeepLinkSafely(UpdatePasswordLinks.updatePassword(userEmail))
                onDismissRequest()
            }
        )
    }

    companion object {
        /**
         * Tag for this class's log lines, taken from its canonical class name.
         */
        private val TAG = ParkFragment::class.java.canonicalName
    }
}
