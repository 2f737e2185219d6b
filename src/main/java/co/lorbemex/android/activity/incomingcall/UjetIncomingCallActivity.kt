/*
 * Full-screen incoming-call screen for a scheduled call. It shows over the lock screen, rings or
 * vibrates according to the ringer mode, and builds a ScheduledCallHandler in onCreate that drives
 * it back through the CallView2 methods. showWelcome starts the ringer effects. setStep,
 * showCallEnded and close stop them and close the task; setStep then starts UjetCallService, and
 * showCallEnded opens the time picker. A RingerModeReceiver swaps effects when the ringer mode
 * changes mid-ring, onNewIntent acts on a newly delivered accept or decline status, and onDestroy
 * marks the handler handled and clears its timeouts.
 */
package co.lorbemex.android.activity.incomingcall

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibrationEffect
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.CallStatus
import co.lorbemex.android.CallEndReason
import co.lorbemex.android.CallStatusRequest
import co.lorbemex.android.CallView2
import co.lorbemex.android.IncomingCallCancelListener
import co.lorbemex.android.IncomingCallClickListener
import co.lorbemex.android.IncomingCallStatus
import co.lorbemex.android.InternalDataPrefs
import co.lorbemex.android.Logger2
import co.lorbemex.android.SessionManager
import co.lorbemex.android.ScheduledCallCancelCallback
import co.lorbemex.android.ScheduledCallHandler
import co.lorbemex.android.StoreValueHandler
import co.lorbemex.android.R
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.ui.style.UjetViewStyler

class UjetIncomingCallActivity @Keep constructor() : ActionBarHost(), CallView2 {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private val ringerModeReceiver = RingerModeReceiver()

    /**
     * Assigned at the end of onCreate. onResume, onNewIntent and onDestroy read it, so a lateinit
     * access before assignment would throw.
     */
    lateinit var presenter: ScheduledCallHandler

    /**
     * The views are nullable so onDestroy can drop them, and the methods below use !!, so the
     * handler may only call them between onCreate and onDestroy.
     */
    private var agentNameView: TextView? = null

    private var acceptButton: ImageButton? = null

    private var dismissButton: ImageButton? = null

    /**
     * The ringtone and vibrator are held only while effects run, so that stopRingerEffects can
     * stop them and null them out.
     */
    private var ringtone: Ringtone? = null

    private var vibrator: Vibrator? = null

    /**
     * True from the first onRingerModeChanged until stopRingerEffects. While it is false,
     * RingerModeReceiver ignores broadcasts, so mode changes before showWelcome or after the call
     * ends start nothing.
     */
    private var ringing: Boolean = false

    /**
     * Read from the "incoming_call_status" extra in onCreate and onNewIntent; it is given to the
     * handler and switched on in onNewIntent.
     */
    private var incomingCallStatus: IncomingCallStatus? = null

    companion object {
        /**
         * Used as the call id when the intent carries no "call_id" extra.
         */
        const val DEFAULT_CALL_ID = 0
    }

    /**
     * Back is swallowed, so the screen leaves only through accept, dismiss or the handler closing
     * it.
     */
    override fun onBackPressed() {
//        Nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_incoming_call)

        findViewById<View>(R.id.background).setBackgroundColor(ujetStyle.primaryBackgroundColor)

        val titleView = findViewById<TextView>(R.id.title)
        titleView.text = getString(R.string.ujet_incoming_call_title) + "..."
        UjetViewStyler.overrideTypeface(ujetStyle, titleView)
        UjetViewStyler.stylePrimaryText(ujetStyle, titleView)

        val avatarView = findViewById<CircleImageView>(R.id.agent_avatar)
        // The avatar changes only when the style supplies one; the background and image are
        // cleared first so only the style's drawable shows.
        if (ujetStyle.defaultAvatar != null) {
            avatarView.background = null
            avatarView.setImageResource(android.R.color.transparent)
            avatarView.setImageDrawable(ujetStyle.defaultAvatar)
        }

        agentNameView = findViewById(R.id.agent_name)
        UjetViewStyler.overrideTypeface(ujetStyle, agentNameView!!)
        UjetViewStyler.styleSecondaryText(ujetStyle, agentNameView!!)

        acceptButton = findViewById<ImageButton>(R.id.accept_call).apply {
            setOnClickListener(IncomingCallClickListener(this@UjetIncomingCallActivity))
        }
        dismissButton = findViewById<ImageButton>(R.id.dismiss_call).apply {
            setOnClickListener(IncomingCallCancelListener(this@UjetIncomingCallActivity))
        }
        ActivityUtils.applyStatusBarColor(this, ujetStyle.colorPrimary)
        // Together with the keep-screen-on flag, this lets the call appear on a locked, idle
        // device; onDestroy clears the flag.
        ActivityUtils.showOverLockScreen(this)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Broadcasts can arrive from here on but only act once ringing is true.
        registerReceiver(ringerModeReceiver, IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION))

        // Without the extra, the status stays null and onNewIntent's switch does nothing for it.
        intent?.let {
            if (it.hasExtra("incoming_call_status")) {
                incomingCallStatus =
                    it.getSerializableExtra("incoming_call_status") as IncomingCallStatus?
            }
        }

        // The same notification id is cancelled again in onNewIntent and onDestroy; cancelling an
        // id that is not shown does nothing.
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(100013)

        val ujetContext = SessionManager.getUjetContext(this)
        val localRepository =
            LocalRepository.getInstance(applicationContext, SessionManager.configuration)
        val apiClient = SessionManager.createApiClient(applicationContext)
        val useCaseExecutor = SessionManager.useCaseHandler
        val storeValueHandler = StoreValueHandler(
            SessionManager.createSettingsManager(
                applicationContext
            )
        )
        val callId = intent.getIntExtra("call_id", DEFAULT_CALL_ID)

        // The activity passes itself as the view, so the handler updates this screen through the
        // overrides below.
        presenter = ScheduledCallHandler(
            ujetContext,
            localRepository,
            apiClient,
            this,
            useCaseExecutor,
            storeValueHandler,
            callId,
            incomingCallStatus
        )
    }

    override fun showWelcome() {
        // Without an audio service no effects start and ringing stays false. Otherwise, a normal
        // mode plays the ringtone, vibrate mode vibrates, and silent mode does nothing but still
        // sets ringing.
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager? ?: return
        onRingerModeChanged(audioManager.ringerMode)
    }

    override fun showPreview() {
        // Only records that the recording message was sent; nothing on screen changes.
        InternalDataPrefs.setRecordingMessageSent(applicationContext)
    }

    override fun showConversation() {
        agentNameView!!.visibility = View.GONE
    }

    /**
     * Ringing stops and this task closes before the schedule time picker opens with a null
     * deflection type.
     */
    override fun showCallEnded() {
        setBusy(false)
        stopRingerEffects()
        ActivityUtils.closeTask(this)

        val intent = Intent(this, UjetScheduleTimePickerActivity::class.java)

        intent.putExtra("schedule_call_deflection_type", null as String?);

        // NEW_TASK starts the picker outside the task that closeTask just ended; REORDER_TO_FRONT
        // brings an existing picker instance forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);
    }

    override fun showText(text: String) {
        agentNameView!!.text = text
        agentNameView!!.visibility = View.VISIBLE
    }

    /**
     * Only shows a long toast that the call failed to connect; the screen stays as it is.
     */
    override fun hideConversation() {
        Toast.makeText(
            applicationContext,
            R.string.ujet_error_call_connect_fail_android,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun handleWebViewDisabled() {
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled");
            WebViewErrorHandler.showWebViewError(applicationContext);
        }
    }

    /**
     * Returns early when finishing is already under way, so effects are not stopped and the task
     * is not closed twice.
     */
    override fun close() {
        if (isFinishing) {
            return
        }

        stopRingerEffects()
        ActivityUtils.closeTask(this)
    }

    override fun setBusy(isBusy: Boolean) {
        acceptButton!!.isEnabled = isBusy
        dismissButton!!.isEnabled = isBusy
    }

    /**
     * onNewIntent calls this with the call id on CallAccepted. Effects stop and the task closes,
     * then UjetCallService takes over as a foreground service, which on Android O and later must
     * call startForeground promptly.
     */
    override fun setStep(callId: Int) {
        setBusy(false)
        stopRingerEffects()
        ActivityUtils.closeTask(this)


        // Hand over to the call service
        val intent = Intent(this, UjetCallService::class.java)
        intent.putExtra("call_id", callId)
        ContextCompat.startForegroundService(this, intent)
    }

    /**
     * The handler and onNewIntent check this before touching views; it is false once the activity
     * is finishing or destroyed.
     */
    override fun isActive(): Boolean = !isFinishing && !isDestroyed

    /**
     * Can run any number of times: each effect is stopped only if present and then nulled, so a
     * second call finds nothing to stop.
     */
    private fun stopRingerEffects() {
        vibrator?.let {
            it.cancel()
            vibrator = null
        }
        ringtone?.let {
            it.stop()
            ringtone = null
        }
        ringing = false
    }

    /**
     * The suppression covers the pre-O vibrate(long[], int) overload.
     */
    @Suppress("DEPRECATION")
    private fun onRingerModeChanged(ringerMode: Int) {
        try {
            when (ringerMode) {
                AudioManager.RINGER_MODE_VIBRATE -> {
                    vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    val vibrate = vibrator
                    if (vibrate != null) {
                        // The timings are 800 ms off then 800 ms on, and repeat index 0 loops the
                        // whole pattern until cancel is called.
                        val pattern = longArrayOf(800, 800)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val effect: VibrationEffect =
                                VibrationEffect.createWaveform(pattern, 0)
                            vibrate.vibrate(effect)
                        } else {
                            vibrate.vibrate(pattern, 0)
                        }
                    }

                }
                // Silent mode matches neither branch, so nothing plays.
                AudioManager.RINGER_MODE_NORMAL -> {
                    //                Ringtone
                    val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    // getRingtone may return null, and then ringtone stays null and nothing plays.
                    ringtone =
                        RingtoneManager.getRingtone(applicationContext, ringtoneUri)?.apply {
                            play()
                        }

                }
            }
        } catch (e: Exception) {
//            Ignore
        }
        // Set even when no effect started or an exception was swallowed, so the receiver still
        // reacts to the next mode change.
        ringing = true
    }

    /**
     * For example, while ringing in normal mode, a switch to vibrate stops the ringtone and starts
     * vibrating; onRingerModeChanged sets ringing back to true.
     */
    private inner class RingerModeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!ringing) return

            stopRingerEffects()
            val ringerMode =
                intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1)
            // A value of -1 means the extra was missing; the effects then stay stopped and ringing
            // stays false.
            if (ringerMode != -1) {
                onRingerModeChanged(ringerMode)
            }
        }
    }

    override fun onDestroy() {
        agentNameView = null
        acceptButton = null
        dismissButton = null
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        unregisterReceiver(ringerModeReceiver)

        stopRingerEffects()
        // Marks the handler handled and drops its pending timeout callbacks, so none of them runs
        // against this destroyed activity.
        presenter.handled = true;
        presenter.timeoutHandler?.removeCallbacksAndMessages(null)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(100013)

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The status changes only when the new intent carries one; otherwise the previous status
        // is switched on again.
        intent.let {
            if (it.hasExtra("incoming_call_status")) {
                incomingCallStatus =
                    it.getSerializableExtra("incoming_call_status") as IncomingCallStatus?
            }
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(100013)


        // On accept, if the screen is still active, it records the preview and hands over through
        // setStep. On decline, it calls setBusy(false) and reports Failed with EndUserRejected to
        // the API, with ScheduledCallCancelCallback handling the reply. A null or other status
        // does nothing.
        when (incomingCallStatus) {
            IncomingCallStatus.CallAccepted -> {
                presenter.apply {
                    if (view.isActive()) {
                        view.showPreview()
                        view.setStep(callId)
                    }
                }
            }
            IncomingCallStatus.CallDeclined -> {
                presenter.apply {
                    if (view.isActive()) {
                        view.setBusy(false)
                    }
                    apiManager.updateCall(
                        callId,
                        CallStatusRequest(
                            CallStatus.Failed,
                            CallEndReason.EndUserRejected,
                            "The incoming scheduled call is canceled by end user"
                        ),
                        ScheduledCallCancelCallback(presenter)
                    )
                }

            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the handler may act several times during one instance.
        presenter.handleCallAction()
    }
}
