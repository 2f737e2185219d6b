/*
 * Runs the in-call screen of a voice call by binding to an already running UjetCallService and
 * letting a CallPresenter drive the views through the InCallView methods. onCreate builds the
 * presenter around this fragment and the shared serviceHolder, onResume binds the service and
 * starts the presenter, and onServiceConnected registers the presenter as the service's callUi and
 * fills serviceHolder so presenter commands reach the service. onPause, onDestroy and the
 * screen-leaving methods all go through unbindCallService, which undoes that wiring. Dialog
 * outcomes come back as fragment results under TAG and are handled by request code in
 * onFragmentResult. A proximity wake lock is held only while the fragment is resumed and no call
 * dialog is open.
 */
package co.lorbemex.android.app.call.incall

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IntDef
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.AnalyticsEventFactory
import co.lorbemex.android.BiometricsVerification
import co.lorbemex.android.CallServiceInteractor
import co.lorbemex.android.CallPresenter
import co.lorbemex.android.CallStatus
import co.lorbemex.android.CallTimeoutTask
import co.lorbemex.android.CallType
import co.lorbemex.android.ViewContainer
import co.lorbemex.android.CommunicationType
import co.lorbemex.android.ContactChannel
import co.lorbemex.android.SessionManager
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailIntentHelper
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.InCallAccessibilityDelegate
import co.lorbemex.android.InCallView
import co.lorbemex.android.KeyguardDismissHandler
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.RequestType
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.TimeFormatter
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.deflection.CallDeflectionDialogFragment
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.app.error.ConnectivityDialogFragment
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.ui.style.UjetViewStyler

import com.google.android.material.button.MaterialButton

import java.util.Timer

/**
 * Every InCallView method null-checks its widgets, because the widget fields exist only between
 * onCreateView and onDestroyView and the presenter may call in outside that window.
 */
class InCallFragment : UjetBaseFragment, InCallView {

    @Keep
    constructor() : super()

    /**
     * Widget references are set in onCreateView and cleared in onDestroyView, so a destroyed view
     * hierarchy is not kept alive.
     */
    private var callTimer: Chronometer? = null
    private var titleView: TextView? = null
    private var agentNameView: TextView? = null
    private var descriptionView: TextView? = null
    private var agentAvatarView: CircleImageView? = null
    private var muteButton: Button? = null
    private var muteContainer: View? = null
    private var speakerButton: Button? = null
    private var speakerContainer: View? = null
    private var minimizeContainer: View? = null
    private var minimizeButton: Button? = null
    private var cancelCallButton: ImageButton? = null
    private var escalateButton: MaterialButton? = null
    private var cobrowseButton: MaterialButton? = null

    /**
     * Created in onCreate and stays null if PowerManager is unavailable. It is acquired in
     * onResume and released in onPause and onDialogShown.
     */
    private var proximityWakeLock: PowerManager.WakeLock? = null

    /**
     * Set to true as soon as bindService is called, not only on connection, so onPause still
     * unbinds a binding whose connection has not arrived yet. It also ensures unbindService runs
     * only once per bind.
     */
    private var serviceBound: Boolean = false
    /**
     * Handed to the presenter as its callServiceInteractor. Its callService is filled in
     * onServiceConnected and set back to null in unbindCallService.
     */
    internal val serviceHolder = CallServiceInteractor()

    // Set by the presenter: priority calls get no deflection offers.
    private var deflectionEnabled: Boolean = true

    /**
     * Read from the arguments in onCreate. errorType selects between an alert dialog and a toast
     * in onResume, and a non-empty errorReason also cancels the call in the toast case.
     */
    private var errorType: Boolean = false
    private var errorReason: String? = null
    private var errorMessage: String? = null
    /**
     * Set by showAlertDialog, cleared only by the request-code-3 result branch, and kept across
     * re-creation through the saved state.
     */
    private var afterHourMessagePending: Boolean = false
    private var screenUnlockConfirm: Boolean = false
    /**
     * Created only by the pre-O keyguard branch of onFragmentResult and cancelled in onPause. A
     * null value means no timer is running, which the creating branch checks.
     */
    var keyguardTimer: Timer? = null
    // Read and set by InCallAccessibilityDelegate: the call duration was announced while focused.
    var flagPending: Boolean = false

    /**
     * Stays null when onCreate finds no activity, and every use goes through a safe call.
     */
    var presenter: CallPresenter? = null
    /**
     * The service instance stored by onServiceConnected. It may be null even while bound, when the
     * binder yields no service.
     */
    private var callService: UjetCallService? = null

    // Listener to update call UI
    private var callListener: CallPresenter? = null

    /**
     * Built on first access, so the getString calls run only then, and both callers check isAdded
     * before touching it. On dismissal the dialog calls showConnectivityDialogIfNeeded, which
     * dismisses it through dismissSafely when showsDialog is set.
     */
    private val connectivityDialog = lazy {
        ConnectivityDialogFragment.newInstance(
            getString(R.string.ujet_call_internet_connection_lost),
            getString(R.string.ujet_call_end)
        ).apply {
            // A bound reference to this fragment's method. The dialog therefore calls back into
            // this same fragment instance.
            onDismissCallback = this@InCallFragment::showConnectivityDialogIfNeeded
        }
    }

    // Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys fall back to an empty string and false, so a fragment created without
        // arguments shows neither a toast nor an alert in onResume.
        arguments?.run {
            errorReason = getString("error_reason", "")
            errorMessage = getString("error_message", "")
            errorType = getBoolean("error_type", false)
        }

        // Without an activity, onCreate stops here. The presenter, wake lock and result listener
        // are then never created, and the lifecycle methods that follow become no-ops for them.
        val ctx = activity ?: return
        // The fragment passes itself as the view and passes serviceHolder as the interactor, so
        // the presenter reaches the service only after onServiceConnected fills serviceHolder.
        presenter = CallPresenter(
            ujetContext = SessionManager.getUjetContext(ctx),
            biometricsVerification = BiometricsVerification(ctx, this@InCallFragment),
            localRepository = SessionManager.getLocalRepository(ctx),
            view = this@InCallFragment,
            apiManager = SessionManager.createApiClient(ctx),
            callServiceInteractor = serviceHolder,
            useCaseHandler = SessionManager.useCaseHandler,
            getCompany = SessionManager.createSessionStore(ctx),
            getMenuPath = SessionManager.createCallRepository(ctx),
            getMenus = SessionManager.createChatRepository(ctx),
            getSelectedMenu = SessionManager.createTicketRepository(ctx)
        ).also {
            // Register listener
            callListener = it
        }
        // A fresh start has no saved state, so both flags begin as false. After re-creation they
        // come back with their saved values.
        screenUnlockConfirm = savedInstanceState?.getBoolean(SCREEN_UNLOCK_CONFIRM) ?: false
        afterHourMessagePending =
            savedInstanceState?.getBoolean(AFTER_HOUR_MESSAGE_PENDING) ?: false

        // A PROXIMITY_SCREEN_OFF wake lock turns the screen off while the proximity sensor is
        // covered. newWakeLock only creates it, and acquiring happens in onResume.
        val pm = ContextCompat.getSystemService(requireContext(), PowerManager::class.java)
        proximityWakeLock = pm?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, WAKE_LOCK_TAG)

        // Registered in onCreate so that results sent by the dialogs under TAG reach this fragment
        // after re-creation.
        registerResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each widget is stored in its field and styled from ujetStyle. Click handlers call the
        // static companion functions with this fragment.
        return inflater.inflate(R.layout.ujet_fragment_in_call, container, false)
            .also { view ->

                UjetViewStyler.styleFragmentBackground(ujetStyle, view)

                view.findViewById<Chronometer>(R.id.ujet_chronometer).apply {
                    callTimer = this

                    typeface = ujetStyle.typeFace
                    setTextColor(ujetStyle.textSecondaryColor)

                    // Kept invisible until startCallTimer gives it a base time.
                    visibility = View.INVISIBLE
                }
                view.findViewById<TextView>(R.id.title).apply {
                    titleView = this

                    UjetViewStyler.overrideTypeface(ujetStyle, this)
                    UjetViewStyler.stylePrimaryText(ujetStyle, this)
                }
                view.findViewById<TextView>(R.id.agent_name).apply {
                    agentNameView = this

                    UjetViewStyler.overrideTypeface(ujetStyle, this)
                    UjetViewStyler.styleSecondaryText(ujetStyle, this)
                }
                view.findViewById<TextView>(R.id.description).apply {
                    descriptionView = this

                    UjetViewStyler.overrideTypeface(ujetStyle, this)
                    UjetViewStyler.styleSecondaryText(ujetStyle, this)
                }
                agentAvatarView = view.findViewById(R.id.agent_avatar)

                view.findViewById<Button>(R.id.ujet_mute_button).apply {
                    muteButton = this

                    setBackgroundResource(R.drawable.ujet_button_mute)
                    setOnClickListener { onMuteClick(this@InCallFragment, it) }
                }
                view.findViewById<TextView>(R.id.ujet_mute_button_text).apply {
                    UjetViewStyler.styleTertiaryText(ujetStyle, this)
                }
                muteContainer = view.findViewById(R.id.ujet_mute_container)

                view.findViewById<Button>(R.id.ujet_speaker_button).apply {
                    speakerButton = this

                    setBackgroundResource(R.drawable.ujet_button_speaker)
                    setOnClickListener { onSpeakerClick(this@InCallFragment, it) }
                }

                view.findViewById<TextView>(R.id.ujet_speaker_button_text).apply {
                    UjetViewStyler.styleTertiaryText(ujetStyle, this)
                }
                speakerContainer = view.findViewById(R.id.ujet_speaker_container)

                // The safe call leaves minimizeButton null if the layout has no such view. The
                // accessibility update below then does nothing for it.
                minimizeButton = view.findViewById<Button>(R.id.ujet_showapp_button)?.apply {
                    setBackgroundResource(R.drawable.ujet_button_hide)
                    setOnClickListener { onMinimizeClick(this@InCallFragment, it) }
                }

                // This must run after minimizeButton is assigned, because
                // updateAccessibilityDescription reads the field.
                updateAccessibilityDescription(FOR_MINIMIZE_CALL_UI)
                view.findViewById<TextView>(R.id.ujet_showapp_button_text).apply {
                    UjetViewStyler.styleTertiaryText(ujetStyle, this)
                }

                minimizeContainer = view.findViewById(R.id.ujet_showapp_container)
                view.findViewById<ImageButton>(R.id.ujet_cancel_call_button).apply {
                    cancelCallButton = this
                    setOnClickListener { onCancelCallClick(this@InCallFragment, it) }
                    // Hidden until showCancelButton or showCallConnected makes it visible.
                    visibility = View.INVISIBLE
                }

                updateAccessibilityDescription(FOR_CANCEL_END_CALL)
                // The same restore as in onCreate, repeated with this call's savedInstanceState.
                screenUnlockConfirm = savedInstanceState?.getBoolean(SCREEN_UNLOCK_CONFIRM) ?: false
                afterHourMessagePending =
                    savedInstanceState?.getBoolean(AFTER_HOUR_MESSAGE_PENDING) ?: false
                view.findViewById<MaterialButton>(R.id.ujet_escalate_button).apply {
                    escalateButton = this
                    UjetViewStyler.styleSecondaryButton(ujetStyle, this)
                    setOnClickListener { onEscalateClick(this@InCallFragment, it) }
                }
                view.findViewById<MaterialButton>(R.id.ujet_cobrowse_button).apply {
                    cobrowseButton = this

                    UjetViewStyler.styleSecondaryButton(ujetStyle, this)

                    // Starts a cobrowse smart action for an incoming-call communication, without
                    // going through the call presenter.
                    setOnClickListener {
                        SmartActionManager.handleSmartActionStart(
                            context, RequestType.COBROWSE, CommunicationType.IncomingCall
                        )
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume. Because afterHourMessagePending is saved and cleared only by the
        // result-3 branch, the alert is shown once rather than again after re-creation.
        if (errorType) {
            presenter?.let { callPresenter ->
                val message = errorMessage
                if (!message.isNullOrEmpty() && callPresenter.view.isActive && !afterHourMessagePending) {
                    callPresenter.view.showAlertDialog(message)
                }
            }
        } else {
            // In the non-alert case, the message is logged and shown as a toast. The call is
            // cancelled only when a non-empty reason is also present.
            presenter?.let { callPresenter ->
                val message = errorMessage
                val reason = errorReason
                if (!message.isNullOrEmpty() && callPresenter.view.isActive) {
                    Logger2.warning("Call error message received. Message: %s", message)
                    callPresenter.view.showToast(message)
                    if (!reason.isNullOrEmpty()) {
                        callPresenter.callServiceInteractor.cancelCall(reason)
                    }
                }
            }
        }

        (activity as? ActionBarHost)?.run {
            // The action bar is hidden while the call screen is resumed and shown again in
            // onPause.
            supportActionBar?.hide()
        }

        // Bind call service
        val ctx = activity
        // Flag 0 (no BIND_AUTO_CREATE) binds only to a service that already runs. If the service
        // is not running, the presenter is told it is missing instead of a new service being
        // started.
        if (ctx != null && isAdded && ServiceRunningChecker.isServiceRunning(ctx, UjetCallService::class.java)) {
            val intent = Intent(ctx, UjetCallService::class.java)
            ctx.bindService(intent, serviceConnection, 0)
            // Set immediately, because the service reference arrives later and asynchronously in
            // onServiceConnected.
            serviceBound = true
            Logger2.debug("Bind UjetCallService to %s", javaClass.simpleName)

            // Start call
            presenter?.start()
        } else {
            presenter?.onCallServiceMissing()
        }

        // Acquire proximity wake lock
        if (proximityWakeLock?.isHeld == true) {
            proximityWakeLock?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
        proximityWakeLock?.acquire()
    }

    override fun onPause() {
        (activity as? ActionBarHost)?.run {
            supportActionBar?.show()
        }

        // Stops any pre-O keyguard polling that onFragmentResult started, and nulls the field so a
        // later result may start a new timer.
        keyguardTimer?.cancel()
        keyguardTimer = null

        unbindCallService()
        Logger2.debug("Unbind UjetCallService to %s", javaClass.simpleName)

        // While the call screen is paused, analytics marks the call inactive and tags the session
        // "call". The SessionPaused event is sent only if a session was started and a listener is
        // set.
        if (presenter != null) {
            val sessionTracker = SessionManager.analytics
            sessionTracker.isCallActive = false
            sessionTracker.sessionToken = "call"
            if (sessionTracker.isSessionStarted) {
                UjetInternal.ujetEventListener?.let { listener ->
                    val type = UjetEventType.SessionPaused
                    listener.onEvent(type, AnalyticsEventFactory.createEvent(type, "call"))
                }
            }
        }

        // Release proximity wake lock
        if (proximityWakeLock?.isHeld == true) {
            proximityWakeLock?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }

        // super.onPause runs last, after the binding and wake lock are released.
        super.onPause()
    }

    /**
     * If onPause already unbound the service, serviceBound is false and this call does nothing.
     */
    override fun onDestroy() {
        // Unbind call service
        unbindCallService()
        Logger2.debug("Unbind UjetCallService to %s", javaClass.simpleName)
        super.onDestroy()
    }

    /**
     * Dropping the references makes later presenter calls into the view methods harmless no-ops.
     */
    override fun onDestroyView() {
        callTimer = null

        titleView = null
        agentNameView = null
        descriptionView = null
        agentAvatarView = null
        muteButton = null
        muteContainer = null
        speakerButton = null
        speakerContainer = null

        minimizeContainer = null
        minimizeButton = null
        cancelCallButton = null
        escalateButton = null
        cobrowseButton = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only these two flags survive re-creation. Error fields come back from the arguments
        // instead.
        outState.putBoolean(SCREEN_UNLOCK_CONFIRM, screenUnlockConfirm)
        outState.putBoolean(AFTER_HOUR_MESSAGE_PENDING, afterHourMessagePending)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The saved values replace whatever onCreate or onCreateView set, and a null bundle resets
        // both flags to false.
        screenUnlockConfirm = savedInstanceState?.getBoolean(SCREEN_UNLOCK_CONFIRM) ?: false
        afterHourMessagePending = savedInstanceState?.getBoolean(AFTER_HOUR_MESSAGE_PENDING) ?: false

        super.onViewStateRestored(savedInstanceState)
    }

    // Call service interaction
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The flag is repeated here because the connection can be delivered again after the
            // service restarts.
            serviceBound = true
            // A binder that is not a ServiceBinder, or a cleared reference, gives null. In that
            // case the whole update block is skipped, and callService is set to null below.
            val ujetService = (binder as? ServiceBinder<*>)?.reference?.get() as UjetCallService?
            if (ujetService != null) {

                // Update CallListener
                callListener?.let {
                    ujetService.callUi = it
                    it.onInCallStateRegistered(ujetService.audioState.DelegatingQueueStatus(ujetService.audioState))
                } ?: return

                // Update call status
                ujetService.callManager?.currentCall?.let { call ->
                    ujetService.notifyCallStatus(call)
                }

                // Without a fragment manager the remaining updates are skipped
                run update@{
                    // Update smart action
                    // Check and dismiss ongoing smart action
                    ujetService.localRepository.ongoingSmartAction?.let { smartAction ->
                        val manager = ujetService.fragmentManager ?: return@update
                        SmartActionManager.dismissOrShowSmartAction(
                            ujetService,
                            manager,
                            smartAction
                        )
                    }

                    // Inside this run, presenter resolves to the coBrowseUI receiver's presenter.
                    // The fragment's own nullable presenter would need a safe call here.
                    SmartActionManager.coBrowseUI?.run {
                        presenter.updateViews(Cobrowse.sessionState)
                    }

                    // Update call state
                    ujetService.networkMonitor?.let {
                        // Goes through the service's callUi, which at this point is the presenter
                        // installed above.
                        if (it.isOffline) {
                            Logger2.warning("Network disconnected")
                            ujetService.callUi?.onDisconnected()
                        }
                    }

                    // Clear call notification
                    ujetService.notificationHelper?.cancelNotification(100011)
                }

                // serviceHolder is filled last, after the UI catch-up steps have run.
                serviceHolder.apply {
                    callService = ujetService
                }
            }

            callService = ujetService
            Logger2.debug("%s is connected with UjetCallService", this@InCallFragment.javaClass.simpleName)
        }

        // Called when the service's process is gone. The binding is dropped and the presenter is
        // told the service is missing, just as when it was never running.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.debug("%s is disconnected with UjetCallService", this@InCallFragment.javaClass.simpleName)
            unbindCallService()
            presenter?.onCallServiceMissing()
        }
    }

    /**
     * Only acts while serviceBound is set, so repeated calls from onPause, onDestroy and the exit
     * methods are harmless.
     */
    fun unbindCallService() {
        if (serviceBound) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered. The exception is caught so the local state below is still reset.
                activity?.unbindService(serviceConnection)
            } catch (exception: RuntimeException) {
                Logger2.debug(exception, "Failed to unbind UjetCallService")
            }
            serviceHolder.callService = null
            // callUi is cleared only when it is still this presenter, so a different listener
            // registered on the service is left in place.
            callService?.let { service ->
                val listener = callListener ?: return
                if (service.callUi === listener) {
                    service.callUi = null
                }
            }

            callService = null
            serviceBound = false
        }
    }

    // Private

    fun updateAccessibilityDescription(@AccessibilityState state: Int) {
        when (state) {
            FOR_MUTE_AUDIO -> muteButton?.let { button ->
                val description = if (button.isSelected) {
                    getString(R.string.ujet_call_unmute)
                } else {
                    getString(R.string.ujet_call_mute)
                }
                AccessibilityUtil.changeAccessibilityClickDescription(button, description)
            }
            FOR_AUDIO_OUTPUT -> speakerButton?.let { button ->
                val description = if (button.isSelected) {
                    getString(R.string.ujet_call_disable_speaker)
                } else {
                    getString(R.string.ujet_call_enable_speaker)
                }
                AccessibilityUtil.changeAccessibilityClickDescription(button, description)
            }
            FOR_MINIMIZE_CALL_UI -> minimizeButton?.let { button ->
                val description = getString(R.string.ujet_incall_minimize)
                AccessibilityUtil.changeAccessibilityClickDescription(button, description)
            }
            FOR_CANCEL_END_CALL -> cancelCallButton?.let { button ->
                var description = getString(R.string.ujet_call_end)
                AccessibilityUtil.changeAccessibilityClickDescription(button, description)
            }
        }
    }

    /**
     * Escalation is requested from the service only when the user confirms. Choosing no just
     * closes the dialog.
     */
    fun showEscalationDialog() {
        AlertDialog.Builder(activity)
                .setMessage(R.string.ujet_escalation_dialog)
                .setPositiveButton(R.string.ujet_common_yes) { dialogInterface, _ ->
                    presenter?.callServiceInteractor?.escalateCall()
                }
                .setNegativeButton(R.string.ujet_common_no, null)
                .create()
                .show()
    }

    /**
     * Records an over-capacity deflection of the given channel type. A phone number is passed only
     * when it is non-empty, and nothing is reported while the fragment is detached.
     */
    fun logOverCapacityDeflection(type: String, phoneNumber: String?) {
        val ctx = activity ?: return
        if (isAdded) {
            val callManager = SessionManager.createCallManager(ctx)
            if (phoneNumber.isNullOrEmpty()) {
                callManager.reportDeflection("over_capacity", type)
            } else {
                callManager.reportDeflection("over_capacity", type, phoneNumber)
            }
        }
    }

    /**
     * Results arrive only while this fragment is at least started, and the listener is removed
     * when its lifecycle is destroyed. Dialogs send under TAG and onFragmentResult routes by
     * request code.
     */
    fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(
            TAG,
            this@InCallFragment
        ) { requestKey, result ->
            onFragmentResult(this@InCallFragment, requestKey, result)
        }
    }

    // Implements

    override fun getCallFragmentManager(): FragmentManager = parentFragmentManager

    /**
     * Toasts are skipped when detached, so presenter errors after leaving the screen are dropped
     * silently.
     */
    override fun showToast(message: String) {
        if (!isAdded) {
            return
        }
        val context = activity ?: return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The flag is set before the dialog is shown, so onResume does not show a second alert.
     */
    override fun showAlertDialog(message: String) {
        if (!isAdded) {
            return
        }
        afterHourMessagePending = true
        val alert = AlertDialogFragment.AlertDialogFactory.newInstance(
            3,
            TAG,
            message,
            false
        )
        alert.show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun showCallDeflectionDialog(
        menuId: Int,
        callDeflection: co.lorbemex.android.data.model.CallDeflection
    ) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // offer is dropped instead. The offer is also dropped once the presenter disables
        // deflection.
        if (isStateSaved || !deflectionEnabled) return

        // Request code 1 together with TAG sends the dialog's answer to the first branch of
        // onFragmentResult.
        val fragment = CallDeflectionDialogFragment().apply {
            arguments = bundleOf(
                "args_menu_id" to menuId,
                "args_deflections" to callDeflection,
                "args_request_key" to TAG,
                "args_request_code" to 1
            )
        }
        fragment.show(parentFragmentManager, "CallDeflectionDialogFragment")
    }

    /**
     * The dialog is found by the same tag it was shown with. If none is showing, nothing happens.
     */
    override fun dismissCallDeflectionDialog() {
        val fragment =
            parentFragmentManager.findFragmentByTag("CallDeflectionDialogFragment") as? CallDeflectionDialogFragment
        fragment?.dismiss()
    }

    override fun isAfterHourMessagePending(): Boolean = afterHourMessagePending

    /**
     * The task is closed only when attached, but the service is unbound in every case.
     */
    override fun finish() {
        if (isAdded) {
            val activity = activity ?: return
            ActivityUtils.closeTask(activity)
        }
        unbindCallService()
    }

    /**
     * Only the host activity is finished. The bound service is not stopped here.
     */
    override fun finishActivity() {
        activity?.finish()
    }

    override fun showCallConnectFailError() {
        showToast(getString(R.string.ujet_error_call_connect_fail_android))
    }

    override fun showInTransferStatus() {
        agentNameView?.setText(R.string.ujet_call_in_transfer)
    }

    /**
     * The name is announced only when it differs from the text shown before, so repeated updates
     * with the same name stay silent. A null previous text counts as different.
     */
    override fun showAgentName(agentName: String) {
        val previousName = agentNameView?.text
        agentNameView?.text = agentName
        agentNameView?.visibility = View.VISIBLE
        descriptionView?.visibility = View.INVISIBLE
        if (!previousName?.toString().equals(agentName)) {
            agentNameView?.contentDescription =
                getString(R.string.ujet_call_agent_name_annoucement, agentName)
            agentNameView?.announceForAccessibility(
                getString(
                    R.string.ujet_call_agent_name_annoucement,
                    agentName
                )
            )
        }
    }

    /**
     * Uses the style's default avatar, falling back to the bundled sample drawable when none is
     * set.
     */
    override fun showAgentEscalating() {
        agentNameView?.visibility = View.INVISIBLE
        titleView?.visibility = View.VISIBLE
        titleView?.setText(R.string.ujet_chat_notification_va_escalation)

        val defaultAvatar = ujetStyle.defaultAvatar

        if (defaultAvatar != null) {
            agentAvatarView?.setImageDrawable(defaultAvatar)
        } else {
            agentAvatarView?.setImageResource(R.drawable.ujet_agent_sample)
        }
    }

    /**
     * True only when the screen is locked with a secure credential. A missing activity or
     * KeyguardManager gives false.
     */
    fun isKeyguardLockedAndSecure(): Boolean {
        val keyguardManager = activity?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        if (keyguardManager?.isKeyguardLocked == true) {
            if (keyguardManager.isKeyguardSecure) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a new ViewContainer on every call, with application-context repositories. It returns
     * null when detached.
     */
    override fun getCobrowsePresenter(): ViewContainer? {
        val activity = activity ?: return null
        return ViewContainer(
            activity,
            SessionManager.getLocalRepository(activity.applicationContext),
            SessionManager.createApiClient(activity.applicationContext),
            this
        )
    }

    override fun getCobrowseButton(): View? {
        return cobrowseButton
    }

    /**
     * The biometrics check is shown as an ongoing smart action on the parent fragment manager.
     */
    override fun startBiometricsVerification(biometricsVerification: BiometricsVerification) {
        SmartActionManager.showOngoingSmartAction(
            biometricsVerification,
            parentFragmentManager,
            false
        )
    }

    /**
     * After logging an email deflection, the call screen is replaced by EmailFragment. No customer
     * email is prefilled, and the fragment is marked as deflected from a call.
     */
    override fun showEmailDeflection() {
        logOverCapacityDeflection("email", null)

        val fragment = EmailFragment(
        ).apply {
            arguments = bundleOf(
                "customer_email" to null,
                "email_deflection_type" to "over_capacity",
                "deflected_from_call" to true
            )
        }

        FragmentUtils.replaceFragment(this, fragment, "EmailFragment")
    }

    /**
     * NEW_TASK with REORDER_TO_FRONT brings an existing UjetActivity forward rather than stacking
     * another one. The extra marks the start of a new communication.
     */
    override fun openUjetActivity() {
        if (!isAdded) {
            return
        }
        val ctx = activity ?: return
        val intent = Intent(ctx, UjetActivity::class.java).apply {
            putExtra("new_comm_state", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        ctx.startActivity(intent)
    }

    override fun showCancelButton() {
        cancelCallButton?.visibility = View.VISIBLE
    }

    override fun showConnectivityDialog() {
        // Both guards keep the lazy dialog from being created or shown when show would fail.
        if (!isAdded || isStateSaved) {
            return
        }
        connectivityDialog.value.show(parentFragmentManager, "Connectivity Dialog Fragment")
    }

    override fun showConnectivityDialogIfNeeded() {
        if (!isAdded || isStateSaved) {
            return
        }
        if (connectivityDialog.value.showsDialog) {
            connectivityDialog.value.dismissSafely(parentFragmentManager)
        }
    }

    /**
     * The presenter checks this before touching the view, so being attached is what counts as
     * active.
     */
    override fun isActive(): Boolean = isAdded

    override fun setEscalateVisible(visible: Boolean) {
        // GONE, unlike the INVISIBLE used elsewhere, also removes the space the view takes in the
        // layout.
        escalateButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTitleVisible(visible: Boolean) {
        titleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A disabled escalate button is hidden from accessibility services, and a focus event is sent
     * from the title instead.
     */
    override fun setEscalateEnabled(enabled: Boolean) {
        escalateButton?.isEnabled = enabled
        if (enabled) {
            escalateButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            escalateButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            titleView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * The order is: close the task, stop the running service, unbind, report the deflection, then
     * start a new call through CallStarter with the same id and reason.
     */
    override fun endCallForVoicemail(callId: Int, voicemailReason: String) {
        val ctx = activity ?: return
        if (!isAdded) return

        ActivityUtils.closeTask(ctx)

        serviceHolder.callService?.run {
            Logger2.debug("Call service is stopped")
            stopSelf()
        }

        unbindCallService()
        // log a deflection if we have a voicemail reason
        if (!voicemailReason.isNullOrEmpty()) {
            SessionManager.createCallManager(ctx).reportDeflection(voicemailReason, "voicemail")
        }
        UjetCallService.CallStarter.start(ctx, callId, voicemailReason, true)
    }

    /**
     * An empty email skips straight to finish. Otherwise the mail is sent only if some activity
     * handles message/rfc822 sends, and if none does, a toast is shown and the screen stays.
     */
    override fun openEmailClient(email: String?, menuPath: String) {
        val ctx = activity ?: return
        if (!email.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            if (ctx.packageManager.queryIntentActivities(intent, 0).size > 0) {
                EmailIntentHelper.sendEmail(
                    ctx,
                    email,
                    ctx.getString(R.string.ujet_email_subject, String.format("[%s]", menuPath))
                )
                finish()
            } else {
                Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
            }
        } else {
            finish()
        }
    }

    /**
     * The application context is passed so the smart action does not hold this activity.
     */
    override fun startSmartAction(smartActionType: RequestType) {
        val ctx = activity?.applicationContext ?: return

        if (!isAdded) return

        SmartActionManager.dismissOrShowSmartAction(
            ctx,
            parentFragmentManager,
            smartActionType
        )
    }

    /**
     * Unbinding and logging happen before the isAdded check. The pop is queued first, so it runs
     * before the replace, and commitAllowingStateLoss avoids the exception a commit would throw
     * after the state is saved.
     */
    override fun showScheduleTimePicker() {
        unbindCallService()
        logOverCapacityDeflection("scheduled_call", null)

        val bundle = Bundle().apply {
            putString(
                "schedule_call_deflection_type",
                "over_capacity"
            )
        }
        val fragment = ScheduleTimePickerFragment().apply {
            this.arguments = bundle
        }

        val fragmentManager = fragmentManager ?: return

        if (!isAdded) {
            return
        }
        fragmentManager.popBackStack()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "ScheduleTimePickerFragment")
            .addToBackStack(tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    /**
     * Works like showScheduleTimePicker, but opens phone number input for an in-app IVR call,
     * prefilled with the deflection number and with the skip button hidden.
     */
    override fun showPhoneNumberInput(phoneNumber: String) {
        val type = CallType.InAppIvrCall
        unbindCallService()
        logOverCapacityDeflection("phone", phoneNumber)

        val bundle = Bundle().apply {
            putString("call_create_type", type.name)
            putString("ivr_phone_number", phoneNumber)
            putBoolean("skip_button_visibility", false)
            putString(
                "phone_deflection_type",
                "over_capacity"
            )
        }
        val fragment = PhoneNumberInputFragment().apply {
            this.arguments = bundle
        }

        val fragmentManager = fragmentManager ?: return

        if (!isAdded) {
            return
        }

        fragmentManager.popBackStack()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "PhoneNumberInputFragment")
            .addToBackStack(tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    /**
     * The title shows the voicemail text and the agent name is hidden.
     */
    override fun showVoicemailState() {
        setTitleVisible(true)
        titleView?.setText(R.string.ujet_incall_voicemail)
        agentNameView?.visibility = View.INVISIBLE
    }

    /**
     * The wait text appears only when no voice mail reason is stored and the recording flag is
     * off. In every other case the title and description are removed from the layout.
     */
    override fun showWaitingState(isAgentAssigned: Boolean) {

        val ctx = activity ?: return
        if (!isAdded) {
            return
        }

        if (isVoiceMailReasonMissing() && !hasRecordingMessageStatus()) {
            val waitTime = SessionManager.getLocalRepository(ctx).callRepository.callWaitTime
            val formattedWaitTimeValue = TimeFormatter.formatDuration(waitTime, ctx)
            // The string resource contains HTML. It is parsed and then flattened back to plain
            // text for the TextView.
            val text = HtmlCompat.fromHtml(
                getString(R.string.ujet_call_waiting_content, formattedWaitTimeValue),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).toString()

            titleView?.text = text
            titleView?.visibility = View.VISIBLE
            // The extra waiting description is shown only once an agent is assigned.
            if (!isAgentAssigned) {
                descriptionView?.visibility = View.INVISIBLE
            } else {
                descriptionView?.setText(R.string.ujet_call_waiting_description)
                descriptionView?.visibility = View.VISIBLE
            }
        } else {
            titleView?.visibility = View.GONE
            descriptionView?.visibility = View.GONE
        }

        agentNameView?.visibility = View.INVISIBLE
        val defaultAvatar = ujetStyle.defaultAvatar
        // Without a style avatar, the current image is left unchanged.
        defaultAvatar?.run {
            // Need to remove all image view property before set customized background for that.
            agentAvatarView?.background = null
            agentAvatarView?.setImageResource(android.R.color.transparent)

            // Set avatar image
            agentAvatarView?.setImageDrawable(this)
        }
    }

    /**
     * Only a change from selected to unselected is announced. For example, true then false
     * announces, while false then true or true then true stays silent.
     */
    override fun setMuteSelected(isSelected: Boolean) {
        val wasSelected = muteButton?.isSelected ?: false
        muteButton?.isSelected = isSelected

        updateAccessibilityDescription(FOR_MUTE_AUDIO)

        if (!isSelected && wasSelected) {
            muteButton?.announceForAccessibility(getString(R.string.ujet_call_mute_disabled))
        }
    }

    /**
     * Follows the same rule as setMuteSelected: turning the speaker off is announced, turning it
     * on is not.
     */
    override fun setSpeakerSelected(isSelected: Boolean) {
        val wasSelected = speakerButton?.isSelected ?: false
        speakerButton?.isSelected = isSelected

        updateAccessibilityDescription(FOR_AUDIO_OUTPUT)

        if (!isSelected && wasSelected) {
            speakerButton?.announceForAccessibility(getString(R.string.ujet_call_speaker_disabled))
        }
    }

    override fun showActionControls() {
        muteContainer?.visibility = View.VISIBLE
        speakerContainer?.visibility = View.VISIBLE
        minimizeContainer?.visibility = View.VISIBLE
    }

    /**
     * The chronometer counts from base, a time on the elapsedRealtime clock, so the elapsed call
     * time survives re-creation if the same base is passed. The accessibility delegate reads and
     * sets flagPending.
     */
    override fun startCallTimer(baseTimeElapsed: Long) {
        callTimer?.base = baseTimeElapsed
        callTimer?.visibility = View.VISIBLE
        callTimer?.start()
        callTimer?.let { view ->
            ViewCompat.setAccessibilityDelegate(view, InCallAccessibilityDelegate(this))
        }
    }

    /**
     * Stopping freezes the displayed time. The view stays visible until hideCallTimer is called.
     */
    override fun stopCallTimer() {
        callTimer?.stop()
    }

    override fun hideCallTimer() {
        callTimer?.visibility = View.INVISIBLE
    }

    /**
     * The task is closed and the service unbound before the CSAT screen is launched. Nothing
     * happens when detached.
     */
    override fun openCsatActivity() {
        val ctx = activity ?: return
        if (!isAdded) return
        ActivityUtils.closeTask(ctx)
        unbindCallService()
        UjetCsatActivity.Launcher.start(ctx)
    }

    /**
     * Follows the same order as openCsatActivity, but launches the survey screen.
     */
    override fun openSurveyActivity() {
        val ctx = activity ?: return
        if (!isAdded) return
        ActivityUtils.closeTask(ctx)
        unbindCallService()
        UjetSurveyActivity.UjetSurveyLauncher.start(ctx)
    }

    override fun updateCobrowseState(isEnabled: Boolean) {
        SmartActionManager.updateCoBrowseButtonVisibility(
            CommunicationType.IncomingCall,
            cobrowseButton,
            isEnabled
        )
    }

    /**
     * The sample drawable is used if loading fails. When the avatar view is already gone, the
     * request is not made.
     */
    override fun loadAgentAvatar(avatarUrl: String) {
        val activity = activity ?: return
        if (!isAdded) return

        Graffiti
            .with(activity)
            .from(avatarUrl)
            .fallback(R.drawable.ujet_agent_sample)
            .into(agentAvatarView ?: return)
    }

    /**
     * Detached, missing and empty stored values all read as "recording_permission_not_asked".
     */
    override fun getRecordingPermissionStatus(): String {
        val context = activity ?: return "recording_permission_not_asked"
        return if (isAdded) {
            context.applicationContext
                .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                .getString("recording_permission_status", "recording_permission_not_asked")
                .takeUnless { it.isNullOrEmpty() } ?: "recording_permission_not_asked"
        } else {
            "recording_permission_not_asked"
        }
    }

    /**
     * A detached fragment reports false, the same as an unset flag.
     */
    fun hasRecordingMessageStatus(): Boolean {
        val ctx = activity ?: return false
        return if (isAdded) {
            ctx.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                .getBoolean("recording_message_status", false)
        } else {
            false
        }
    }

    /**
     * Only an absent key counts as missing, and any stored string counts as present. A detached
     * fragment reports false.
     */
    fun isVoiceMailReasonMissing(): Boolean {
        val ctx = activity ?: return false
        return if (isAdded) {
            ctx.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                .getString("voice_mail_reason", null) == null
        } else {
            false
        }
    }

    /**
     * A call dialog is over the screen: the proximity lock is let go so the screen stays on while
     * the dialog is read, and taken again once it is gone.
     */
    override fun onDialogShown() {
        // Plain release, without the wait flag, so the screen comes on at once.
        if (proximityWakeLock?.isHeld == true) {
            proximityWakeLock?.release()
        }
    }

    override fun onDialogDismissed() {
        // The lock is taken again only while resumed, so it is not held after onPause. The isHeld
        // check avoids adding a second reference.
        if (isResumed && proximityWakeLock?.isHeld != true) {
            proximityWakeLock?.acquire()
        }
    }

    /**
     * Reveals the mute, speaker and minimize controls and the end button.
     */
    override fun showCallConnected() {
        showActionControls()
        showCancelButton()
    }

    override fun hideWaitingInfo() {
        descriptionView?.visibility = View.INVISIBLE
    }

    /**
     * Passing false hides the title with GONE but leaves its text as it was.
     */
    override fun setConnecting(connecting: Boolean) {
        if (connecting) {
            titleView?.setText(R.string.ujet_incall_connecting)
        }
        setTitleVisible(connecting)
    }

    override fun updateCallInfo() {
        // When no service is bound, the presenter receives null.
        presenter?.updateAgentInfo(callService?.callManager?.currentCall)
    }

    override fun updateCallStatus() {
        val call = callService?.callManager?.currentCall ?: return
        // The title shows connecting only while the current call's status is Connecting. Nothing
        // happens without a bound call.
        setConnecting(call.status === CallStatus.Connecting)
    }

    /**
     * Passing false changes nothing. Controls that are already shown stay visible.
     */
    override fun setConnectedState(connected: Boolean) {
        if (connected) {
            showCallConnected()
            hideWaitingInfo()
        }
    }

    override fun setDeflectionEnabled(enabled: Boolean) {
        deflectionEnabled = enabled
    }

    /** Stored under the flag showWaitingState reads: while recording, the wait time is not shown. */
    override fun setRecordingEnabled(enabled: Boolean) {
        // A detached fragment does not store the value. apply() writes to disk asynchronously, but
        // later reads in this process see it at once.
        val ctx = activity ?: return
        ctx.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            .edit().putBoolean("recording_message_status", enabled).apply()
    }

    /** No agent to show: the name is emptied and the default avatar put back. */
    override fun clearAgentInfo() {
        agentNameView?.text = ""
        agentNameView?.visibility = View.INVISIBLE
        val defaultAvatar = ujetStyle.defaultAvatar
        if (defaultAvatar != null) {
            agentAvatarView?.setImageDrawable(defaultAvatar)
        } else {
            agentAvatarView?.setImageResource(R.drawable.ujet_agent_sample)
        }
    }

    @Keep
    companion object {
        /**
         * Serves as the fragment result key, and as the request key given to the dialogs.
         */
        const val TAG = "InCallFragment"
        private const val WAKE_LOCK_TAG = "ujet:proximityWakeLock"

        /**
         * The four values accepted by updateAccessibilityDescription.
         */
        @AccessibilityState
        const val FOR_MUTE_AUDIO = 1

        @AccessibilityState
        const val FOR_AUDIO_OUTPUT = 2

        @AccessibilityState
        const val FOR_MINIMIZE_CALL_UI = 3

        @AccessibilityState
        const val FOR_CANCEL_END_CALL = 4

        /**
         * These keys are used only to save and restore the two flags.
         */
        private const val SCREEN_UNLOCK_CONFIRM = "screen_unlock_confirm"
        private const val AFTER_HOUR_MESSAGE_PENDING = "after_hour_message_pending"

        /**
         * This value is outside the AccessibilityState set and is not used by the shown code.
         */
        @Keep
        const val DEFAULT_STATE = 0x0

        /**
         * With SOURCE retention, lint checks arguments at compile time only. At runtime, any other
         * int simply matches no branch.
         */
        @IntDef(
            FOR_MUTE_AUDIO,
            FOR_AUDIO_OUTPUT,
            FOR_MINIMIZE_CALL_UI,
            FOR_CANCEL_END_CALL
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AccessibilityState

        /**
         * Ending the call goes entirely through the presenter, and nothing happens if it is null.
         */
        @JvmStatic
        fun onCancelCallClick(fragment: InCallFragment, view: View) {
            fragment.presenter?.endCall()
        }

        @JvmStatic
        fun onEscalateClick(fragment: InCallFragment, view: View) {
            fragment.showEscalationDialog()
        }

        /**
         * When the toggle returns false, the presenter's deflection handling runs instead.
         */
        @JvmStatic
        fun onMuteClick(fragment: InCallFragment, view: View) {
            fragment.presenter?.run {
                if (!callServiceInteractor.toggleMute()) {
                    handleDeflection()
                }
            }
        }

        @JvmStatic
        fun onSpeakerClick(fragment: InCallFragment, view: View) {
            fragment.presenter?.run {
                if (!callServiceInteractor.toggleSpeaker()) {
                    handleDeflection()
                }
            }
        }

        /**
         * Closes the host activity only while the view is attached.
         */
        @JvmStatic
        fun onMinimizeClick(fragment: InCallFragment, view: View) {
            fragment.presenter?.run {
                if (this.view.isActive) {
                    this.view.finishActivity()
                }
            }
        }

        /**
         * Static, so it reads state only through the fragment passed in. Request code 1 handles
         * the deflection dialog, 2 the screen-unlock result, and 3 the alert dialog.
         */
        @JvmStatic
        fun onFragmentResult(fragment: InCallFragment, requestKey: String, result: Bundle) {
            // Results under other keys are ignored.
            if (TAG != requestKey) return

            // Bundle.getInt gives 0 for a missing code, which equals Activity.RESULT_CANCELED, so
            // a missing result counts as not OK.
            val resultCode = result.getInt("result_code")
            when (result.getInt("request_code")) {
                1 -> {
                    val menuId = result.getInt("deflection_menu", 0)
                    // A missing or unknown name makes valueOf throw IllegalArgumentException, so
                    // type is null and the result is dropped.
                    val type = try {
                        ContactChannel.valueOf(result.getString("deflection_type").orEmpty())
                    } catch (_: Exception) {
                        null
                    }
                    val data = result.getString("deflection_data")
                    if (type != null) {
                        // NONE means no deflection was picked. The call is unpaused and its
                        // escalation options are refreshed from the stored call.
                        if (type == ContactChannel.NONE) {
                            fragment.presenter?.run {
                                localCallState?.paused = false
                                localRepository.getCall()?.run {
                                    updateEscalations(this)
                                }
                            }
                        } else {
                            fragment.presenter?.setDeflection(menuId, type, data)
                        }
                    }
                }
                2 -> {
                    // The flag is cleared whatever the outcome, and only an OK result continues.
                    fragment.screenUnlockConfirm = false
                    if (resultCode == Activity.RESULT_OK) {
                        if (fragment.isKeyguardLockedAndSecure()) {
                            // requestDismissKeyguard exists only from API 26. Older versions fall
                            // back to the polling timer below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val ctx = fragment.activity ?: return
                                val keyguardManager =
                                    ctx.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
                                if (keyguardManager != null) {
                                    // If the device was unlocked in the meantime, the ongoing
                                    // smart action starts at once. Otherwise the system unlock
                                    // prompt is requested, and its outcome goes to
                                    // KeyguardDismissHandler.
                                    if (!keyguardManager.isKeyguardLocked) {
                                        fragment.presenter?.run {
                                            val smartAction = localRepository.ongoingSmartAction
                                            smartAction?.run {
                                                view.startSmartAction(this)
                                            }
                                        }
                                    } else {
                                        keyguardManager.requestDismissKeyguard(
                                            ctx,
                                            KeyguardDismissHandler(fragment)
                                        )
                                    }
                                }
                            } else {
                                // The null check stops a second timer from starting. The task
                                // first runs after 1000 ms and then every 500 ms, until onPause
                                // cancels it.
                                if (fragment.keyguardTimer == null && fragment.isKeyguardLockedAndSecure()) {
                                    val timer = Timer().also { fragment.keyguardTimer = it }
                                    val timeout = CallTimeoutTask(fragment)
                                    timer.schedule(timeout, 1000, 500)
                                }
                            }
                        } else {
                            // When the screen is not locked securely, the ongoing smart action
                            // starts right away.
                            fragment.presenter?.run {
                                val smartAction = localRepository.ongoingSmartAction
                                smartAction?.run {
                                    view.startSmartAction(this)
                                }
                            }
                        }
                    } else {
                        // Any result other than OK cancels the pending smart action.
                        fragment.presenter?.cancelSmartAction()
                    }
                }

                3 -> {
                    // Any result other than OK leaves the pending flag set.
                    if (resultCode != Activity.RESULT_OK) {
                        return
                    }
                    fragment.afterHourMessagePending = false

                    val presenter = fragment.presenter

                    if (presenter == null || !presenter.view.isActive) {
                        return
                    }

                    // The screen is always finished. UjetActivity is reopened unless the call was
                    // both answered and ended: answered but not ended reopens it, while answered
                    // and ended does not.
                    presenter.view.finish()
                    if (!presenter.callAnswered || !presenter.callEnded) {
                        presenter.view.openUjetActivity()
                    }
                }

                else -> Unit
            }
        }
    }
}
