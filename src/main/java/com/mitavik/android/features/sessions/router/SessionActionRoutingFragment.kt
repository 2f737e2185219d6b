/*
 * Serves as a routing screen: on SDK S and above it hides the status bar while shown, and on older
 * SDKs it inflates a launcher-less layout. Once the view exists, it reads the session for the id
 * argument and hides that session's notification. Depending on the action argument, it then
 * replaces the back stack with the parking session root and may push a detail, reservation or
 * extend-confirmation screen on top. A result with no value cancels the notification and lands on
 * the root.
 */
package com.mitavik.android.features.sessions.router

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.client.fragment.ParkingSessionFragmentDirections
import com.mitavik.android.client.utils.MapItem
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.UserSharedPrefs
import kotlinx.coroutines.launch
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsWithOptionsSafely
import notifications.PersistentNotificationController

class SessionActionRoutingFragment : AppBaseFragment() {

    private val args: SessionActionRoutingArgs by navArgs()
    /**
     * True below SDK S, where fragment_session_action_no_launcher is inflated instead of
     * fragment_session_action.
     */
    private val isNotUsingSystemSplashScreen = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /**
     * Pops any existing parkingSessionFragment inclusively, so the back stack ends with one fresh
     * root; showTimeSelector is true only for action 1 with a duration of 0.
     */
    private fun setupRootLocation(showTimeSelector: Boolean = false) {
        findNavController().navigateToDirectionsWithOptionsSafely(
            NavigationDirections.actionGlobalParkingSession().apply { setShowTimeSelector(showTimeSelector) },
            NavOptions.Builder().setPopUpTo(R.id.parkingSessionFragment, true).build(),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Paired with the show call in onStop; both sit behind the same SDK check, so the bar
            // is restored when the fragment stops.
            activity?.window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        }
        return if (isNotUsingSystemSplashScreen) {
            inflater.inflate(R.layout.fragment_session_action_no_launcher, container, false)
        } else {
            inflater.inflate(R.layout.fragment_session_action, container, false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.show(WindowInsets.Type.statusBars())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These objects are created per view and held only by the collecting coroutine, not by
        // fields.
        val sessionRepo = MitaVikRepo(requireContext())
        val routeViewModel = RouteViewModel(sessionRepo)
        val parkingNotificationProvider = PersistentNotificationController(
            requireContext(),
            ConfigBehavior,
            requireContext().UserSharedPrefs,
        )

        // An id of 0 goes straight to the root, and the flow below is still collected with id 0.
        if (args.id == 0) setupRootLocation()

        lifecycleScope.launch {
            routeViewModel.getSession(args.id).collect { result ->
                parkingNotificationProvider.hideNotification(args.id)
                // Each emission hides the notification first; only a result without value also
                // cancels it in the else branch.
                if (result.hasValue()) {
                    val info = result.getValue()
                    // Action 0 opens the session: no zone shows only the root, a zone typed
                    // Reservation (ignoring case) opens the reservation detail, and any other zone
                    // opens the parking session detail. Action values other than 0, 1 and 2
                    // navigate nowhere.
                    if (args.action == 0) {
                        info.let { actionInfo ->
                            if (info.zone == null) setupRootLocation()
                            info.zone?.let {
                                if (it.type.equals("Reservation", true)) {
                                    // The root must be current first, because the
                                    // ParkingSessionFragmentDirections actions below start from
                                    // parkingSessionFragment.
                                    setupRootLocation()
                                    // Only the first GPS point is read. If the list is empty or
                                    // either coordinate is null, the root is shown but no
                                    // detail screen opens.
                                    val lat = it.gpsPoints.firstOrNull()?.latitude
                                    val lng = it.gpsPoints.firstOrNull()?.longitude
                                    if (lat != null && lng != null) {
                                        // The map item pairs the first point's coordinates,
                                        // converted to doubles, with the whole session info for
                                        // the reservation screen.
                                        parkViewModel.setMapItem(
                                            MapItem(
                                                lat.toDouble(),
                                                lng.toDouble(),
                                                actionInfo,
                                            ),
                                        )
                                        findNavController().navigateToDirections(
                                            ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationDetailScreenFragment(),
                                        )
                                    }
                                } else {
                                    parkViewModel.setActionInfo(actionInfo)
                                    setupRootLocation()
                                    findNavController().navigateToDirections(
                                        ParkingSessionFragmentDirections.actionParkingSessionFragmentToParkingSessionDetailFragment(
                                            1,
                                            false,
                                        ),
                                    )
                                }
                            }
                        }
                    } else if (args.action == 1) {
                        // Action 1 extends a session. A duration of 0 opens the root with its time
                        // selector. Any other value, for example 30, is stored with the session
                        // and its zone in the shared parking session object, which is then handed
                        // to the extend confirmation.
                        if (args.durationInMinutes == 0) {
                            setupRootLocation(true)
                        } else {
                            parkViewModel.parkingSession()
                                .setDurationInMinutes(args.durationInMinutes)
                            parkViewModel.parkingSession().parkingSession = info
                            parkViewModel.parkingSession().zone = info.zone
                            setupRootLocation()
                            findNavController().navigateToDirections(
                                ParkingSessionFragmentDirections.actionParkingSessionFragmentToExtendConfirmationFragment(parkViewModel.parkingSession()),
                            )
                        }
                    } else if (args.action == 2) {
                        setupRootLocation()
                    }
                } else {
                    // Cancelled here, not only hidden as above, before falling back to the root.
                    parkingNotificationProvider.cancelNotification(args.id)
                    setupRootLocation()
                }
            }
        }
    }
}
