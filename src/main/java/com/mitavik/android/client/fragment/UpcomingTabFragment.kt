/*
 * Shows the signed-in user's upcoming parking actions in a swipe-to-refresh list, or an
 * empty-state panel that leads to booking a space. The activity-scoped ParkViewModel and adapter
 * are set up in onCreate and the binding in onCreateView; each onResume then requests sessions
 * through the view model or, for a signed-out user, shows the empty state with refresh disabled. A
 * successful response is reduced to upcoming actions and handed to onUpcomingSessionEvent, which
 * chooses between list and empty state. Tapping a row queries the reservation zone for that
 * session's time window and, when coordinates exist, stores a MapItem and opens reservation
 * details.
 */
package com.mitavik.android.client.fragment

import app.adapters.UpcomingItemAdapter
import app.analytics.events.ActiveSessionHomeSelectTabActiveEvent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.databinding.FragmentSessionTabBinding
import app.callbacks.ParkingSessionCallback
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.utils.MapItem
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.ondemand.legacy.api.getUpcomingParkingActions
import app.ui.helpers.attachSwipeRefreshScrollListener
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ReservationZone
import io.mitavik.ui.fragment.BaseScreenFragment
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import java.util.Locale
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsPoppingSafely
import app.parking.notifications.NetworkUtils
import org.greenrobot.eventbus.EventBus
import params.SearchParamsHolder
import ui.viewholder.SessionListAdapter

class UpcomingTabFragment : BaseScreenFragment(), SessionListAdapter.SessionItemListener {

    var binding: FragmentSessionTabBinding by viewBinding()

    /**
     * Obtained with ViewModelProvider(activity), so this instance is shared with the host activity
     * and its other fragments.
     */
    lateinit var parkViewModel: ParkViewModel

    private lateinit var upcomingItemAdapter: UpcomingItemAdapter
    /**
     * Set only in onViewSessionDetails; as lateinit, reading either one before a row is tapped
     * throws.
     */
    private lateinit var endDateTime: String
    private lateinit var startDateTime: String
    /**
     * Last list received by onUpcomingSessionEvent; starts as an empty list, not null.
     */
    private var allUpcoming: List<ActionInfo>? = listOf()
    /**
     * Row most recently tapped, kept even if the zone lookup in onViewSessionDetails returns
     * early.
     */
    private var parkingSession: ActionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // Both lateinit fields are assigned only when a host activity is present.
        if (activity != null) {
            parkViewModel = ViewModelProvider(activity).get(ParkViewModel::class.java)
            upcomingItemAdapter = UpcomingItemAdapter(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentSessionTabBinding.inflate(inflater)

        binding.sessionRecycler.attachSwipeRefreshScrollListener(binding.sessionSwipeRefreshLayout)

        // Filled in up front so the panel already has its text and button handler before either
        // state is chosen.
        setupEmptySessionLayout()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        analyticsLogger.logEvent(ActiveSessionHomeSelectTabActiveEvent())
        // Sessions are reloaded on every resume, not only the first, so returning to the tab
        // refreshes the list.
        if (parkViewModel.isLoggedIn()) {
            requestUpcomingSessions()
            binding.sessionSwipeRefreshLayout.isEnabled = true
            binding.sessionSwipeRefreshLayout.setOnRefreshListener { requestUpcomingSessions() }
        } else {
            // Signed-out users get the booking prompt; the progress bar and status text are hidden
            // because no request is made.
            showEmptyState()
            binding.sessionSwipeRefreshLayout.isEnabled = false
            binding.progressBar.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
        }
    }

    private fun navigateToReservations() {
        // Coordinates come from the saved search parameters; when none are saved, the safe calls
        // make each string template produce the text "null".
        val searchParams = SearchParamsHolder.getParams(requireActivity())
        val action = NavigationDirections.actionGlobalReserve(
            "${searchParams?.get("latitude")}",
            "${searchParams?.get("longitude")}",
        )
        navigateToDirectionsPoppingSafely(action, true)
    }

    private fun requestUpcomingSessions() {
        // The callbacks below touch the binding and resources, so no request is started while the
        // fragment is detached.
        if (!isAdded) {
            return
        }
        val callback: ParkingSessionCallback = object : ParkingSessionCallback {
            override fun onParkingSessionSuccess(response: ParkingSessionResponse?) {
                // The response can arrive after the fragment is removed, and the binding must not
                // be touched then.
                if (!isAdded) {
                    return
                }
                binding.sessionSwipeRefreshLayout.isRefreshing = false
                // Called before setRefreshText, which formats parkViewModel.getSessionTimestamp()
                // into the last-updated label.
                parkViewModel.recordSessionStart()
                setRefreshText()

                // A null response counts as no upcoming actions, so the empty state replaces any
                // list shown before.
                val upcoming = if (response != null) {
                    response.getUpcomingParkingActions()
                } else {
                    emptyList()
                }
                // Wrapping the list as SessionsState lets onUpcomingSessionEvent stay the one
                // place that switches between list and empty state.
                onUpcomingSessionEvent(ParkViewModel.SessionsState(upcoming))
            }

            override fun onParkingSessionError(errorMessage: String) {
                if (!isAdded) {
                    return
                }
                binding.sessionSwipeRefreshLayout.isRefreshing = false
                val ctx = context
                // Only an offline device changes the text; other errors just stop the refresh
                // spinner and leave the screen as it was.
                if (ctx != null && !NetworkUtils.isNetworkAvailable(ctx)) {
                    binding.emptyText.text = getString(R.string.active_session_offline)
                }
            }
        }

        val path = getString(R.string.active_session_parking_session_path)
        parkViewModel.getActiveSessions(callback, path)
    }

    private fun setupEmptySessionLayout() {
        binding.stateLayout.apply {
            iconImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    iconImage.context.resources,
                    R.drawable.ic_emptystate_active_parking_sessions,
                    null,
                ),
            )
            iconImage.contentDescription = resources.getString(R.string.empty_session_text_label)
            actionButton.text = resources.getString(R.string.book_a_parking_space)
            subtitleText.text = resources.getString(R.string.empty_session_reservations_sub_text)
            titleText.text = resources.getString(R.string.empty_session_text)
            actionButton.setOnClickListener { navigateToReservations() }
        }
    }


    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun hideEmptyState() {
        binding.stateLayout.root.visibility = View.GONE
        binding.sessionRecycler.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        setupEmptySessionLayout()
        binding.stateLayout.root.visibility = View.VISIBLE
        // INVISIBLE keeps the recycler laid out, unlike the GONE used for the panel in
        // hideEmptyState.
        binding.sessionRecycler.visibility = View.INVISIBLE
    }

    fun onUpcomingSessionEvent(event: ParkViewModel.SessionsState) {
        // The spinner is hidden for every result, empty or not.
        binding.progressBar.visibility = View.INVISIBLE
        allUpcoming = event.getSessions()
        // isNullOrEmpty covers both a null list and an empty one; either leads to the empty state.
        if (!allUpcoming.isNullOrEmpty()) {
            upcomingItemAdapter.setSessions(event.getSessions())
            // Add the divider only once, this runs again on every refresh
            if (binding.sessionRecycler.itemDecorationCount == 0) {
                binding.sessionRecycler.addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        DividerItemDecoration.VERTICAL,
                    ),
                )
            }
            // Layout manager and adapter are reassigned on each refresh, while the same adapter
            // instance is reused with its new sessions.
            binding.sessionRecycler.layoutManager = LinearLayoutManager(activity)
            binding.sessionRecycler.adapter = upcomingItemAdapter

            hideEmptyState()
        } else {
            showEmptyState()
        }
    }

    override fun onViewSessionDetails(parkingSession: ActionInfo) {
        binding.progressBar.visibility = View.VISIBLE
        this.parkingSession = parkingSession
        // A row is looked up only when it has both a zone and an internal zone code; if either is
        // missing, the tap ends here.
        val zone = parkingSession.zone ?: return
        val zoneIntCode = zone.internalZoneCode ?: return
        // hh with a gives 12-hour time in Locale.US, so 14:30 is written as 02:30 PM after the
        // year-month-day part.
        val format = "yyyy-MM-dd hh:mm a"
        val formatterEnd = DateFormatter.formatterFor(format, Locale.US)
        // Both ends of the session window use the same format and are sent with the zone code to
        // the reservation-zone query.
        startDateTime = formatterEnd.format(parkingSession.getStartDateLocal())
        endDateTime = formatterEnd.format(parkingSession.stopDateLocal)
        parkViewModel.getBookReservationZone(zoneIntCode,
            startDateTime,
            endDateTime,
            object : ParkingSessionRepo.ReservationZoneQueryCallback {
                override fun onSuccess(zones: ArrayList<ReservationZone>) {
                    if (!isAdded) {
                        return
                    }

                    binding.progressBar.visibility = View.INVISIBLE
                    // Only the first returned zone and its first GPS point are used; an empty
                    // result leaves the screen as it is.
                    if (zones.size > 0) {
                        val zone = zones[0]
                        val lat = zone.gpsPoints[0].latitude
                        val lng = zone.gpsPoints[0].longitude
                        // Latitude and longitude may be null, and the MapItem needs both converted
                        // to Double.
                        if (lat != null && lng != null) {
                            // The item is stored on the shared view model before navigating,
                            // carrying the zone, tapped session and coordinates without navigation
                            // arguments.
                            parkViewModel.setMapItem(MapItem(lat.toDouble(),
                                lng.toDouble(),
                                zone,
                                parkingSession,
                                false))
                            findNavController().navigateToDirections(ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationDetailScreenFragment())
                        }
                    }
                }

                override fun onError(errorMessage: String) {
                    if (!isAdded) {
                        return
                    }
                    binding.progressBar.visibility = View.INVISIBLE
                    // Errors appear as a long toast showing the message text from the callback.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun setRefreshText() {
        // A timestamp of zero or less leaves the label text unchanged.
        if (parkViewModel.getSessionTimestamp() > 0) {
            // The span is measured against now with second resolution, so a fetch 90 seconds ago
            // reads as "1 minute ago" in an English locale, inserted into the last_updated format.
            binding.emptyText.text = String.format(getString(R.string.last_updated),
                DateUtils.getRelativeTimeSpanString(parkViewModel.getSessionTimestamp(),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS))
        }
    }
}
