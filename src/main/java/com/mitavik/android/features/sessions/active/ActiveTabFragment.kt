/*
 * Lists the user's active parking and reservation sessions in a pull-to-refresh list, and turns
 * card taps into navigation, dialogs and view-model actions. Lifecycle and card callbacks dispatch
 * ActiveSessionsAction values to ActiveSessionsViewModel. Its sessionsState flow feeds
 * renderState, which handles the list, empty state and badge. Its effects flow feeds renderEffect,
 * which handles duration pickers, toasts, the progress bar and reservation navigation. Before each
 * navigation that needs data, the session, map item or extension request is stored on
 * parkViewModel first. Stopping a session goes through a confirmation dialog whose
 * StopSessionCallback dispatches back into this fragment's view model.
 */
package com.mitavik.android.features.sessions.active

import analytics.braze.events.BrazeEvent
import screenevents.ActiveSessionsScreenViewEvent
import app.analytics.events.ActiveSessionHomeSelectTabActiveEvent
import app.analytics.events.SessionCardAddPromoCodeEvent
import app.analytics.events.SessionCardConfirmExtendEvent
import app.analytics.events.SessionCardFindMyCarEvent
import app.callbacks.DurationOptionsListener
import app.callbacks.PromotionCodesCallback
import app.deeplink.OnDemandMapLinks
import app.dialog.alert.AlertDialogFragment2
import app.dialog.alert.AlertDialogStrings
import app.loading.LoadingViewModel
import app.parking.notifications.NetworkUtils
import app.qrcode.QrCodeState
import app.qrcode.QrCodeStyle
import com.mitavik.android.client.databinding.RecyclerRefreshBinding
import app.ui.helpers.attachSwipeRefreshScrollListener
import app.ui2.navigateToDeepLinkPoppingSafely
import app.ui2.navigateToDirections
import app.ui2.navigateToDirectionsWithExtrasSafely
import app.zonedetails.DurationBottomSheet
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.client.fragment.ParkingSessionFragmentDirections
import com.mitavik.android.client.utils.MapItem
import com.mitavik.android.features.sessions.views.QRCodeView
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.viewmodel.ViewModelFactory
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.PersistentNotificationController
import takeover.TicketTakeoverRepoFactory

/**
 * When the system recreates the fragment it uses the no-argument constructor, so the permit flag
 * starts as false and only the value restored in onCreate brings back the earlier setting.
 */
class ActiveTabFragment(isVehicleDetailPermitEnabled: Boolean = false) : AppBaseFragment(),
    ActiveSessionViewHolder.SessionActionListener,
    ReservationSessionViewHolder.ReservationSessionListener,
    PromotionCodesCallback,
    DurationBottomSheet.OnTimeChosenListener {

    /**
     * Remembered by onEnterPromo so the asynchronous onSuccess promotion callback knows which
     * session the promotions belong to; null until a promo entry is tapped.
     */
    private var parkingSession: ActionInfo? = null
    lateinit var binding: RecyclerRefreshBinding
    /**
     * Kept so onPause can dismiss the duration sheet opened by renderEffect.
     */
    private var zoneDetailBottomDialogFragment: DurationBottomSheet? = null
    /**
     * Activity-scoped, so the LoadingViewModel instance is shared by fragments in the same
     * activity; here it is only used to post the badge count.
     */
    private val globalEvents: Lazy<LoadingViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Mutable copy of the constructor flag so onCreate can overwrite it from saved state before
     * the lazy adapter reads it.
     */
    private var isVehicleDetailPermitEnabled = isVehicleDetailPermitEnabled

    /**
     * The adapter is built on first use, after the permit flag has been restored from saved state,
     * so the flag is fixed for the life of this fragment instance.
     */
    private val activeItemAdapter by lazy { ActiveSessionsAdapter(this, this, isVehicleDetailPermitEnabled) }

    /**
     * Scoped to this fragment; the factory passes the fragment arguments into the saved-state
     * handle, and each dependency is built from requireContext() when the delegate is first read.
     */
    internal val activeSessionsViewModel: ActiveSessionsViewModel by viewModels {
        ViewModelFactory(this, arguments) { handle, dispatcher ->
            ActiveSessionsViewModel(
                ticketTakeoverRepo = TicketTakeoverRepoFactory.create(requireContext()),
                mitaVikRepo = MitaVikRepo(requireContext()),
                persistentNotificationController = PersistentNotificationController(
                    context = requireContext(), configBehavior = ConfigBehavior,
                    sharedPrefs = requireContext().UserSharedPrefs
                ),
                analyticsLogger = analyticsLogger,
                stateHandle = handle,
                dispatcher = dispatcher,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated first touches activeItemAdapter, otherwise the adapter
        // would be built with the default flag.
        savedInstanceState?.let {
            isVehicleDetailPermitEnabled = it.getBoolean("isVehicleDetailPermitEnabled", isVehicleDetailPermitEnabled)
        }

        // launchWhenStarted pauses collection while the fragment is stopped; binding already
        // exists by then because onCreateView runs before onStart, so renderState can touch views.
        lifecycleScope.launchWhenStarted {
            activeSessionsViewModel.sessionsState.collect { state ->
                launch(Dispatchers.Main) { renderState(state) }
            }
        }

        // Effects are collected the same way; each one is rendered in its own coroutine on the
        // main dispatcher.
        lifecycleScope.launchWhenStarted {
            activeSessionsViewModel.effects.collect { effect ->
                launch(Dispatchers.Main) { renderEffect(effect) }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreate reads back.
        outState.putBoolean("isVehicleDetailPermitEnabled", isVehicleDetailPermitEnabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerRefreshBinding.inflate(inflater)
        setupEmptySessionLayout()
        // Logged on every view creation, so returning from the back stack logs the screen view
        // again.
        analyticsLogger.logProduct(ActiveSessionsScreenViewEvent())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.activeRecycler.layoutManager = LinearLayoutManager(requireActivity())
        binding.activeRecycler.adapter = activeItemAdapter
        binding.activeRecycler.attachSwipeRefreshScrollListener(binding.activeSessionSwipeRefreshLayout)

        // Pull-to-refresh dispatches the same action as onStart; the spinner is cleared by
        // renderState on success or by the FetchingSessionsFailed effect.
        binding.activeSessionSwipeRefreshLayout.setOnRefreshListener {
            activeSessionsViewModel.dispatch(ActiveSessionsAction.RefreshSessions)
        }
    }

    override fun onDestroyView() {
        // Recycles the cards, which stops their timers; onViewCreated sets the adapter again.
        binding.activeRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes every time the fragment becomes visible, so the list is current after
        // returning from detail or extension screens.
        activeSessionsViewModel.dispatch(ActiveSessionsAction.RefreshSessions)
    }

    override fun onResume() {
        super.onResume()

        analyticsLogger.logProduct(ActiveSessionHomeSelectTabActiveEvent())
    }

    override fun onError() {
    }

    override fun onPause() {
        super.onPause()

        // A new sheet is built on the next extend effect, so dropping this one loses nothing.
        zoneDetailBottomDialogFragment?.dismiss()
    }

    override fun onCancelSession(parkingSession: ActionInfo) {
        // Cancelling uses the same detail screen as viewing details.
        onViewSessionDetails(parkingSession)
    }

    /**
     * Confirms before stopping; the dialog cannot be dismissed by back or outside taps, so only
     * its two buttons close it, and only the positive one stops the session through
     * StopSessionCallback.
     */
    override fun onStopSession(parkingSession: ActionInfo) {
        val strings = AlertDialogStrings(
            titleString = resources.getString(R.string.on_stop_success_dialog_title),
            messageString = resources.getString(R.string.on_stop_success_dialog_message),
            positiveString = resources.getString(R.string.on_stop_success_dialog_positive_button_text),
            negativeString = resources.getString(android.R.string.cancel),
            isHorizontal = true
        )

        val dialog = AlertDialogFragment2.newInstance(strings).apply {
            isCancelable = false
            setCallbacks(
                StopSessionCallback(
                    dialog = this,
                    fragment = this@ActiveTabFragment,
                    parkingSession = parkingSession
                )
            )
        }
        // Requires the host activity to be an AppCompatActivity.
        dialog.show((activity as AppCompatActivity).supportFragmentManager, "StopSessionAlertDialog")
    }

    /**
     * Zones whose type matches "Reservation" in any case go to the reservation detail screen
     * through a map item built from the first GPS point; that step expects at least one point and
     * skips navigation if either coordinate is null. Other zones go to the parking session detail
     * screen. A session without a zone does nothing.
     */
    override fun onViewSessionDetails(parkingSession: ActionInfo) {
        val zone = parkingSession.zone
        if (zone != null) {
            if (zone.type.equals("Reservation", ignoreCase = true)) {
                val latitude =
                    zone.gpsPoints[0].latitude?.toFloat()
                val longitude =
                    zone.gpsPoints[0].longitude?.toFloat()
                if (latitude != null && longitude != null) {
                    parkViewModel.setMapItem(
                        MapItem(
                            latitude.toDouble(),
                            longitude.toDouble(),
                            parkingSession
                        ))
                    findNavController()
                        .navigateToDirections(
                            ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationDetailScreenFragment()
                        )
                }
            } else {
                parkViewModel.setActionInfo(parkingSession)
                findNavController().navigateToDirections(
                    ParkingSessionFragmentDirections.actionParkingSessionFragmentToParkingSessionDetailFragment(1, false)
                )
            }
        }
    }

    /**
     * Answer to loadZonePromotions started in onEnterPromo. The promos argument is not read; the
     * target depends on the remembered session. Example: an empty appliedDiscounts list with
     * canStop false opens add-promotion; with canStop true, or with any discount applied, the
     * promotion list opens. If priceDetail or appliedDiscounts is null, nothing happens.
     */
    override fun onSuccess(promos: ArrayList<PromotionCode>) {
        binding.progressBar.visibility = View.INVISIBLE
        parkingSession?.let { session ->
            session.priceDetail?.appliedDiscounts?.let {
                if (it.isEmpty() && !session.canStop) {
                    analyticsLogger.logProductWithParams(
                        SessionCardAddPromoCodeEvent()
                    )
                    findNavController().navigateToDirections(
                        NavigationDirections.actionGlobalAddPromotion(session.id)
                    )
                } else {
                    findNavController().navigateToDirections(
                        ParkingSessionFragmentDirections.actionParkingSessionFragmentToListPromotions(session.id)
                    )
                }
            }
        }
    }

    /**
     * The zone must carry an internalZoneCode, which is force-unwrapped; a session with no zone
     * loads nothing and onSuccess never runs for it.
     */
    override fun onEnterPromo(parkingSession: ActionInfo) {
        this.parkingSession = parkingSession
        parkingSession.zone?.let { zone ->
            parkViewModel.loadZonePromotions(zone.internalZoneCode!!, this)
        }
    }

    override fun onFindMyCar(parkingSession: ActionInfo) {
        analyticsLogger.logProductWithParams(SessionCardFindMyCarEvent(internalZoneCode = parkingSession.internalZoneCode))
        BrazeEvent.FindMyCarTapped.logEvent(requireContext())
        // Stored car locations are keyed by the session's masterId.
        val carLocation = parkViewModel.getSecondaryStorage().getStringByKey("${parkingSession.masterId}")
        // A non-empty stored value is used as the query text; otherwise the zone's first GPS point
        // is used, e.g. 40.1 and -74.2 give "geo:0,0?q=40.1,-74.2&mode=w". That fallback requires
        // a non-null zone.
        val uri: Uri = if (carLocation != "") {
            Uri.parse(
                "geo:0,0?q=" +
                        carLocation +
                        "&mode=w"
            )
        } else {
            Uri.parse("geo:0,0?q=${parkingSession.zone!!.gpsPoints[0].latitude},${parkingSession.zone!!.gpsPoints[0].longitude}&mode=w")
        }
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = context?.packageManager
        if (packageManager != null) {
            // MATCH_DEFAULT_ONLY checks whether an app can open the geo URI before starting it.
            val resolveInfo = packageManager.queryIntentActivities(
                mapIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (resolveInfo.isNotEmpty()) {
                context?.startActivity(mapIntent)
            } else {
                // Without a geo handler, opens a Google Maps web URL with walking directions to
                // the zone's first GPS point. The stored car location is not used here, and a null
                // zone or a detached fragment does nothing.
                parkingSession.zone?.let {
                    val locationLatitude = it.gpsPoints[0].latitude
                    val locationLongitude = it.gpsPoints[0].longitude
                    val directionsUri = Uri.parse(
                        "http://maps.google.com/maps?daddr=$locationLatitude,$locationLongitude&travelmode=walking"
                    )
                    val directionsIntent = Intent(Intent.ACTION_VIEW, directionsUri)
                    context?.startActivity(directionsIntent)
                }
            }
        }
    }

    /**
     * Called by DurationBottomSheet for a custom duration. Minutes are narrowed with toInt before
     * being stored. The picker flag is ignored, and the path leads to the extension confirmation.
     */
    override fun timeChosen(minutes: Long, isDurationPickerSelected: Boolean) {
        parkViewModel.getExtensionRequest().setDurationInMinutes(minutes.toInt())
        navigateToExtendParkingSessions()
    }

    /**
     * Preset choice from the same sheet; the preset name is ignored and the flow is the same as
     * timeChosen.
     */
    override fun predefinedChosen(
        name: String,
        minutes: Long,
        isDurationPickerSelected: Boolean
    ) {
        parkViewModel.getExtensionRequest().setDurationInMinutes(minutes.toInt())
        navigateToExtendParkingSessions()
    }

    /**
     * Fills the session part of the extension request now. The view model answers with an
     * ExtendSessionWithTimeAndOptions effect, and renderEffect adds the zone and duration before
     * navigating.
     */
    override fun onExtendSession(parkingSession: ActionInfo) {
        parkViewModel.getExtensionRequest().apply {
            this.parkingSession = parkingSession
            internalZoneCode = parkingSession.internalZoneCode
        }
        activeSessionsViewModel.dispatch(ActiveSessionsAction.PreloadExtendFragmentData(parkingSession))
    }

    override fun onReservationViewSessionDetails(parkingSession: ActionInfo) {
        // The result arrives as a FetchedBookableReservationZone effect handled in renderEffect.
        activeSessionsViewModel.dispatch(ActiveSessionsAction.PreloadBookReservationZone(parkingSession))
    }

    override fun onCountDownTimerFinished(sessionId: Int) {
        // Card timers can report after the fragment is detached; those expiries are ignored rather
        // than dispatched.
        if (!isAdded) {
            return
        }

        activeSessionsViewModel.dispatch(ActiveSessionsAction.RemoveParkingSession(sessionId))
    }
    
    private fun navigateToOnDemand() {
        navigateToDeepLinkPoppingSafely(deepLink = OnDemandMapLinks.onDemandMap(), popUpToCurrent = true)
    }

    /**
     * Called from onCreateView, so the empty-state texts and the button that opens the on-demand
     * map are set up once per view.
     */
    private fun setupEmptySessionLayout() {
        binding.emptyState.iconImage.apply {
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.illo_green_no_drivers_available,
                    null
                )
            )
            contentDescription = resources.getString(R.string.close_detail_drawer_content_description)
        }
        binding.emptyState.actionButton.text = resources.getString(R.string.quick_card_parking_session_tab_sessions_find_parking_button)
        binding.emptyState.subtitleText.text = resources.getString(R.string.quick_card_parking_session_tab_sessions_find_parking_explanation)
        binding.emptyState.titleText.text = resources.getString(R.string.quick_card_parking_session_tab_sessions_empty_sessions_title)

        binding.emptyState.actionButton.setOnClickListener {
            navigateToOnDemand()
        }
    }

    private fun navigateToExtendParkingSessions() {
        // The analytics event is logged only when a zone code was stored by onExtendSession.
        parkViewModel.getExtensionRequest().internalZoneCode?.let { zoneCode ->
            analyticsLogger.logProductWithParams(SessionCardConfirmExtendEvent(internalZoneCode = zoneCode))
        }

        // The whole extension request is passed as the navigation argument, so session, zone and
        // duration must already be set on it.
        findNavController().navigateToDirections(
            ParkingSessionFragmentDirections.actionParkingSessionFragmentToExtendConfirmationFragment(
                parkViewModel.getExtensionRequest()
            )
        )
    }

    /**
     * Does nothing until parkViewModel reports a positive timestamp. The time is shown relative to
     * now, e.g. 90 seconds earlier renders as "1 minute ago", inside the last-refresh string
     * resource.
     */
    fun setRefreshText() {
        if (parkViewModel.getSessionTimestamp() > 0) {
            val lastRefreshed = String.format(
                getString(R.string.parking_session_sessions_empty_last_refresh),
                DateUtils.getRelativeTimeSpanString(
                    parkViewModel.getSessionTimestamp(),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS
                )
            )

            binding.emptyText.text = lastRefreshed
        }
    }

    /**
     * Only QrCodeState.QRCode permits expand, and only when all five sub-views exist. Each view is
     * paired with a transition name, and the expanded screen's views need matching names for the
     * shared-element animation.
     */
    override fun onQRCodeClick(qrCodeView: QRCodeView, permit: QrCodeState) {
        if (permit is QrCodeState.QRCode) {
            val qrCodeRootContainer = qrCodeView.getRootContainer()
            val qrCodeContainer = qrCodeView.getBoxContainer()
            val qrCodeLotColorView = qrCodeView.getLotColorView()
            val qrCodeImageView = qrCodeView.getQRCodeView()
            val qrCodeValueView = qrCodeView.getQRCodeValueView()
            if (
                qrCodeRootContainer != null
                && qrCodeContainer != null
                && qrCodeLotColorView != null
                && qrCodeImageView != null
                && qrCodeValueView != null
            ) {
                val extras = FragmentNavigatorExtras(
                    qrCodeView to "qr_code_view",
                    qrCodeRootContainer to "qr_code_root_container",
                    qrCodeContainer to "qr_code_container",
                    qrCodeLotColorView to "lot_color",
                    qrCodeImageView to "reservation_zone_qrcode",
                    qrCodeValueView to "qrCode_value"
                )
                val direction = ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationQRCodeExpandedFragment().apply {
                    // Later styles of the same kind overwrite earlier ones, since each assignment
                    // replaces the previous value.
                    permit.style.forEach { style ->
                        when (style) {
                            is QrCodeStyle.TrafficHex -> {
                                try {
                                    lotColorHex = style.value
                                } catch (e: Exception) {
                                    // The lot color stays unset when it can't be applied.
                                }
                            }
                            is QrCodeStyle.TrafficName -> {
                                lotName = style.value.trim()
                            }
                        }
                    }
                    qrCode = permit.number
                }
                findNavController().navigateToDirectionsWithExtrasSafely(direction, extras)
            }
        }
    }

    /**
     * Effects are one-off results of dispatched actions, not persistent screen state.
     */
    private fun renderEffect(effect: ActiveSessionsState) {
        when (effect) {
            is ActiveSessionsState.ExtendSessionWithTimeAndOptions -> {
                val request = parkViewModel.getExtensionRequest()
                // The zone is stored even when no options come back, in which case no picker
                // opens.
                request.zone = effect.zone
                // Exactly one option skips the sheet and opens the picker for it directly. Two or
                // more options open DurationBottomSheet, whose choices come back through
                // timeChosen or predefinedChosen.
                if (effect.options.size == 1) {
                    (activity as AppCompatActivity?)?.let { host ->
                        showDurationPicker(host, effect.zone.parkInfo, effect.options.first(), object : DurationOptionsListener {
                            override fun onOptionSelected(option: DurationOptionsSelection, minutes: Int) {
                                parkViewModel.getExtensionRequest().setDurationInMinutes(minutes)
                                parkViewModel.getExtensionRequest().durationOptionSelection = option
                                navigateToExtendParkingSessions()
                            }
                        })
                    }
                } else if (effect.options.isNotEmpty()) {
                    zoneDetailBottomDialogFragment =
                        DurationBottomSheet(this, effect.options, effect.zone.parkInfo)
                    activity?.supportFragmentManager?.run {
                        zoneDetailBottomDialogFragment?.show(this, "zone bottom")
                    }
                }
            }
            is ActiveSessionsState.DisplayError -> {
                // Shown only while attached to a context.
                context?.let { Toast.makeText(it, effect.message, Toast.LENGTH_LONG).show() }
            }
            is ActiveSessionsState.FetchingSessionsFailed -> {
                // The empty text is replaced only when the network is down; other failures keep
                // the last-refresh text.
                binding.activeSessionSwipeRefreshLayout.isRefreshing = false
                if (context != null && !NetworkUtils.isNetworkAvailable(requireContext())) {
                    binding.emptyText.text = getString(R.string.parking_session_sessions_empty_no_network)
                }
            }
            is ActiveSessionsState.Loading -> {
                if (effect.isLoading) {
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.progressBar.visibility = View.INVISIBLE
                }
            }
            is ActiveSessionsState.FetchedBookableReservationZone -> {
                // Only the first returned zone and its first GPS point are used; with no zones or
                // a null coordinate, nothing happens.
                if (effect.zones.isNotEmpty()) {
                    val zone = effect.zones[0]
                    val latitude =
                        zone.gpsPoints[0].latitude?.toFloat()
                    val longitude =
                        zone.gpsPoints[0].longitude?.toFloat()
                    if (latitude != null && longitude != null) {
                        parkViewModel.setMapItem(
                            MapItem(
                                latitude.toDouble(),
                                longitude.toDouble(),
                                zone,
                                effect.parkingSession,
                                false
                            ))
                        findNavController()
                            .navigateToDirections(
                                ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationDetailScreenFragment()
                            )
                    }
                }
            }
        }
    }

    /**
     * Milliseconds until the session's stop time, negative once it has passed. Example: a stop at
     * 10:30 checked at 10:00 gives 1,800,000.
     */
    internal fun getRemainingTimeInMilis(info: ActionInfo) =
        info.stopDateUtc.toInstant().toEpochMilli() - ZonedDateTime.now().toInstant().toEpochMilli()

    /**
     * NoSessionsState hides the swipe layout and the refresh text; only hideEmptyState makes them
     * visible again, so a later non-empty CurrentSessionState restores them.
     */
    private fun renderState(state: SessionsState) {
        when (state) {
            is SessionsState.CurrentSessionState -> {
                binding.activeSessionSwipeRefreshLayout.isEnabled = true
                binding.emptyText.visibility = View.VISIBLE
                binding.activeSessionSwipeRefreshLayout.isRefreshing = false
                // Runs on every CurrentSessionState emission, before setRefreshText reads the
                // session timestamp.
                parkViewModel.recordSessionStart()
                setRefreshText()
                if (!state.currentSessions.isNullOrEmpty()) {
                    // Incremented on every non-empty emission, including each refresh, not once
                    // per new session.
                    parkViewModel.getSecondaryStorage().incrementActiveSessions()
                    activeItemAdapter.updateActions(state.currentSessions)

                    setBadgeCount(state.currentSessions.size)
                    // A full rebind after the list swap, since no item-level change is reported.
                    activeItemAdapter.notifyDataSetChanged()
                    // Keeps up to 15 off-screen cards cached so scrolling back to them does not
                    // rebind.
                    binding.activeRecycler.setItemViewCacheSize(15)

                    hideEmptyState()
                } else {
                    showEmptyState()
                }
            }
            SessionsState.NoSessionsState -> {
                showEmptyState()
                binding.progressBar.visibility = View.GONE
                binding.activeSessionSwipeRefreshLayout.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
            }
        }
    }

    private fun setBadgeCount(count: Int) {
        // postValue hands the value to the main thread; if several are posted before delivery,
        // only the last count is seen.
        globalEvents.value.getProgress().postValue(count)
    }

    private fun showEmptyState() {
        binding.emptyState.root.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the list's layout space while the empty state shows.
        binding.activeRecycler.visibility = View.INVISIBLE
        binding.activeSessionSwipeRefreshLayout.isEnabled = true
        // Clears the badge whenever the empty state appears.
        setBadgeCount(0)
    }

    private fun hideEmptyState() {
        binding.emptyState.root.visibility = View.GONE
        binding.activeRecycler.visibility = View.VISIBLE
        // Reverses the visibility changes made by NoSessionsState.
        binding.activeSessionSwipeRefreshLayout.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
        binding.activeSessionSwipeRefreshLayout.isEnabled = true
    }
}
