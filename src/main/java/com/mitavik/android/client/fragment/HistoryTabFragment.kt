/*
 * Shows a tab of past parking sessions, drawn from a paged list held by the shared park view
 * model, with swipe-to-refresh and an empty-state layout. onPause drops the adapter. onResume
 * rebuilds it and observes the paged list only when the adapter is null and history sessions
 * exist. Each emission records the last refresh time: non-empty lists go to showHistory, and empty
 * ones show the empty state. Pull-to-refresh rebuilds and re-observes the history while the
 * network is available, and otherwise only updates the status text. Tapping a session opens
 * reservation or session details, depending on its zone.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ActiveSessionHomeSelectTabHistoryEvent
import app.deeplink.OnDemandMapLinks
import app.parking.notifications.NetworkUtils
import com.mitavik.android.client.databinding.FragmentSessionTabBinding
import app.ui.helpers.attachSwipeRefreshScrollListener
import ui.viewholder.PastSessionViewHolder
import app.ui2.navigateToDeepLinkPoppingSafely
import app.ui2.navigateToDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.utils.MapItem
import adapter.HistoryItemAdapter
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.extensions.viewBinding

class HistoryTabFragment : AppBaseFragment(), PastSessionViewHolder.PastSessionListener {

    /**
     * Assigned in onCreateView; every other method reaches the views through it, so they need the
     * view to have been created.
     */
    var binding: FragmentSessionTabBinding by viewBinding()

    /**
     * Null means the list must be set up again: onPause clears it, and onResume only builds a new
     * adapter and observer while it is null.
     */
    private var historyItemAdapter: HistoryItemAdapter? = null

    /**
     * Lets the first empty emission after a rebuild pass without showing the empty state; onResume
     * sets it back to true on each rebuild.
     */
    private var initialLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prepares history before the view exists; onResume initializes it again whenever it
        // rebuilds the adapter.
        parkViewModel.initializeHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSessionTabBinding.inflate(inflater)

        binding.apply {
            val recyclerViewHistory = sessionRecycler
            val swipeRefreshHistory = sessionSwipeRefreshLayout

            // Ties the list's scrolling to the swipe refresh layout through a shared helper.
            recyclerViewHistory.attachSwipeRefreshScrollListener(swipeRefreshHistory)
        }

        // Fills the empty-state icon, texts and button once for each created view.
        setupEmptySessionLayout()

        return binding.root
    }

    override fun onPause() {
        // Clearing the adapter makes the next onResume rebuild the adapter and its observer.
        historyItemAdapter = null

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        analyticsLogger.logEvent(ActiveSessionHomeSelectTabHistoryEvent())

        if (historyItemAdapter == null) {
            // With no history sessions, the empty state is shown, pull-to-refresh is disabled, and
            // both the progress bar and the status text are hidden.
            if (parkViewModel.hasHistorySessions()) {
                initialLoad = true
                binding.sessionSwipeRefreshLayout.isEnabled = true

                val activity = this.activity
                activity?.let {
                    // Removes observers this fragment registered earlier, so the observer added
                    // below is the one that delivers lists.
                    parkViewModel.getHistoryPagedList().removeObservers(this)

                    parkViewModel.initializeHistory()

                    historyItemAdapter = HistoryItemAdapter(this)

                    // Observed with the fragment as lifecycle owner. For example, after a rebuild
                    // a first empty list only clears initialLoad, and a second empty list shows
                    // the empty state.
                    parkViewModel.getHistoryPagedList().observe(this) { pagedList ->
                        parkViewModel.setLastRefreshTime(System.currentTimeMillis())

                        if (pagedList == null || pagedList.isEmpty()) {
                            if (initialLoad) {
                                initialLoad = false
                            } else {
                                showEmptyState()
                            }
                        } else {
                            showHistory(pagedList)
                        }
                    }

                    val swipeRefresh = binding.sessionSwipeRefreshLayout
                    // The refresh behaviour is chosen from connectivity at the time of resuming.
                    val canRefresh = NetworkUtils.isNetworkAvailable(context)

                    if (canRefresh) {
                        setRefreshListener()
                    } else {
                        // While offline, the first pull only shows the no-connection text and
                        // calls setRefreshListener, which replaces this listener if the network
                        // has come back by then.
                        swipeRefresh.setOnRefreshListener {
                            binding.emptyText.setText(getString(R.string.network_error_no_connection))
                            setRefreshListener()
                            swipeRefresh.isRefreshing = false
                        }
                    }
                }

                // Adds a vertical divider between history rows.
                binding.sessionRecycler.addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        LinearLayoutManager.VERTICAL
                    )
                )

                // Shows either the no-connection text or the last-refresh text right after setup.
                setRefreshText()
            } else {
                showEmptyState()
                binding.sessionSwipeRefreshLayout.isEnabled = false
                binding.progressBar.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
            }
        }
    }

    /**
     * A session without a zone does nothing. Reservation zones open the reservation screen with a
     * map item built from the zone's first GPS point, and only when both coordinates are non-null.
     * Other zones store the session and open its detail screen.
     */
    override fun onViewSessionDetails(parkingSession: ActionInfo) {
        val zone = parkingSession.zone

        zone?.let {
            if (zone.isReservation) {
                val latitude = (zone.gpsPoints[0]).latitude
                val longitude = (zone.gpsPoints[0]).longitude

                if (latitude != null && longitude != null) {
                    parkViewModel.setMapItem(MapItem(latitude.toDouble(), longitude.toDouble(), parkingSession))
                    findNavController().navigateToDirections(
                        ParkingSessionFragmentDirections
                            .actionParkingSessionFragmentToReservationDetailScreenFragment()
                    )
                }
            } else {
                parkViewModel.setActionInfo(parkingSession)
                findNavController()
                    .navigateToDirections(
                        ParkingSessionFragmentDirections
                            .actionParkingSessionFragmentToParkingSessionDetailFragment(1, true)
                    )
            }
        }
    }

    /**
     * INVISIBLE keeps the progress bar's space in the layout, unlike GONE.
     */
    private fun hideEmptyState() {
        binding.stateLayout.root.visibility = View.GONE
        binding.progressBar.visibility = View.INVISIBLE
        binding.sessionRecycler.visibility = View.VISIBLE
    }

    private fun navigateToOnDemand() {
        // Opens the on-demand map deep link and asks for the current destination to be popped.
        navigateToDeepLinkPoppingSafely(
            deepLink = OnDemandMapLinks.onDemandMap(),
            popUpToCurrent = true
        )
    }

    /**
     * Installs the pull handler only if the network is available now; otherwise the current
     * listener stays. Each pull checks again: when online, it drops old observers, rebuilds
     * history and observes the new list, stopping the spinner on every emission. When offline, it
     * updates the text and stops the spinner at once.
     */
    private fun setRefreshListener() {
        val swipeRefresh = binding.sessionSwipeRefreshLayout

        val canRefresh = NetworkUtils.isNetworkAvailable(context)
        if (canRefresh) {
            swipeRefresh.setOnRefreshListener {
                val canLoadHistory = NetworkUtils.isNetworkAvailable(context)
                if (canLoadHistory) {
                    parkViewModel.getHistoryPagedList().removeObservers(this)

                    parkViewModel.rebuildHistory()

                    parkViewModel.getHistoryPagedList().observe(this) { pagedList ->
                        parkViewModel.setLastRefreshTime(System.currentTimeMillis())

                        // Unlike the observer in onResume, an empty list here shows the empty
                        // state at once, because initialLoad is not consulted.
                        if (pagedList == null || pagedList.isEmpty()) {
                            showEmptyState()
                        } else {
                            showHistory(pagedList)
                            // The refresh text is only updated when the new list has items.
                            setRefreshText()
                        }

                        swipeRefresh.isRefreshing = false
                    }
                } else {
                    setRefreshText()
                    swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Sets the icon, its content description, the texts and the button action of the empty-state
     * layout; the button leads to the on-demand map.
     */
    private fun setupEmptySessionLayout() {
        binding.stateLayout.apply {
            iconImage.let {
                it.setImageDrawable(ResourcesCompat.getDrawable(it.context.resources, R.drawable.il_location, null))
                it.contentDescription = resources.getString(R.string.il_location_content_description)
            }

            actionButton.text = resources.getString(R.string.active_session_button)

            subtitleText.text = resources.getString(R.string.no_history_subtitle)
            titleText.text = resources.getString(R.string.no_history_title)

            actionButton.setOnClickListener { navigateToOnDemand() }
        }
    }

    /**
     * Counterpart of hideEmptyState: shows the empty-state layout and hides both the list and the
     * progress bar.
     */
    private fun showEmptyState() {
        binding.stateLayout.root.visibility = View.VISIBLE
        binding.progressBar.visibility = View.INVISIBLE
        binding.sessionRecycler.visibility = View.INVISIBLE
    }

    /**
     * Shows a paged list of history items
     *
     * @param pagedList the list of past parking sessions
     */
    private fun showHistory(pagedList: PagedList<ActionInfo>) {
        // The layout manager is set once and kept; the adapter is set again only when it was
        // rebuilt, and later lists only go through submitList.
        if (binding.sessionRecycler.layoutManager == null) {
            binding.sessionRecycler.layoutManager = LinearLayoutManager(activity)
        }

        if (binding.sessionRecycler.adapter != historyItemAdapter) {
            binding.sessionRecycler.adapter = historyItemAdapter
        }

        // While the adapter is null, this call is skipped, but the empty state is still hidden.
        historyItemAdapter?.submitList(pagedList)

        hideEmptyState()
    }

    /**
     * Sets information about the last refresh on the empty view text
     */
    fun setRefreshText() {
        // Without network, the text always reads no connection. Otherwise a relative time is shown
        // at second resolution only when a refresh time above 0 was recorded; for example, 30000
        // ms before now gives something like "30 seconds ago". With no recorded time, the text is
        // left unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            binding.emptyText.setText(getString(R.string.network_error_no_connection))
        } else {
            if (parkViewModel.lastRefreshTime() > 0L) {
                val emptyText: String = String.format(
                    getString(R.string.last_refresh_time),
                    DateUtils.getRelativeTimeSpanString(
                        parkViewModel.lastRefreshTime(),
                        System.currentTimeMillis(),
                        DateUtils.SECOND_IN_MILLIS
                    )
                )

                binding.emptyText.setText(emptyText)
            }
        }
    }
}
