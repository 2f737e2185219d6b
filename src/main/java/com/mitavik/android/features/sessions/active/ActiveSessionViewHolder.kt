/*
 * Binds one active parking session to a RecyclerView card. Each bind cancels the previous timers
 * and resets the shared views, then fills in zone, charging-code and timer text. It also sets the
 * extend and end buttons from canExtend and canStop, and wires taps to a SessionActionListener.
 * Garage zones get a per-second java.util.Timer task that posts elapsed time to the main thread. A
 * zone with an empty garage-type list instead gets a CountDownTimer to the stop time. Call unbind
 * when the card is recycled, so the timers stop writing into views that now show another session.
 */
package com.mitavik.android.features.sessions.active

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsHub
import app.analytics.events.SessionCardChangeAlertDurationEvent
import app.analytics.events.SessionCardConfirmAlertDurationEvent
import app.analytics.events.SessionCardMoreInfoEvent
import app.parking.notifications.ZoneNotificationScheduler
import app.prefs.PreferencesStore
import app.ui.binding.ReadyToLeaveCardBinding
import com.mitavik.android.R
import com.mitavik.android.features.sessions.views.ExitStyle
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import java.time.ZonedDateTime
import java.util.Timer
import java.util.TimerTask

/**
 * When pendingExtend is true and the session can extend but not stop, bind calls onExtendSession
 * once and then clears the flag, so a later rebind does not extend again.
 */
class ActiveSessionViewHolder(
    val binding: ReadyToLeaveCardBinding,
    private var pendingExtend: Boolean = false,
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs ElapsedTimeTask or SecondaryElapsedTimeTask for garage zones; bind replaces it each
     * time.
     */
    private var refreshTimer: Timer? = null
    /**
     * Used only for zones whose garageImplementations list is non-null but empty.
     */
    private var countDownTimer: CountDownTimer? = null
    private val analytics = AnalyticsHub
    private var zoneCode: String? = null
    /**
     * Assigned in bind before bindZone and bindReminderFooter run, because both read it;
     * onChangeClickListener also reads it, so it must be set before the footer is tapped.
     */
    private lateinit var actionInfo: ActionInfo
    /**
     * Rebuilt on every bind from the view's context and read for the Find My Car check.
     */
    lateinit var pmPreferences: PreferencesStore
    private var listener: SessionActionListener? = null

    fun bind(actionInfo: ActionInfo, onActiveSessionListener: SessionActionListener) {
        zoneCode = actionInfo.internalZoneCode
        // The holder is reused for other sessions, so a timer left running would keep writing the
        // previous session's time into these views.
        refreshTimer?.cancel()
        refreshTimer = null
        countDownTimer?.cancel()
        countDownTimer = null
        this.actionInfo = actionInfo
        // Recycled views keep the visibility from their last session, so the defaults are restored
        // before the branches below change them.
        binding.readyToLeave.isVisible = false
        binding.timeRow.visibility = View.GONE
        binding.endRow.isVisible = true
        binding.activeSessionFooter.visibility = View.VISIBLE
        binding.noteText.isVisible = true

        // pricing
        actionInfo.zone?.let { zone ->
            bindZone(zone)
        }


        this.listener = onActiveSessionListener
        binding.rtlCarLogo.visibility = View.VISIBLE
        pmPreferences = PreferencesStore(binding.root.context)

        // A null or empty code leaves timeRow hidden; otherwise the text gets " #" appended.
        actionInfo.chargingCode?.takeIf { it.isNotEmpty() }?.let {
            binding.timeRow.visibility = View.VISIBLE
            binding.sessionSection.chargingCodeText.text = "$it #"
        }

        // Non-garage sessions show time remaining (stop minus now, from server clocks); new-garage
        // sessions show time elapsed since start. Example: start 10:00, now 10:25 gives 1,500,000
        // ms elapsed. A null zone is treated as a non-garage session.
        val elapsed: Long = if (actionInfo.zone?.isNewGarageImplementation != true) {
            val stop = actionInfo.stopDateUtc.toInstant().toEpochMilli()
            val now = actionInfo.nowDateUtc.toInstant().toEpochMilli()


            // Goes negative once nowDateUtc passes stopDateUtc; the negative value is passed to
            // setTime unchanged.
            stop - now
        } else {
            (actionInfo.nowDateUtc.toInstant().toEpochMilli()) - actionInfo.startDateUtc.toInstant()
                .toEpochMilli()

        }
        binding.rtlExpiryTimerText.setTime(elapsed)


        // conditionally show details row
        actionInfo.priceDetail?.let {
            binding.actionRow.visibility = View.VISIBLE

            // The row becomes tappable for promo entry when the session has validations or can be
            // stopped.
            val enterPromo = actionInfo.hasValidations || actionInfo.canStop

            // update promo button

            if (enterPromo) {
                binding.actionRow.setOnClickListener { onActiveSessionListener.onEnterPromo(actionInfo) }
            } else {

                // An empty listener replaces a promo listener left over from an earlier bind.
                binding.actionRow.setOnClickListener { }
            }


            // update detail button 
            it.appliedDiscounts?.let { discounts ->
                if (discounts.isNotEmpty()) {
                    // With two discounts, for example, R.string.applied_discounts is formatted
                    // with "2".
                    val discountText = binding.root.context.getString(
                        R.string.applied_discounts,
                        discounts.size.toString()
                    )
                    binding.timeLabel.text = discountText
                } else {
                    if (enterPromo) {
                        binding.timeLabel.text =
                            binding.root.context.getString(R.string.enter_promo_code)
                    } else {
                        binding.actionRow.visibility = View.GONE
                    }
                }
            }

        }

        when {
            // show neither
            !actionInfo.canExtend && !actionInfo.canStop -> {
                // Neither button is shown, but the reminder footer is still filled.
                binding.extendButton.isVisible = false
                binding.rtlEndSessionButton.isVisible = false
                binding.footerRow.visibility = View.VISIBLE
                bindReminderFooter()
            }
            // show both
            actionInfo.canExtend && actionInfo.canStop -> {
                binding.extendButton.visibility = View.VISIBLE
                binding.rtlEndSessionButton.isVisible = true

                binding.rtlEndSessionButton.isVisible = true

                (binding.rtlEndSessionButton.layoutParams as LinearLayout.LayoutParams).weight =
                    0.45f



                binding.extendButton.isVisible = true
                (binding.extendButton.layoutParams as LinearLayout.LayoutParams).weight =
                    0.45f

                binding.footerRow.visibility = View.VISIBLE
                bindReminderFooter()

            }
            // show end only
            actionInfo.canStop && !actionInfo.canExtend -> {
                // In the end-only case, footerRow is not changed and bindReminderFooter is not
                // called.
                binding.extendButton.isVisible = false
                binding.rtlEndSessionButton.isVisible = true
                (binding.rtlEndSessionButton.layoutParams as LinearLayout.LayoutParams).weight =
                    1f
            }
            // Reached only when canExtend is true and canStop is false, because the branches above
            // take the other cases.
            actionInfo.canExtend -> {
                binding.extendButton.isVisible = true
                binding.rtlEndSessionButton.isVisible = false
                (binding.extendButton.layoutParams as LinearLayout.LayoutParams).weight =
                    1f
                binding.footerRow.visibility = View.VISIBLE
                bindReminderFooter()
                // The pending extend is honoured only in this extend-only state; other states
                // leave the flag set.
                if (pendingExtend) {
                    this.listener?.onExtendSession(actionInfo)
                    pendingExtend = false
                }
            }

        }
//         actions
        actionInfo.zone?.let {
            // If more than one GPS points in a Zone disable Find My Car option
            if (it.gpsPoints.count() > 1 && pmPreferences.getStringByKey(actionInfo.masterId.toString()) == "") {
                // The row is hidden only when nothing is stored under masterId; a saved non-empty
                // string keeps Find My Car visible.
                binding.endRow.isVisible = false
            }
            if (it.gpsPoints.isNullOrEmpty() && pmPreferences.getStringByKey(actionInfo.masterId.toString()) == "") {
                binding.endRow.isVisible = false
            }

        }
        // The listener is set even when endRow is hidden.
        binding.endRow.setOnClickListener { onActiveSessionListener.onFindMyCar(actionInfo) }
        binding.rtlCarLogo.setOnClickListener {
            // Only a tap on the car logo logs this event; a tap on the content area opens the
            // details without logging.
            analytics.logProductWithParams(SessionCardMoreInfoEvent(internalZoneCode = zoneCode))
            onActiveSessionListener.onViewSessionDetails(actionInfo)

        }
        binding.contentLayout.setOnClickListener { onActiveSessionListener.onViewSessionDetails(actionInfo) }
        binding.extendButton.setOnClickListener { onActiveSessionListener.onExtendSession(actionInfo) }
        binding.rtlEndSessionButton.setOnClickListener { onActiveSessionListener.onStopSession(actionInfo) }
        // getButton() can return null, in which case no cancel listener is set.
        binding.readyToLeave.getButton()?.setOnClickListener { onActiveSessionListener.onCancelSession(actionInfo) }

        // The order is new garage first, then a non-empty garage-type list, then an empty list. A
        // null list on a non-new-garage zone starts no timer and keeps the static remaining time
        // set above.
        actionInfo.zone?.let {
            when {
                it.isNewGarageImplementation -> {
                    refreshTimer = Timer()
                    // With zero delay the first tick runs at once; after that it runs every 1000
                    // ms.
                    refreshTimer?.scheduleAtFixedRate(
                        ElapsedTimeTask(actionInfo, this),
                        0,
                        1000 // every 1 second, refresh display
                    )

                    // New-garage cards swap the footers and note for the ready-to-leave panel with
                    // a help exit and its button.
                    binding.activeSessionFooter.visibility = View.GONE
                    binding.footerRow.isVisible = false
                    binding.noteText.isVisible = false
                    binding.readyToLeave.isVisible = true
                    binding.readyToLeave.showButton = true
                    binding.readyToLeave.exitStyle = ExitStyle.HELP


                }
                !it.garageImplementations.isNullOrEmpty() -> {

                    refreshTimer = Timer()
                    // This task shows time elapsed since start, so the remaining time set above is
                    // replaced on the first tick.
                    refreshTimer?.scheduleAtFixedRate(
                        SecondaryElapsedTimeTask(actionInfo, this),
                        0,
                        1000 // every 1 second, refresh display
                    )


                    // Only the first gate type in the list is checked; AMANO gets a QR-code exit
                    // with a button.
                    if (actionInfo.zone?.garageImplementations?.get(0) == Zone.GatedType.AMANO) {
                        // display amano gated button
                        binding.readyToLeave.visibility = View.VISIBLE
                        binding.readyToLeave.exitStyle = ExitStyle.QRCODE
                        binding.readyToLeave.showButton = true

                    } else {
                        // For any other gate type the card collapses to the ready-to-leave panel
                        // with a help exit and no button.
                        binding.footerRow.visibility = View.GONE
                        binding.timeRow.visibility = View.GONE
                        binding.actionRow.visibility = View.GONE
                        binding.endRow.visibility = View.GONE
                        binding.noteText.isVisible = false
                        binding.activeSessionFooter.visibility = View.GONE
                        binding.readyToLeave.exitStyle = ExitStyle.HELP
                        binding.readyToLeave.visibility = View.VISIBLE
                        binding.readyToLeave.showButton = false

                    }


                }
                it.garageImplementations != null -> {
                    // The countdown uses the device clock, while the first value shown uses server
                    // nowDateUtc. For example, stop 10:30 with the device at 10:20 gives 600,000
                    // ms, ticking once per second.
                    val stopTime =
                        actionInfo.stopDateUtc.toInstant().toEpochMilli() - ZonedDateTime.now()
                            .toInstant().toEpochMilli()

                    countDownTimer = object : CountDownTimer(
                        stopTime,
                        1000,
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            try {
                                // Exceptions raised while updating the view are swallowed, so the
                                // countdown keeps running.
                                binding.rtlExpiryTimerText.setTime(millisUntilFinished)
                            } catch (e: Exception) {

                            }
                        }

                        override fun onFinish() {
                            // Only the session id is reported; reacting to the expiry is left to
                            // the listener.
                            onActiveSessionListener.onCountDownTimerFinished(actionInfo.id)
                        }

                    }.start()
                }
            }
        }

    }

    /** Stops the timers of a recycled card, so they no longer tick into the views. */
    fun unbind() {
        refreshTimer?.cancel()
        countDownTimer?.cancel()
    }

    private fun bindZone(zone: Zone) {
        with(binding) {
            pricingSection.signageCodeText.text = zone.signageCode
            pricingSection.signageCodeText.visibility = View.VISIBLE
            pricingSection.locationNameText.text = zone.locationName
            // A null or empty space number hides the whole row.
            val spaceNumber = actionInfo.spaceNumber
            if (!spaceNumber.isNullOrEmpty()) {
                pricingSection.spaceNumberRow.visibility = View.VISIBLE
                pricingSection.spaceNumberText.text = actionInfo.spaceNumber
            } else {
                pricingSection.spaceNumberRow.visibility = View.GONE
            }
        }
    }

    /**
     * The title is captured before the picker opens and recomputed from the stored reminder
     * minutes when the picker calls back. The confirm event is logged only when the formatted text
     * changed, for example going from a 10-minute reminder to a 15-minute one.
     */
    private val onChangeClickListener = View.OnClickListener {
        val previousNotificationTimer = binding.title.text.toString()
        analytics.logProductWithParams(SessionCardChangeAlertDurationEvent(internalZoneCode = zoneCode))
        ZoneNotificationScheduler.showReminderPicker(binding.root.context, actionInfo) {
            // Refresh content footer
            binding.title.text = ZoneNotificationScheduler.formatRemainingTime(
                binding.root.context,
                ZoneNotificationScheduler.getReminderMinutes(
                    binding.root.context,
                    actionInfo.masterId
                )
            )

            if (previousNotificationTimer != binding.title.text.toString())
                analytics.logProduct(SessionCardConfirmAlertDurationEvent())

        }
    }

    /**
     * A reminder whose string form is "Push" gets the remote label, and any other value gets the
     * local label. A reminderMinutes of 0 falls back to 10, so a Push reminder with 0 minutes
     * shows R.string.alert_on formatted with 10 and the uppercased remote label.
     */
    private fun bindReminderFooter() {
        val reminderType =
            if (actionInfo.reminder.toString() == "Push")
                binding.root.context.getString(R.string.remote_notification_sms)
            else
                binding.root.context.getString(R.string.local_notification_sms)
        val alertDuration = if (actionInfo.reminderMinutes != 0)
            actionInfo.reminderMinutes
        else
            10
        // When the feature flag is on or the reminder is Push, the footer shows a fixed status and
        // an empty title, and this method attaches no picker listener.
        if (ConfigBehavior.isFeatureEnabled(
                FeatureFlags.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE
            ) || actionInfo.reminder.toString() == "Push"
        ) {
            binding.statusText.text = binding.root.context.getString(
                R.string.alert_on,
                alertDuration,
                reminderType.uppercase()
            )
            binding.title.text = ""

        } else {
            // For local reminders, the title shows the minutes stored by
            // ZoneNotificationScheduler, and a footer tap opens the picker to change them.
            binding.title.text = ZoneNotificationScheduler.formatRemainingTime(
                binding.root.context,
                ZoneNotificationScheduler.getReminderMinutes(
                    binding.root.context,
                    actionInfo.masterId
                )
            )
            binding.footerRow.setOnClickListener(onChangeClickListener)

        }

    }

    /**
     * Runs on the Timer's background thread and measures elapsed time with the device clock
     * against startDateUtc. Any exception cancels the task, so the display then stops updating.
     */
    class ElapsedTimeTask(
        private val info: ActionInfo,
        private val holder: ActiveSessionViewHolder,
    ) : TimerTask() {

        override fun run() {
            try {
                val elapsed = ZonedDateTime.now().toInstant().toEpochMilli() -
                        info.startDateUtc.toInstant().toEpochMilli()
                // Views may only be touched on the main thread, so each tick posts the update to
                // the main looper through a new Handler.
                Handler(Looper.getMainLooper()).post {
                    updateElapsed(holder, elapsed)
                }
            } catch (e: Exception) {
                cancel()
            }
        }

        private fun updateElapsed(holder: ActiveSessionViewHolder, elapsed: Long) {
            holder.binding.rtlExpiryTimerText.setTime(elapsed)
        }
    }

    /**
     * Does the same elapsed-time computation as ElapsedTimeTask; bind uses it for gated zones that
     * are not new-garage.
     */
    class SecondaryElapsedTimeTask(
        private val info: ActionInfo,
        private val holder: ActiveSessionViewHolder,
    ) : TimerTask() {

        override fun run() {
            try {
                val elapsed = ZonedDateTime.now().toInstant().toEpochMilli() -
                        info.startDateUtc.toInstant().toEpochMilli()
                Handler(Looper.getMainLooper()).post {
                    updateElapsed(holder, elapsed)
                }
            } catch (e: Exception) {
                cancel()
            }
        }

        private fun updateElapsed(holder: ActiveSessionViewHolder, elapsed: Long) {
            holder.binding.rtlExpiryTimerText.setTime(elapsed)
        }
    }

    /**
     * Callbacks come from the card's tap handlers, from the pending-extend check in bind and from
     * the countdown's finish.
     */
    interface SessionActionListener {
        fun onExtendSession(info: ActionInfo)

        fun onStopSession(info: ActionInfo)
        fun onCancelSession(info: ActionInfo)
        fun onViewSessionDetails(info: ActionInfo)
        fun onFindMyCar(info: ActionInfo)

        fun onEnterPromo(info: ActionInfo)

        fun onCountDownTimerFinished(actionId: Int)
    }

}
