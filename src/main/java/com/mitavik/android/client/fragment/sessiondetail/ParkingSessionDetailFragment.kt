/*
 * Shows the detail screen for one parking session, taken from parkViewModel's action info, in
 * active or historical mode depending on the navigation argument. onViewCreated reads the session,
 * binds the toolbar and the ticket-takeover effects, then loads billing methods in a coroutine and
 * passes them to setupFields. setupFields picks the gated, QR-code, ticket-takeover or plain
 * countdown layout. Three timers keep the shown time live: a CountDownTimer for remaining time, a
 * java.util.Timer for elapsed time in gated zones, and a repeating 4-second CountDownTimer that
 * refreshes the QR code. Stopping goes through a confirm dialog and
 * parkViewModel.stopParkingSession, then pops the back stack, and most async callbacks check
 * isAdded before touching views.
 */
package com.mitavik.android.client.fragment.sessiondetail

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import app.analytics.events.ActiveSessionDetailSelectFavoriteEvent
import app.dialog.alert.AlertDialogCallbacks
import app.dialog.alert.AlertDialogFragment2
import app.dialog.alert.AlertDialogStrings
import app.callbacks.ActionInfoCallback
import app.parking.notifications.NetworkUtils
import app.ui.dialog.ConfirmDialog
import app.ui2.navigateToDirections
import app.ui2.popBackStack2

import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentParkingSessionDetailBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.features.sessions.active.ActiveSessionsAction
import com.mitavik.android.features.sessions.active.details.TicketTakeoverActiveSessionDetailViewModel
import com.mitavik.android.features.sessions.active.details.UiState
import com.mitavik.android.features.sessions.views.ExitStyle
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.squareup.picasso.Picasso

import takeover.TicketTakeoverRepoFactory

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.extensions.viewBinding
import io.mitavik.utils.utils.DateFormatter
import io.mitavik.utils.viewmodel.ViewModelFactory

import payment.options.iconResFor

import java.time.ZonedDateTime
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParkingSessionDetailFragment : AppBaseFragment() {

    /**
     * Created lazily on first access; the factory calls requireContext, so that first access must
     * happen while the fragment is attached. Only generateQRCodeOrUpdate uses it.
     */
    private val parkingSessionDetailViewModel: ParkingSessionDetailViewModel by viewModels(
        factoryProducer = {
            val onDemandRepo = OnDemandInjectorUtils.getOnDemandRepo(requireContext())
            ViewModelFactory(this, arguments) { _, _ ->
                ParkingSessionDetailViewModel(onDemandRepo)
            }
        }
    )

    /**
     * Built the same way, with the handle and dispatcher that ViewModelFactory supplies passed
     * into the view model. Its viewEffects drive the loading, error and back navigation in
     * onViewCreated. The gated cancel dialog sends it CancelActiveSessions.
     */
    private val ticketTakeoverViewModel: TicketTakeoverActiveSessionDetailViewModel by viewModels(
        factoryProducer = {
            val repo = TicketTakeoverRepoFactory.create(requireContext())
            ViewModelFactory(this, arguments) { handle, dispatcher ->
                TicketTakeoverActiveSessionDetailViewModel(repo, handle, dispatcher)
            }
        }
    )

    /**
     * Only isHistorical is read from these arguments.
     */
    val args: ParkingSessionDetailArgs by navArgs()

    /**
     * Set once in onViewCreated from parkViewModel. Many methods dereference it with !!, so they
     * assume a session was present. setupFields is only launched when it is non-null.
     */
    private var mActionInfo: ActionInfo? = null
    /**
     * True for a finished session: the stop button and live timers are skipped, and a footer with
     * duration and start and end times is shown instead.
     */
    private var mIsHistorical = false

    private var binding: FragmentParkingSessionDetailBinding by viewBinding()

    private fun dismissLoadingDialog() {
        binding.progress.visibility = View.GONE
    }

    /**
     * Holds the most recent QR-refresh timer. It is readable from outside but assigned only inside
     * generateQRCodeOrUpdate.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    /**
     * Remaining-time countdown, used only for active sessions in zones without a gated
     * implementation. It is cancelled in onDestroy.
     */
    private var activeCountDownTimer: CountDownTimer? = null

    /**
     * Elapsed-time timer for gated zones. onResume restarts it only if it was ever created, so
     * non-gated sessions never get one.
     */
    private var timer: Timer? = null

    /**
     * Runs a request, display, wait-4-seconds, repeat loop. Each call observes a fresh LiveData
     * from generateQRCode with the view lifecycle owner.
     */
    private fun generateQRCodeOrUpdate() {
        // ignore action if no longer attached to the parent activity.
        if (!isAdded) return
        parkingSessionDetailViewModel.generateQRCode().observe(viewLifecycleOwner) { result ->
            result?.success?.let { qrCode ->
                val googleQRCode = qrCode.googleQRCode

                // The image is loaded only when a QR URL came back; otherwise the previous image
                // stays.
                if (googleQRCode != null) {
                    Picasso.get().load(googleQRCode)
                            .into(binding.locationIcon)
                }

                // The server reports the car is no longer parked, so the screen closes. The
                // refresh timer below is still scheduled, but its isAdded check ends the loop once
                // the fragment detaches.
                if (!qrCode.parked) {
                    findNavController().popBackStack2()
                }

                // start a timer to wait to generate a new qr code
                countDownTimer = object : CountDownTimer(4000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        // ignore action if no longer attached to the parent activity.
                        if (!isAdded) {
                            cancel()
                            return
                        }
                        generateQRCodeOrUpdate()
                    }
                }.apply { start() }
            }
            // On error, the progress bar is hidden, the message is posted to the shared message
            // LiveData and the idling resource is marked idle. No new timer is started, so the
            // refresh loop ends here.
            result?.error?.message?.let { message ->
                dismissLoadingDialog()
                zoneViewModel.value.getMessage().value = message
                idlingResource?.setIdle(true)
            }
        }
    }

    /**
     * The analytics event is logged only when a zone code is known, but navigation happens either
     * way. Both infoButton and extendButton lead here.
     */
    private fun gotoFavoritesPage() {
        val zoneCode = mActionInfo?.zone?.internalZoneCode
        if (zoneCode != null) {
            analyticsLogger.logEvent(ActiveSessionDetailSelectFavoriteEvent(internalZoneCode = zoneCode))
        }
        val action = NavigationDirections.actionGlobalGallaRo()
        val navController = findNavController()

        navController.navigateToDirections(action)
    }

    /**
     * The space number comes from parkViewModel's active request, not from the zone. The space row
     * is hidden when that number is null or empty.
     */
    private fun setHeaderInfo(zone: Zone) {
        binding.timerSection.cardHeader.zoneCodeText.text = zone.signageCode
        binding.timerSection.cardHeader.zoneCodeText.visibility = View.VISIBLE
        binding.timerSection.cardHeader.zoneNameText.text = zone.locationName

        if (!TextUtils.isEmpty(parkViewModel.getActiveRequest().spaceNumber)) {
            binding.timerSection.cardHeader.spaceContainer.visibility = View.VISIBLE
            binding.timerSection.cardHeader.spaceNumberText.text = parkViewModel.getActiveRequest().spaceNumber
        } else {
            binding.timerSection.cardHeader.spaceContainer.visibility = View.GONE
        }
    }

    /**
     * Compares the session stop time with the device clock and turns negative once the stop time
     * has passed. For example, a stop at 12:30 with now at 12:10 gives 1,200,000 ms.
     */
    private fun getRemainingTimeInMillis(): Long {
        val stopTimeMillis = mActionInfo!!.stopDateUtc.toInstant().toEpochMilli()
        val nowTimeMillis = ZonedDateTime.now().toInstant().toEpochMilli()
        return stopTimeMillis - nowTimeMillis
    }

    /**
     * A plate number selects the car icon. Without one, the current drawable is kept and only its
     * margins change (start -50, end 18).
     */
    private fun setupCarImage(car: Vehicle) {
        if (car.vrn.isNotNullOrBlank()) {
            binding.parkIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_directions_car_24px))
        } else {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMarginStart(-50)
            lp.setMarginEnd(18)
            binding.parkIcon.layoutParams = lp
        }
    }

    /**
     * Builds every field for the session. It expects mActionInfo, its zone and its priceDetail to
     * be non-null, and it runs on the main thread after billing methods have loaded.
     */
    private fun setupFields(billingMethods: List<BillingMethod>) {
        binding.headerRow.visibility = View.GONE

        mActionInfo?.zone?.let {
            setHeaderInfo(it)
        }

        // New-garage zones show elapsed time (now minus start); other zones show remaining time
        // (stop minus now). Both use the server's nowDateUtc. With start 10:00, now 10:45 and stop
        // 11:00, that gives 45 min elapsed or 15 min remaining.
        val timeRemainingInMillis: Long = if (mActionInfo!!.zone!!.isNewGarageImplementation) {
            mActionInfo!!.nowDateUtc.toInstant().toEpochMilli() - mActionInfo!!.startDateUtc.toInstant().toEpochMilli()
        } else {
            mActionInfo!!.stopDateUtc.toInstant().toEpochMilli() - mActionInfo!!.nowDateUtc.toInstant().toEpochMilli()
        }

        binding.sessionTime.setTime(timeRemainingInMillis)
        setupCarInfo()
        // Hidden at first; it is shown again below only for historical sessions or for sessions
        // that cannot be stopped.
        binding.extendButton.visibility = View.GONE

        binding.infoButton.setOnClickListener {
            gotoFavoritesPage()
        }

        binding.extendButton.setOnClickListener {
            gotoFavoritesPage()
        }

        // billingMethodId is converted to Int to match the list's ids. With no match, the icon,
        // its description and endTimeText keep their inflated values.
        val selectedAccountId = mActionInfo?.priceDetail?.billingMethodId?.toInt()
        // when the billing method is not found, clockIcon is not set
        val cardFrBillingInfoid = billingMethods.firstOrNull { it.billingMethodId == selectedAccountId }
        if (cardFrBillingInfoid != null) {
            binding.clockIcon.setImageResource(cardFrBillingInfoid.iconResFor())

            // The accessibility description falls back to the billing description when the card
            // brand is null or empty.
            if (cardFrBillingInfoid.creditCard?.cardBrand.isNullOrEmpty()) {
                binding.clockIcon.contentDescription = cardFrBillingInfoid.getBillingDescription(requireContext().resources)
            } else {
                binding.clockIcon.contentDescription = cardFrBillingInfoid.getCardBrand(requireContext())
            }

            binding.endTimeText.text = cardFrBillingInfoid.getBillingDescription(resources)
        }

        binding.zoneCost.bindPriceDetail(mActionInfo!!.priceDetail!!)

        // With validations, the number of discounts is shown; for example, 2 discounts fill
        // txt_x_applied with "2". An empty list shows the no-discount text, and a null list leaves
        // statusText unchanged.
        if (mActionInfo!!.hasValidations) {
            mActionInfo?.priceDetail?.appliedDiscounts?.let {
                if (it.size > 0) {
                    binding.statusText.text = binding.statusText.context?.getString(R.string.txt_x_applied, it.size.toString())
                } else {
                    binding.statusText.text = resources.getString(R.string.txt_no_discounts_applied)
                }
            }
        } else {
            binding.helpRow.visibility = View.GONE
            binding.bottomDivider.visibility = View.GONE
        }

        binding.detailsRow.visibility = View.GONE

        // The stop button appears only for an active session that can be stopped. In every other
        // case the info button is hidden and the favorite-style extend button is shown.
        if (!mIsHistorical) {
            if (mActionInfo!!.canStop) {
                binding.stopButton.visibility = View.VISIBLE
            } else {
                binding.stopButton.visibility = View.GONE
                binding.infoButton.visibility = View.GONE
                binding.extendButton.visibility = View.VISIBLE
            }
        } else {
            binding.stopButton.visibility = View.GONE
            binding.infoButton.visibility = View.GONE
            binding.extendButton.visibility = View.VISIBLE
        }

        // Favorite state is read from secondary storage. The flag observer in onViewCreated
        // repeats this logic so that later toggles update the icons. The button text is the
        // favorite string in both branches.
        val favorites = parkViewModel.getSecondaryStorage().getFavoriteZones()
        if (favorites.contains(mActionInfo!!.zone!!.internalZoneCode)) {
            binding.infoButton.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_white))
            binding.extendButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_favorite_white), null, null, null)
            binding.extendButton.text = getString(R.string.favorite)
        } else {
            binding.infoButton.setImageDrawable(resources.getDrawable(R.drawable.ic_add_favorite))
            binding.extendButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_add_favorite), null, null, null)
            binding.extendButton.text = getString(R.string.favorite)
        }

        // The footer duration is truncated to whole minutes, so 95 min 40 s becomes 95. It is
        // shown as "duration | start - end", using "MMM d h:mm a" in the default locale.
        if (mIsHistorical) {
            binding.sessionTime.visibility = View.GONE
            binding.footerRow.visibility = View.VISIBLE
            binding.noteText.visibility = View.GONE
            val locale = Locale.getDefault()
            val format = DateFormatter.formatterFor("MMM d h:mm a", locale)
            val stoppedTimeInMillis = mActionInfo!!.stopDateUtc.toInstant().toEpochMilli() - mActionInfo!!.startDateUtc.toInstant().toEpochMilli()
            val minutes: Int = (stoppedTimeInMillis / 1000 / 60).toInt()
            val minutesString = NetworkUtils.formatDuration(minutes, resources)
            val start = format.format(mActionInfo!!.getStartDateLocal())
            val end = format.format(mActionInfo!!.stopDateLocal)
            val footerInfo = "$minutesString | $start - $end"
            binding.footerText.text = footerInfo
        } else {
            binding.footerRow.visibility = View.GONE

            // When a charging code exists, the header row is revealed and the code is shown with a
            // trailing '#'.
            if (mActionInfo!!.chargingCode != null && mActionInfo!!.chargingCode!!.isNotEmpty()) {
                binding.headerRow.visibility = View.VISIBLE
                binding.zoneSection.chargingCodeText.text = mActionInfo!!.chargingCode!! + "#"
            }
            // Active sessions take one of three paths. New-garage zones get the elapsed timer,
            // ticket takeover and a cancel option. Zones with garage implementations switch on the
            // first one. All other zones get the remaining-time countdown.
            if (mActionInfo!!.zone!!.isNewGarageImplementation) {
                setupGatedLayout()
                ticketTakeoverSetup()
                binding.needHelp.visibility = View.VISIBLE
                binding.spacer.visibility = View.VISIBLE
                // Cancelling needs confirmation. The positive button sends CancelActiveSessions to
                // the ticket-takeover view model, whose SuccessState effect then pops the back
                // stack.
                binding.needHelp.getCancelButton().setOnClickListener {
                    val strings = AlertDialogStrings(
                        getString(R.string.cancellation_mfe_take_over_subtitle),
                        getString(R.string.cancel_session),
                        getString(R.string.cancel_session_gated_string),
                        getString(R.string.dont_cancel_session),
                        true
                    )
                    val alertDialog = AlertDialogFragment2.newInstance(strings)
                    alertDialog.setCallbacks(object : AlertDialogCallbacks {
                        override fun onPositiveClicked() {
                            alertDialog.dismiss()
                            mActionInfo?.let {
                                ticketTakeoverViewModel.handleAction(ActiveSessionsAction.CancelActiveSessions(it))
                            }
                        }

                        override fun onNegativeClicked() {
                            alertDialog.dismiss()
                        }
                    })

                    (activity as AppCompatActivity).let {
                        alertDialog.show(it.supportFragmentManager, "CancelSessionAlertDialog")
                    }
                }
            } else if (mActionInfo!!.zone!!.garageImplementations != null && mActionInfo!!.zone!!.garageImplementations?.size != 0) {
                setupGatedLayout()
                // Only the first garage implementation is considered. Types other than AMANO and
                // EVAL keep just the gated layout.
                when (mActionInfo!!.zone!!.garageImplementations!![0]) {
                    Zone.GatedType.AMANO -> {
                        binding.readyToLeave.visibility = View.VISIBLE
                        binding.readyToLeave.exitStyle = ExitStyle.QRCODE
                        binding.readyToLeave.showButton = false
                        binding.locationIcon.visibility = View.VISIBLE
                        binding.topDivider.visibility = View.VISIBLE
                        generateQRCodeOrUpdate()
                    }
                    Zone.GatedType.EVAL -> {
                        ticketTakeoverSetup()
                    }
                    else -> {}
                }
            } else {
                binding.locationIcon.visibility = View.GONE
                binding.topDivider.visibility = View.GONE

                // Counts down from the value computed above with one-second ticks, and each tick
                // redraws the remaining time. onFinish is empty, so the display keeps its last
                // tick value.
                activeCountDownTimer = object : CountDownTimer(
                    timeRemainingInMillis, DateUtils.SECOND_IN_MILLIS
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (!isAdded) {
                            cancel()
                            return
                        }
                        binding.sessionTime.setTime(millisUntilFinished)
                    }

                    override fun onFinish() {}
                }
                activeCountDownTimer?.start()
            }
        }
    }

    /**
     * Shared by both gated paths: it hides the cost and timer panels and starts the elapsed-time
     * timer.
     */
    private fun setupGatedLayout() {
        binding.zoneCost.visibility = View.GONE
        binding.costPanel.visibility = View.GONE
        binding.timerPanel.visibility = View.GONE
        startElapsedTimer()
    }

    /**
     * Cancelling any previous timer keeps only one running. The task fires immediately and then
     * every second on a background thread, computes the elapsed time from the device clock and
     * posts the view update to the main thread.
     */
    private fun startElapsedTimer() {
        // shows the time elapsed since the session started, refreshed every second
        timer?.cancel()
        timer = Timer().apply { scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val now = ZonedDateTime.now().toInstant().toEpochMilli()
                val elapsed = now - mActionInfo!!.startDateUtc.toInstant().toEpochMilli()
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    // Here cancel() resolves to the enclosing TimerTask, which stops this task
                    // once the fragment has detached.
                    if (!isAdded) {
                        cancel()
                        return@post
                    }
                    binding.sessionTime.setTime(elapsed)
                }
            }
        }, 0, DateUtils.SECOND_IN_MILLIS) }
    }

    /**
     * Hides the QR icon and divider and shows the ready-to-leave view without changing its exit
     * style.
     */
    private fun ticketTakeoverSetup() {
        binding.locationIcon.visibility = View.GONE
        binding.topDivider.visibility = View.GONE
        binding.readyToLeave.visibility = View.VISIBLE
    }

    /**
     * The cost panel, which holds the car text, is hidden when there is no session or no car.
     */
    private fun setupCarInfo() {
        if (mActionInfo == null) {
            binding.costPanel.visibility = View.GONE
            return
        }
        val car = mActionInfo!!.car
        if (car == null) {
            binding.costPanel.visibility = View.GONE
            return
        }
        setupCarText(car)
        setupCarImage(car)
    }

    /**
     * The plate label is "state:vrn"; for example, state CA and vrn ABC123 give "CA:ABC123". The
     * description is shown only when all three values are present, and a missing plate or state
     * hides the whole panel.
     */
    private fun setupCarText(car: Vehicle) {
        val description = car.description
        val state = car.state
        val vrn = car.vrn
        if (description != null && vrn != null && state != null) {
            binding.priceText.text = state + ":" + vrn
            binding.zoneText.text = car.description
        } else if (vrn != null && state != null) {
            binding.priceText.text = state + ":" + vrn
            binding.zoneText.visibility = View.GONE
        } else {
            binding.costPanel.visibility = View.GONE
        }
    }

    private fun showLoadingDialog() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The binding is stored so that every later view access goes
        // through it.
        binding = FragmentParkingSessionDetailBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The remaining-time countdown is tied to the fragment's lifetime, not the view's, so it keeps
     * running while paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        activeCountDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Stops the elapsed timer while the screen is not visible; onResume restarts it.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // startElapsedTimer is used here only if a gated layout created a timer earlier.
        if (timer != null) startElapsedTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The session must be read before the billing coroutine below, because setupFields depends
        // on it.
        mActionInfo = parkViewModel.getActionInfo()
        mIsHistorical = args.isHistorical

        // Effects are collected only while the fragment is started. Errors are posted to the
        // shared message LiveData, loading toggles the progress bar, and success leaves the
        // screen.
        lifecycleScope.launchWhenStarted {
            ticketTakeoverViewModel.viewEffects.onEach { state ->
                when (state) {
                    is UiState.Error -> zoneViewModel.value.getMessage().postValue(state.error.message)
                    is UiState.Loading -> if (state.isLoading) showLoadingDialog() else dismissLoadingDialog()
                    UiState.SuccessState -> findNavController().popBackStack2()
                }
            }.launchIn(this)
        }

        binding.headerRow.visibility = View.GONE

        mActionInfo?.let {
            // Passes the session's zone to parkViewModel; this requires the zone to be non-null.
            parkViewModel.setZone(it.zone!!)
        }

        (activity)?.let {
            // The toolbar is bound to the activity's nav host controller, with the graph's start
            // destination as the top-level destination.
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
            NavigationUI.setupWithNavController(binding.timerSection.zoneSpaceToolbar, navController, appBarConfiguration)
        }

        if (mIsHistorical) {
            binding.footerRow.visibility = View.GONE
        }

        // Billing methods are fetched in the fragment's lifecycleScope. setupFields then runs on
        // the main dispatcher with null entries removed. Without a session, the fields keep their
        // inflated state.
        if (isAdded && mActionInfo != null) {
            lifecycleScope.launch {
                val billingMethods = parkViewModel.getBillingMethods()
                withContext(Dispatchers.Main) {
                    setupFields(billingMethods.orEmpty().filterNotNull())
                }
            }
        }

        binding.stopButton.setOnClickListener { stopSession() }

        // The favorite icons are refreshed each time the flag LiveData emits.
        parkViewModel.getFlagLiveData().observe(viewLifecycleOwner) {
            val favorites = parkViewModel.getSecondaryStorage().getFavoriteZones()
            if (favorites.contains(mActionInfo!!.zone!!.internalZoneCode)) {
                binding.infoButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_favorite_white, null))
                binding.extendButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_favorite_white, null), null, null, null)
                binding.extendButton.text = getString(R.string.favorite)
            } else {
                binding.infoButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_add_favorite, null))
                binding.extendButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_add_favorite, null), null, null, null)
                binding.extendButton.text = getString(R.string.favorite)
            }
        }
    }

    /**
     * Opens a non-cancelable confirm dialog. Confirming shows progress and calls
     * stopParkingSession; success logs the stop and pops the back stack, while failure shows the
     * error as a toast.
     */
    fun stopSession() {
        val strings = AlertDialogStrings(
            resources.getString(R.string.stop_parking_header),
            resources.getString(R.string.stop_parking_message),
            resources.getString(R.string.stop_parking),
            resources.getString(android.R.string.cancel),
            true)

        val confirmDialog = ConfirmDialog.newInstance(strings)
        confirmDialog.isCancelable = false
        confirmDialog.setListener(object : AlertDialogCallbacks {
            override fun onPositiveClicked() {
                // ignore action if no longer attached to the parent activity.
                if (!isAdded) {
                    return
                }

                confirmDialog.dismiss()
                showLoadingDialog()
                // stop parking session.
                parkViewModel.stopParkingSession(mActionInfo!!, object : ActionInfoCallback {
                    override fun onActionInfo(actionInfo: ActionInfo) {
                        // ignore action if no longer attached to the parent activity.
                        if (!isAdded) {
                            return
                        }

                        // Computed when the callback arrives, using whole-minute integer division;
                        // 20.5 minutes left gives 20.
                        val minutes = getRemainingTimeInMillis() / DateUtils.MINUTE_IN_MILLIS
                        parkViewModel.logStopParkingSession(actionInfo, analyticsLogger, minutes)
                        dismissLoadingDialog()
                        findNavController().popBackStack2()
                    }

                    override fun onError(errorMessage: String) {
                        // ignore action if no longer attached to the parent activity.
                        if (!isAdded) {
                            return
                        }

                        dismissLoadingDialog()
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
            }

            override fun onNegativeClicked() {
                // ignore action if no longer attached to the parent activity.
                if (!isAdded) {
                    return
                }

                confirmDialog.dismiss()
            }
        })
        // The dialog is shown only when fragmentManager is non-null and the context is an
        // AppCompatActivity; otherwise nothing appears.
        if (fragmentManager != null && context is AppCompatActivity) confirmDialog.show((context as AppCompatActivity).supportFragmentManager, "customAlertDialog")
    }
}
