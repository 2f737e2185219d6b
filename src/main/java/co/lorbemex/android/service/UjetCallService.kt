/*
 * Runs one voice call as an Android foreground service, from the start request through teardown.
 * start() puts a menu id into an intent, and onStartCommand uses it either to check an existing
 * call id or to create a new call through CallManager. CallManager reports back through
 * callStateCallback, which sends each call update into handleCallStatus; that method decides
 * whether to play audible messages, connect a CallTransport or end the call, and then forwards the
 * status to callUi through notifyCallStatus. Transport state changes return through
 * onTransportStateChanged, and voicemail progress is kept in voicemailState and voicemailCallId.
 * Mute and speaker follow audioState, and onDestroy undoes what onCreate registered.
 */
package co.lorbemex.android.service

import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.lorbemex.android.AppInfo
import co.lorbemex.android.AudibleMessagePlayer
import co.lorbemex.android.AudioFocusManager
import co.lorbemex.android.AudioFocusReleaser
import co.lorbemex.android.AudioRecordingMonitor
import co.lorbemex.android.CachedMenuIdCallback
import co.lorbemex.android.Call2
import co.lorbemex.android.CallCreator
import co.lorbemex.android.CallEndReason
import co.lorbemex.android.CallInfo
import co.lorbemex.android.CallManager
import co.lorbemex.android.CallNotificationService
import co.lorbemex.android.CallServiceStateJob
import co.lorbemex.android.CallStatus
import co.lorbemex.android.CallTransportLogger
import co.lorbemex.android.ChatView3
import co.lorbemex.android.ChatParams
import co.lorbemex.android.ChatSettings2
import co.lorbemex.android.CobrowseStopReason
import co.lorbemex.android.CommunicationAgentSelector
import co.lorbemex.android.ConnectUseCase
import co.lorbemex.android.CustomDataManager
import co.lorbemex.android.SessionManager
import co.lorbemex.android.ErrorDispatcher
import co.lorbemex.android.AnalyticsEventFactory
import co.lorbemex.android.EventTracker
import co.lorbemex.android.FetchAudibleMessages
import co.lorbemex.android.IdLookupTask
import co.lorbemex.android.Logger2
import co.lorbemex.android.Analytics2
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.NetworkMonitor
import co.lorbemex.android.PlaybackFinishedCallback
import co.lorbemex.android.QueueStatus
import co.lorbemex.android.SelectionCallback
import co.lorbemex.android.R
import co.lorbemex.android.SharedPrefsCompanyRepository
import co.lorbemex.android.SmartActionEventProvider
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.SpeakerRouter
import co.lorbemex.android.UjetCommunicationService
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.UseCase2
import co.lorbemex.android.UserDataCleaner
import co.lorbemex.android.VoipProviderTokenFetcher
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapMemCache
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportState
import co.lorbemex.android.modulemanager.entrypoints.call.FailureReason
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UjetCallService : UjetCommunicationService(), CallTransportListener, EventTracker {

    val callPushEventProvider by lazy {
        SmartActionEventProvider()
    }

    /**
     * These accessors return null until callUi is assigned from outside, and again after onDestroy
     * clears it.
     */
    override fun getFragmentManager() = callUi?.fragmentManager
    override fun getViewContainer() = callUi?.viewContainer
    override fun getRootView() = callUi?.contentView
    fun onBackPressed() {
        callUi?.onBackPressed()
    }
    /**
     * Rating is turned off before ending. The detail string must stay exactly as written, because
     * endCall compares it to decide whether UserDataCleaner is notified for a voicemail call.
     */
    override fun onEndCommunication() {
        localRepository.rateRepository.setRatePossible(false)

        endCall(CallEndReason.EndUserCanceled, "SDK receives disconnect request")
    }

    /**
     * This detail differs from the one in onEndCommunication, so for a voicemail call endCall does
     * not notify UserDataCleaner here.
     */
    override fun onCloseSdk() = endCall(
        CallEndReason.EndUserCanceled,
        "SDK interrupted"
    )

    /**
     * Puts the text into the status label under id 100011. Nothing happens while
     * notificationHelper is null, which is before onCreate and after onDestroy.
     */
    fun sendMessage(message: String) {
        notificationHelper?.updateStatusLabel(
            100011,
            message
        )
    }

    fun sendCallMessage(message: String) {
        // Do nothing.
    }

    fun onCallStateChanged(sessionCode: String, deviceId: String) {
        // Do nothing.
    }

    fun isCallActivityRequired(): Boolean {
        return shouldShowCallActivity()
    }

    // As the session's EventTracker (what the co-browse and smart-action code reports), the
    // call service answers with the members above, as the chat service does with its own.
    override fun isEnabled(): Boolean = isCallActivityRequired()
    override fun trackScreen(screen: String) = sendMessage(screen)
    override fun track(eventType: String) = sendCallMessage(eventType)
    override fun trackWithExtra(eventType: String, data: String) = onCallStateChanged(eventType, data)
    override fun flush() = onBackPressed()


    /**
     * The selector's communications list is replaced in handleCallStatus, and its userStates are
     * marked when a transfer is seen. audioState carries waitTime, paused, ready (read as mute),
     * busy (read as speaker) and priority.
     */
    internal val agentSelector = CommunicationAgentSelector()
    val audioState = QueueStatus(agentSelector)

    private var audioManager: AudioManager? = null
    private var audioRecordingCallback: AudioRecordingMonitor? = null

    private var speakerRouter: SpeakerRouter? = null
    private var audioFocusHelper: AudioFocusManager? = null

    /**
     * Registered on API S and above in onCreate. A switch of the audio mode to MODE_IN_CALL ends
     * this call as interrupted. The value is lazy so that onDestroy removes the same listener
     * instance it added.
     */
    private val audioModeListener by lazy {
        AudioManager.OnModeChangedListener {
            if (it == AudioManager.MODE_IN_CALL) {
                endInterruptedCall()
            }
        }
    }

    private var phoneStateListener: PhoneStateListener? = null
    /**
     * This is null when the system service is not a TelephonyManager, and the listen calls then do
     * nothing.
     */
    private val telephonyManager: TelephonyManager? by lazy {
        applicationContext.getSystemService(Context.TELEPHONY_SERVICE).let {
            if (it is TelephonyManager) it else null
        }
    }

    /**
     * True only when the mode is MODE_IN_CALL. It is false when audioManager is null, which
     * includes any time after onDestroy.
     */
    val isAudioInCommunicationMode: Boolean
        get() = audioManager?.let { it.mode == AudioManager.MODE_IN_CALL } ?: false

    /**
     * False while no monitor exists. onError reads it to hold back the UI failure and the service
     * stop while the device is offline.
     */
    private val isNetworkStale: Boolean
        get() = networkMonitor?.isOffline ?: false

    /**
     * Example: with the app in the background this is true whatever activities exist; with the app
     * in the foreground it is true only when no UjetCallActivity is running.
     */
    fun shouldShowCallActivity(): Boolean {
        return !AppInfo.isAppInForeground(this)
                || !UjetInternal.isAnyActivityRunning(UjetCallActivity::class.java)
    }

    companion object CallStarter {
        /**
         * Zero is the fallback for missing intent extras, and onStartCommand acts only on ids
         * above zero.
         */
        const val DEFAULT_INT = 0

        @JvmStatic
        fun start(activity: Activity, @IntRange(from = 1) menuId: Int, error: String?, isCallDeflectionEnabled: Boolean) {
            // onStartCommand reads these extras back under the same keys. A service started with
            // startForegroundService must enter the foreground soon after, and onCreate does that
            // through startForegroundNotification.
            val intent = Intent(activity, UjetCallService::class.java)
            intent.putExtra("menu_id", menuId)
            intent.putExtra("voicemail_reason", error)
            intent.putExtra("deflected_to_voicemail", isCallDeflectionEnabled)

            ContextCompat.startForegroundService(activity, intent)
        }

        /**
         * Ends the service's call as interrupted (another app records audio alongside it).
         */
        @JvmStatic
        fun endInterruptedCall(service: UjetCallService) {
            service.endInterruptedCall()
        }
    }

    /**
     * End a call when a user's call is interrupted by something.
     */
    private fun endInterruptedCall() {
        // Polling is stopped, rating data cleared and the call screen reopened only when the
        // current call has non-empty menuNames and a positive menuId. endCall runs in every case.
        // Example: with no current call, callLogId is "" and menuId is 0, so only endCall runs.
        Logger.v("Call ended: VoiP call is interrupted")
        val callLogId = callManager?.currentCall?.menuNames ?: ""
        val menuId = callManager?.currentCall?.menuId ?: DEFAULT_INT
        if (callLogId.isNotEmpty() && menuId > 0) {
            // Stop polling.
            callManager?.pollingActive = false

            // Clearing rating data here means the interrupted call leaves nothing to rate.
            localRepository.rateRepository.clearRatingData()

            // NEW_TASK is required when an activity is started from a Service context.
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking another
            // one.
            val intent = Intent(this, UjetCallActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra("ujet_message_extra", callLogId)
                putExtra("ujet_menu_id", menuId)
            }
            startActivity(intent)
        }

        endCall(CallEndReason.EndUserCanceled, "Call interrupted")
    }

    /**
     * Only SessionEnded carries the agent name, the finishStatusNote and the finishStatus. Every
     * other type passes null for the agent and the note but still passes finishStatus. In
     * onCallEnded, finishStatus holds a duration such as "07 seconds" and finishStatusNote holds
     * "end_user" or "agent".
     */
    private fun buildEventData(
        eventType: UjetEventType, call: Call2,
        finishStatus: String?, finishStatusNote: String?
    ): ChatParams {
        return if (eventType == UjetEventType.SessionEnded) ChatParams(
            CallInfo(call.menuId.toString(),
                call.menuName, call.menuNames, ujetContext.sessionToken),
            "call",
            call.id.toString(),
            call.endUser?.getIdentifier(), 0, 0,
            call.agent?.displayName,
            finishStatusNote, finishStatus,
            ujetContext.preferredChannel
        ) else ChatParams(
            CallInfo(call.menuId.toString(),
                call.menuName, call.menuNames, ujetContext.sessionToken),
            "call",
            call.id.toString(),
            call.endUser?.getIdentifier(), 0, 0,
            null, null, finishStatus,
            ujetContext.preferredChannel
        )
    }

    /**
     * Plays only for a call that is waiting, that is not the one already playing, that is not
     * already marked in audibleMessages, and that is not older than the one playing. Example: with
     * playingId 12, call 10 is skipped and call 15 takes over. When playingId is 0, the age check
     * is skipped.
     */
    private fun playAudibleMessage(call: Call2, key: String?) {
        val player = audibleMessagePlayer ?: return

        val onStop = PlaybackFinishedCallback(this)

        if (!AudibleMessagePlayer.isWaitingCall(call)) {
            return
        }

        if (call.id == player.playingId) {
            return
        }

        if (player.audibleMessages.get(call.id, false)) {
            return
        }

        val callId = call.id
        val playingId = player.playingId
        if (playingId != 0 && callId < playingId) {
            // Skip an obsolete call.
            Logger.i("Skipped playing audible messages for call %d", callId)
            return
        }

        // Start the audible message list.
        player.playingId = callId
        player.onStop = onStop

        // Stop the message that is playing now.
        val sequencer = player.audioManager
        val audioPlayer = sequencer.fileTaskRunner
        // The player is stopped, released and dropped so that a finished MediaPlayer is not
        // reused. The callback is then cleared so the sequencer holds nothing from the stopped
        // playback.
        if (audioPlayer != null && audioPlayer.player?.isPlaying == true) {
            audioPlayer.player?.let {
                it.stop()
                it.release()
                audioPlayer.player = null
            }
            audioPlayer.callback = null
        }
        // Stage 1 marks the sequencer as reset. The block below checks for that stage before it
        // loads the new call's settings and moves to stage 2 to start the first message.
        sequencer.stage = 1

        val nextSequencer = player.audioManager
        val autoAdvance = call.isAutoAdvance()
        val completionListener = SelectionCallback(player, callId)
        if (nextSequencer.stage == 1) {
            nextSequencer.autoAdvance = autoAdvance
            nextSequencer.finalKey = key
            nextSequencer.completionListener = completionListener
            nextSequencer.stage = 2
            nextSequencer.processFirstStage()
        }
    }

    /**
     * This is CallManager's listener. onCreate attaches it and onDestroy detaches it. startTime
     * stays -1 until the first onCallUpdated and is reset on every update, so the ended duration
     * counts from the latest update.
     */
    private val callStateCallback = object : CallManager.CallListener {

        private var startTime = -1L

        // With a UI, the message goes to the screen. Without one, a toast is shown and the
        // close_sdk broadcast is sent. If applicationContext is null on that path, the return
        // leaves onNoCall before playback stops and before stopSelf.
        override fun onNoCall() {
            val message = getString(R.string.ujet_not_supported_error_message)
            callUi?.onStatusMessage(message) ?: run {
                val context = applicationContext ?: return
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()

                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("co.lorbemex.broadcast.close_sdk"))
            }

            audibleMessagePlayer?.stopPlayback()
            stopSelf()

            UserDataCleaner.notifyFinished()
        }

        // SessionCreated goes to the listener only once per session, because the isSessionStarted
        // flag is set on the first update; SessionResumed follows it when the session is a resumed
        // one. waitTime is reset to 0 so that handleCallStatus stamps it again on the next
        // connected status.
        override fun onCallUpdated(call: Call2) {
            // Register start timestamp.
            startTime = System.currentTimeMillis()

            val sessionTracker = SessionManager.analytics
            val analyticsEventData = buildEventData(UjetEventType.SessionCreated, call, null, null)
            if (sessionTracker.isSessionStarted) {
                Logger.w("Duplicate call to communicationSessionStarted")
            } else {
                sessionTracker.isSessionStarted = true
                UjetInternal.ujetEventListener?.onEvent(
                    UjetEventType.SessionCreated,
                    AnalyticsEventFactory.createSessionEvent(UjetEventType.SessionCreated, analyticsEventData)
                )
                if (sessionTracker.isResumed) {
                    UjetInternal.ujetEventListener?.onEvent(
                        UjetEventType.SessionResumed,
                        AnalyticsEventFactory.createSessionEvent(UjetEventType.SessionResumed, sessionTracker.resumeEventData)
                    )
                }
            }

            audioState.waitTime = 0L
            audioState.paused = false
            localRepository.setCall(call)

            // Rating data is kept when the call was deflected to voicemail.
            if (!deflectedToVoicemail) {
                localRepository.rateRepository.clearRatingData()
            }

            // Only a voicemail call with a higher id restarts the voicemail state machine.
            // Example: with voicemailCallId 0, voicemail call 42 sets it to 42 and the state to 1,
            // and later updates for call 42 leave the state as it is.
            if (call.isVoicemail
                    && voicemailCallId < call.id) {
                voicemailCallId = call.id
                voicemailState = 1
            }

            val statusResId = if (call.isVoicemail) {
                R.string.ujet_call_notification_recording_voicemail
            } else {
                R.string.ujet_call_notification_ongoing_call
            }
            val statusText = getString(statusResId)

            // The first update moves the service into the foreground. Later updates post to id
            // 100012, and Android replaces a notification posted again with the same id.
            notificationHelper?.let { helper ->
                if (!helper.isShown) {
                    helper.startForegroundNotification(statusText)
                } else {
                    (helper.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                        ?.notify(100012, helper.buildNotification(statusText))
                }
            }
            handleCallStatus(call)
        }

        override fun onCallRefreshed(call: Call2) {
            handleCallStatus(call)
        }

        // The duration is shown in whole seconds with at least two digits: 65000 ms gives "65
        // seconds" and 4000 ms gives "04 seconds". The three end-user reasons report "end_user";
        // any other reason, null included, reports "agent".
        override fun onCallEnded(call: Call2?, callEndReason: CallEndReason?, detail: String?) {
            callUi?.onSessionCompleted()

            // Notify the session end with its duration.
            if (call != null) {
                val duration = System.currentTimeMillis() - startTime

                val isEndUserReason =
                    callEndReason == CallEndReason.EndUserAbandoned
                            || callEndReason == CallEndReason.EndUserCanceled
                            || callEndReason == CallEndReason.EndUserRejected

                SessionManager.analytics.notifySessionEnded(
                    buildEventData(
                        UjetEventType.SessionEnded, call, String.format(Locale.US, "%02d seconds",
                        TimeUnit.MILLISECONDS.toSeconds(duration)), if (isEndUserReason) "end_user" else "agent"
                    )
                )


                // Send TalkBack message.
                AccessibilityUtil.invokeTalkbackAnnouncementEvent(
                    getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
                    getString(R.string.ujet_call_notification_ended)
                )
            }

            // The stored call and VoIP provider are cleared before the voicemail check, so they
            // are cleared even on the early return below.
            localRepository.setCall(null)
            localRepository.setPreferredVoipProvider(null)

            Logger.d("Next call doesn't exist and stop the call service")
            // A detail containing "VOICEMAIL" returns here, so co-browse keeps going and stopSelf
            // is not called.
            if (!detail.isNullOrEmpty() && detail.contains("VOICEMAIL")) {
                return
            }

            // Stop cobrowse session
            val coBrowseUi = SmartActionManager.coBrowseUI
            if (coBrowseUi != null) {
                val presenter = coBrowseUi.presenter
                Cobrowse.stopSession(CobrowseStopReason)
                presenter.view.updateStatusBarColor(false)
            }

            stopSelf()
        }


        // With a UI, the failure is shown only while online. Without a UI, an activity carrying
        // the error extras is started whatever the network state. The service stops only while
        // online; while offline it keeps running.
        override fun onError(code: String, number: Int, message: String?) {
            if (callUi != null) {
                if (!isNetworkStale) callUi?.onCallFailure(code, number, message)
            } else {
                // If call ui isn't available, show another activity with the error message
                startActivity(Intent(this@UjetCallService, UjetCallActivity::class.java).apply {
                    putExtra("error_reason", code)
                    putExtra("error_code", number)
                    putExtra("error_message", message)
                    // It creates a new task for the activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                })
            }

            if (!isNetworkStale) {
                Logger.w("Call failed with reason: [%s]", code)
                stopSelf()

                UserDataCleaner.notifyFinished()
            }
        }

        // Reports VOIP_LIBRARY_NOT_FOUND and stops. The company repository is shared through a
        // weak reference: it is reused while still reachable, and otherwise a new one is built and
        // cached again.
        override fun onPollStarted() {
            val errorCallback = UjetInternal.ujetErrorCallback
            val errorListener = UjetInternal.ujetErrorListener
            val uson = Uson.getInstance()
            var companyRepository = SharedPrefsCompanyRepository.instanceRef?.get()
            if (companyRepository == null) {
                companyRepository = SharedPrefsCompanyRepository(this@UjetCallService, uson)
                SharedPrefsCompanyRepository.instanceRef = WeakReference(companyRepository)
            }
            ErrorDispatcher(
                errorCallback,
                errorListener,
                this@UjetCallService,
                companyRepository
            ).handleError(UjetErrorCode.VOIP_LIBRARY_NOT_FOUND.errorCode)

            stopSelf()

            UserDataCleaner.notifyFinished()
        }

        override fun onCallCreated(mediaSession: ChatSettings2?, call: Call2) {
            callUi?.onMediaSessionReady(mediaSession, call)
        }
    }

    /**
     * Mute and speaker are applied again only when focus returns after a loss. A gain with no
     * earlier loss changes nothing, and each gain resets the flag.
     */
    private val focusCallback = object : AudioFocusManager.FocusCallback {
        private var hasPreviouslyLost = false

        override fun onFocusLost() {
            hasPreviouslyLost = true
        }

        override fun onFocusGained() {
            if (hasPreviouslyLost) {
                applyMute()
                applySpeaker()
            }
            hasPreviouslyLost = false
        }
    }

    /**
     * Any change in route availability applies mute and speaker again, so the current audioState
     * holds on the new route.
     */
    private val speakerCallback = object : SpeakerRouter.RouteCallback {
        override fun onStateChanged(routeTarget: SpeakerRouter.RouteTarget) {
            Logger.i("Audio is routed to %s", routeTarget.name)
        }

        override fun onRouteAvailable() {
            applyMute()
            applySpeaker()
        }

        override fun onRouteUnavailable() {
            applyMute()
            applySpeaker()
        }
    }

    /**
     * Assigned from outside by the call screen. Every UI update goes through a null check, so
     * calls keep working with no screen attached.
     */
    var callUi: ChatView3? = null
    var callStateJob: Job? = null

    var networkMonitor: NetworkMonitor? = null

    /**
     * Taken from the start intent on each onStartCommand. Zero makes tryPlayAudibleMessage start a
     * menu id lookup.
     */
    var menuId: Int = 0
    var voicemailReason: String? = null
    private var deflectedToVoicemail: Boolean = false

    var callManager: CallManager? = null
    private var callTransport: CallTransport? = null

    private var customDataManager: CustomDataManager? = null
    var notificationHelper: CallNotificationService? = null

    /**
     * Set from outside. The first status update whose call id matches it counts as a transfer, and
     * handleCallStatus then resets it to 0.
     */
    var pendingCallId = 0
    private var callTransferred = false

    private var audibleMessagePlayer: AudibleMessagePlayer? = null

    // Logic for voicemail
    private var voicemailCallId = 0
    /**
     * Set when the transport connects for a voicemail call, which lets voicemail state 2 move on
     * to 3.
     */
    private var voicemailConnected = false
    // 0: none, 1: new voicemail call, 2: connecting, 3: recording, 4: recorded
    private var voicemailState = 0

    private val mediaUploadCallback = MediaUploadCallback()

    /**
     * The steps run in a fixed order: audio and interruption listeners, audio focus, speaker
     * routing, the message player, the foreground notification, then the CallManager with polling
     * switched on. Mute and speaker are applied once everything exists, and network monitoring
     * starts last.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.i("UjetCallService created")

        audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            Logger.w("Audio is not available on this device")
        }

        // Recording callbacks exist from API N onward. With a null handler, they are delivered on
        // the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioRecordingMonitor(this).let {
                audioRecordingCallback = it
                audioManager?.registerAudioRecordingCallback(it, null)
            }
        }

        // On API S and above, interruption is detected through audio mode changes; below S,
        // through the telephony call state. The configuration flag turns both off, and onDestroy
        // checks the same flag before removing them.
        if (!SessionManager.configuration.ignoreReadPhoneStatePermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager?.addOnModeChangedListener(mainExecutor, audioModeListener)
            } else {
                phoneStateListener = CallStateListener().also { listener ->
                    telephonyManager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                }
            }
        }

        val focusHelper = AudioFocusManager(this, focusCallback)
        audioFocusHelper = focusHelper
        val focusAudioManager = focusHelper.audioManager
        // Focus is requested only when the helper has an AudioManager and does not already hold
        // focus. On O and above, the request object is stored on the helper, because abandoning
        // focus later must use that same request.
        if (focusAudioManager != null && !focusHelper.hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusHelper)
                    .build()
                focusHelper.focusRequest = request
                focusAudioManager.requestAudioFocus(request)
            } else {
                focusAudioManager.requestAudioFocus(
                    focusHelper,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
            // The mode and hasFocus are set right after the request. hasFocus is what lets
            // onDestroy release focus.
            focusAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            focusHelper.hasFocus = true
        }

        speakerRouter = SpeakerRouter(this, speakerCallback)

        audibleMessagePlayer = AudibleMessagePlayer(
            this, SessionManager.useCaseHandler,
            ConnectUseCase(SessionManager.createUserProfile(this), SessionManager.createUserRepository(this))
        )

        // The status notification under 100011 is cancelled before the foreground notification
        // with the connecting text is started.
        notificationHelper = CallNotificationService(this).also {
            it.cancelNotification(100011)
        }
        notificationHelper?.startForegroundNotification(getString(R.string.ujet_incall_connecting))

        customDataManager = CustomDataManager(apiManager)

        // This client goes to CallManager. CallCreator receives a second client from a separate
        // createApiClient call.
        val apiClient = SessionManager.createApiClient(this)
        val callCreator = CallCreator(
            applicationContext,
            SessionManager.getUjetContext(this),
            SessionManager.createApiClient(this),
            SessionManager.createSyncTask(this),
            SessionManager.useCaseHandler,
            LocalRepository.getInstance(this, SessionManager.configuration),
            customDataManager
        )
        val manager = CallManager(apiClient, callCreator)
        callManager = manager
        // The listener is attached before polling is switched on and onResume runs, so updates
        // from the manager have a receiver.
        manager.listener = callStateCallback
        manager.pollingActive = true
        manager.onResume()

        // The job runs in lifecycleScope, so it is cancelled when the service's lifecycle is
        // destroyed.
        lifecycleScope.launch { CallServiceStateJob(this@UjetCallService).run() }

        SmartActionManager.startPushEventCollection(
            this@UjetCallService, lifecycleScope, this@UjetCallService, mediaUploadCallback
        )

        // Update mute and speaker when a call service starts.
        applyMute()
        applySpeaker()

        // The call screen opens automatically only when auto-minimize is off in the configuration.
        if (!SessionManager.configuration.autoMinimizeCallView) {
            // Start call activity to have ongoing calls back
            val intent = Intent(this, UjetCallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        }

        // start network manager for checking if internet connectivity is lost
        networkMonitor = NetworkMonitor(
            {
                Logger.w("Network disconnected")
                callUi?.onNetworkLost()
            },

            {
                Logger.v("Network reconnected")
                callUi?.onNetworkRestored()
            }
        )
        networkMonitor?.startMonitoring(this)
    }

    /**
     * Sends each status to the matching UI callback and does nothing at all when there is no UI,
     * including the transfer step. Voicemail states 0 and 1, and statuses that are not listed,
     * only reach the log.
     */
    fun notifyCallStatus(call: Call2) {
        val ui = callUi ?: return

        when (call.status) {
            CallStatus.Queued -> {
                if (call.isEscalating()) {
                    ui.onCallRejected(call)
                    Logger.i("Call is queued (escalating)")
                } else {
                    ui.onCallUpdated(call)
                    Logger.i("Call is queued")
                }
            }

            CallStatus.Assigned -> {
                ui.onCallStarted(call)
                Logger.i("Call is assigned")
            }

            CallStatus.Connecting,
            CallStatus.VaAssigned -> {
                ui.onCallStatusChanged(call)
                Logger.i("Call is connecting")
            }

            CallStatus.Switching -> {
                ui.onCallPaused(call)
                Logger.i("Call is switching")
            }

            CallStatus.Connected,
            CallStatus.Ongoing -> {
                // The agent comes from the last communication and falls back to call.agent. When
                // neither is present and the call is not escalating, the UI is not told.
                val communications = call.getCommunications().orEmpty()
                var agent = communications.lastOrNull()?.getAgent()
                if (agent == null) {
                    agent = call.agent
                }

                if (call.isEscalating()) {
                    ui.onCallUpdated(call)
                    Logger.i("Call is connected (escalating)")
                } else if (agent != null) {
                    ui.onAgentConnected(call, agent)
                    Logger.i("Call is connected")
                }
            }

            CallStatus.Failed -> {
                ui.onCallEnded(call)
                val failReason = call.getFailReason()
                Logger.i("Call failed. Reason: %s", failReason ?: "Unknown")
            }

            CallStatus.Finished -> {
                ui.onCallTerminated(call)
                Logger.i("Call is finished")
            }

            CallStatus.Recovered -> {
                ui.onCallResumed(call)
                Logger.i("Call is recovered")
            }

            CallStatus.Voicemail ->
                when (voicemailState) {
                    2 -> {
                        ui.onVoicemailUpdated(call)
                        Logger.i("Voicemail is connecting")
                    }
                    3 -> {
                        ui.onVoicemailReceived(call)
                        Logger.i("Voicemail is recording")
                    }
                    4 -> {
                        ui.onVoicemailFinished(call)
                        Logger.i("Voicemail is recorded")
                    }
                }


            CallStatus.VacOfflineVoicemail,
            CallStatus.VaOfflineVoicemail -> {
                ui.onVoicemailFinished(call)
                Logger.i("Voicemail is recorded")
            }

            else ->
                Logger.d("Call status is " + call.status)
        }

        // callTransferred is recomputed in handleCallStatus just before this method is called, so
        // it is true for that single update.
        if (callTransferred) {
            val communications = call.getCommunications().orEmpty()
            var agent = communications.lastOrNull()?.getAgent()
            if (agent == null) {
                agent = call.agent
            }

            if (agent != null) {
                ui.onAgentAssigned(call, agent)
                Logger.i("Call is transferred")
            }
        }
    }


    /**
     * The transport reports here because the service passes itself as the listener when it creates
     * the transport. Each branch returns early when there is no current call.
     */
    override fun onTransportStateChanged(state: CallTransportState) {
        when (state) {

            CallTransportState.Connected -> {
                val call = callManager?.currentCall

                if (call == null) {
                    Logger.w("Call connected but current call is null")
                    return
                }

                // Queued audible messages stop once the voice line is up.
                audibleMessagePlayer?.stopPlayback()

                // For voicemail, the flag is set and handleCallStatus runs again right away, so
                // state 2 moves to 3 without waiting for a poll. Other calls fetch a fresh status
                // from the server.
                if (call.isVoicemail) {
                    Logger.d("Connected voip for voicemail %d", call.id)
                    voicemailConnected = true
                    handleCallStatus(call)
                } else {
                    // Refresh call status.
                    callManager?.refreshOngoingCall()
                    Logger.d("Connected voip")
                }
            }

            CallTransportState.Disconnected -> {
                val call = callManager?.currentCall

                if (call == null) {
                    Logger.d("Call disconnected but current call is null")
                    return
                }

                // Only the tracked voicemail call moves to state 4 here. handleCallStatus then
                // ends it and resets voicemailCallId to 0.
                if (voicemailCallId == call.id) {
                    Logger.d("Disconnected voip for voicemail %d", voicemailCallId)
                    voicemailState = 4
                    handleCallStatus(call)
                } else {
                    // Refresh call status.
                    callManager?.refreshOngoingCall()
                    Logger.d("Disconnected voip")
                }
            }

            CallTransportState.Connecting -> {
                if (callManager?.currentCall == null) {
                    Logger.w("Call connecting but current call is null")
                    return
                }
            }

            is CallTransportState.Error -> {
                val callKey = getFailureMessage(state.failureReason)
                // A transport Error always ends the call with EndUserPhoneDenied, whatever the
                // failure reason.
                val reason = CallEndReason.EndUserPhoneDenied

                if (callManager?.currentCall == null) {
                    Logger.d("Call failed but current call is null")
                    return
                }

                Logger.w("Call error: %s", callKey)
                callUi?.onCallError(callKey)

                // Trigger disconnect
                endCall(reason, "Call connection error")
            }

            is CallTransportState.Failed -> {
                val failureReasonStringCode = getFailureMessage(state.failureReason)
                // Example: the provider "voip_provider_nexmo" gives VoipNexmoError; null or any
                // other value gives VoipTwilioError.
                val errorCallEndReason = if (localRepository.getPreferredVoipProvider() == "voip_provider_nexmo") CallEndReason.VoipNexmoError else CallEndReason.VoipTwilioError

                if (callManager?.currentCall == null) {
                    Logger.d("Call failed but current call is null")
                    return
                }

                Logger.w("Call error: %s", failureReasonStringCode)
                callUi?.onCallError(failureReasonStringCode)

                // Trigger disconnect
                endCall(errorCallEndReason, "Call connection error")
            }
        }
    }

    /**
     * Three reasons have their own text, and every other reason falls back to the unknown-error
     * string.
     */
    private fun getFailureMessage(failureReason: FailureReason): String {
        return when (failureReason) {
            FailureReason.GENERIC_FAILURE -> getString(R.string.ujet_error_call_twilio)
            FailureReason.CONNECTION_FAILURE -> getString(R.string.ujet_error_call_connection)
            FailureReason.TRANSPORT_FAILURE -> getString(R.string.ujet_error_insufficient_data_connectivity)
            else -> getString(R.string.ujet_error_call_unknown)
        }
    }

    /**
     * Requests the audible messages of the specified [call] and plays them when they arrive.
     * @return true if the audible messages are requested.
     */
    private fun tryPlayAudibleMessage(call: Call2): Boolean {
        // With a null player, none of these three checks returns false, so the fetch still runs
        // and the method returns true.
        if (audibleMessagePlayer != null && !AudibleMessagePlayer.isWaitingCall(call)) {
            return false
        }

        audibleMessagePlayer?.let {
            if (it.audibleMessages.get(call.id, false)) {
                return false
            }
        }

        audibleMessagePlayer?.let {
            if (call.id == it.playingId) {
                return false
            }
        }

        // The lookup runs asynchronously. The fetch below is issued right away with the current
        // menuId, so it does not wait for the lookup.
        if (menuId == 0) {
            // Retrieve a menu id of this call.
            SessionManager.useCaseHandler
                .executeWithCallback(
                    IdLookupTask(SessionManager.createSettingsManager(applicationContext)),
                    IdLookupTask.IdRequest(
                        ujetContext.sessionToken
                    ), CachedMenuIdCallback(this)
                )
        }

        // A new holder is made for each request. The callback fills it on success; on error it
        // stays null.
        val welcomeMessage = Ref.ObjectRef<String?>()

        // Fetch audible messages and play them.
        SessionManager.useCaseHandler
            .executeWithCallback(FetchAudibleMessages(SessionManager.createUserProfile(this), SessionManager.createUserRepository(this)),
                FetchAudibleMessages.RequestValues(menuId),
                AudibleMessageCallback(welcomeMessage, this@UjetCallService, call))
        return true
    }


    /**
     * Connects only when there is no transport or the existing one is Disconnected. Example: with
     * a transport still Connecting, it returns. While audible messages are being requested it also
     * returns; a later status update connects once tryPlayAudibleMessage returns false because
     * that call is already playing or already marked.
     */
    private fun connectTransport(call: Call2) {
        val existingTransport = callTransport
        if (existingTransport != null && existingTransport.getState() != CallTransportState.Disconnected) {
            Logger.d("Can't connect call " + call.id + " because existing transport state is " + callTransport?.getState())
            return
        }

        if (tryPlayAudibleMessage(call)) {
            return
        }

        // Find the call transport factory for the call provider.
        val preferredVoipProvider = localRepository.getPreferredVoipProvider()
        // The factory chosen is the one whose transportType equals the stored provider. When none
        // matches, no transport is created and the call stays without voice.
        val transportFactory: CallTransportFactory? =
            EntryPointFactory.provideEntryPoints(CallTransportFactory::class.java).firstOrNull {
                it.transportType == preferredVoipProvider
            }

        if (transportFactory == null) {
            Logger.e("No call transport factory found for provider type: ${localRepository.getPreferredVoipProvider()}, call id: ${call.id}")
            return
        }

        // Connect to a call provider.
        val status = call.status
        // Only these statuses create a transport. Voicemail does so only in state 2, which
        // handleCallStatus sets just before it calls this method.
        if (status == CallStatus.Connecting
            || status == CallStatus.VaAssigned
            || status == CallStatus.Switching
            || call.status == CallStatus.Voicemail && voicemailState == 2) {
            val transport = transportFactory.createCallTransport(
                this,
                call.getKey(),
                call.id,
                call.getAnnouncementInterval(),
                this,
                VoipProviderTokenFetcher(
                    apiManager,
                    call.id
                ),
                CallTransportLogger
            )

            // The first mute state follows audioState.ready, the same rule applyMute uses. The
            // transport is stored only after connect() has been called.
            if (audioState.ready) {
                transport.mute()
            } else {
                transport.unMute()
            }
            transport.connect()
            callTransport = transport
        }
    }

    /**
     * The status is turned into flags first, and the actions then run in a fixed order: audible
     * messages, transport, wait time, custom data, ending, transfer, priority, then the UI. A null
     * communications list leaves the previous list in place.
     */
    private fun handleCallStatus(call: Call2) {
        call.getCommunications()?.let { communications ->
            agentSelector.communications.clear()
            agentSelector.communications.addAll(communications)
        }
        localRepository.rateRepository.saveCallRating(call)

        var shouldPlayAudibleMessage = false
        var shouldConnect = false
        var isConnected = false
        var isEnded = false

        when (call.status) {
            CallStatus.Queued -> shouldPlayAudibleMessage = !call.isEscalating()

            CallStatus.Assigned -> shouldPlayAudibleMessage = true

            CallStatus.Connecting,
            CallStatus.VaAssigned,
            CallStatus.Switching -> shouldConnect = true

            CallStatus.Connected,
            CallStatus.Ongoing -> {
                audibleMessagePlayer?.stopPlayback()
                // Once connected, the stored wait time and expected connect time are reset to
                // zero.
                localRepository.callRepository.putInt2(0, "call_wait_time")
                localRepository.callRepository.setExpectedConnectTime(0L)
                localRepository.rateRepository.setCallRatePossible(call)
                SmartActionManager.setCommunication(call)
                isConnected = true
            }

            CallStatus.Failed -> {
                val failReason = call.getFailReason()
                Logger.w("Call status. Call failed with reason: %s", failReason ?: "Unknown")
                val endReason = CallEndReason.fromValue(call.getFailReason())
                // Reasons whose code is in 41001..44003 inclusive also dispatch
                // VOIP_CONNECTION_ERROR. Example: 42000 is dispatched, 45000 is not. A reason with
                // no mapping, which gives null, only ends the call.
                if (endReason != null && endReason.code in 41001..44003) {
                    val errorCallback = UjetInternal.ujetErrorCallback
                    val errorListener = UjetInternal.ujetErrorListener
                    val uson = Uson.getInstance()
                    var companyRepository = SharedPrefsCompanyRepository.instanceRef?.get()
                    if (companyRepository == null) {
                        companyRepository = SharedPrefsCompanyRepository(this, uson)
                        SharedPrefsCompanyRepository.instanceRef = WeakReference(companyRepository)
                    }
                    ErrorDispatcher(errorCallback, errorListener, this, companyRepository)
                        .handleError(UjetErrorCode.VOIP_CONNECTION_ERROR.errorCode)
                }
                isEnded = true
            }

            CallStatus.Finished,
            CallStatus.Recovered,
            CallStatus.VacOfflineVoicemail,
            CallStatus.VaOfflineVoicemail -> isEnded = true

            // The voicemail states go 0 or 1 to 2 (connect), 2 to 3 once the transport has
            // connected, 3 to 4 once the transport is Disconnected, and 4 ends the call. In state
            // 2 without a connection, connecting is tried again.
            CallStatus.Voicemail -> when (voicemailState) {
                0, 1 -> {
                    voicemailState = 2
                    shouldConnect = true
                }
                2 -> if (voicemailConnected) {
                    voicemailState = 3
                    customDataManager?.sendCustomData(call)
                    isConnected = true
                } else {
                    shouldConnect = true
                }
                3 -> if (callTransport?.getState() == CallTransportState.Disconnected) {
                    voicemailState = 4
                    isEnded = true
                }
                4 -> isEnded = true
            }

            else -> Logger.d("Call status is " + call.status)
        }

        if (shouldPlayAudibleMessage) {
            tryPlayAudibleMessage(call)
        }

        if (shouldConnect) {
            connectTransport(call)
        }

        // waitTime is stamped with elapsedRealtime at the first connected status after a reset.
        // Later statuses keep that stamp because it is no longer zero.
        if (isConnected && audioState.waitTime == 0L) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (audioState.waitTime == 0L) {
                audioState.waitTime = elapsedRealtime
            }
        }

        if (isConnected || call.status == CallStatus.VaAssigned) {
            customDataManager?.sendCustomData(call)
        }

        // Ending a voicemail call finishes it through the manager only when it is still the
        // current call. voicemailCallId returns to 0 so that a later Disconnected report does not
        // match it.
        if (isEnded) {
            audibleMessagePlayer?.stopPlayback()
            callTransport?.disconnect()

            if (call.isVoicemail) {
                callManager?.let { manager ->
                    val currentCall = manager.currentCall
                    if (currentCall != null && currentCall.id == call.id) {
                        manager.onCallFinished(call, CallEndReason.fromValue(manager.currentCall?.getFailReason()), null)
                    }
                }
                voicemailCallId = 0
            }
        }

        // Example: with pendingCallId 7, the update for call 7 counts as a transfer, the agent's
        // entry "user-<id>" is set to 1, and pendingCallId becomes 0.
        callTransferred = pendingCallId == call.id
        if (callTransferred) {
            pendingCallId = 0
            call.agent?.let { agent ->
                agentSelector.userStates.put("user-" + agent.id, 1)
            }
        }

        // priority is refreshed on every update from whether the call is escalating.
        audioState.priority = call.isEscalating()
        notifyCallStatus(call)
    }

    /**
     * A voicemail call is ended by disconnecting the transport, not by cancelling it. Its id is
     * recorded so that the Disconnected report moves it to state 4. Other calls are cancelled
     * through the manager when one is current. Uploads and smart-action state are cleared in every
     * case.
     */
    fun endCall(callEndReason: CallEndReason, detail: String?) {
        Logger.w("Call ended. Reason: %s Detail: %s",
            callEndReason.name,
            detail ?: "Unknown"
        )

        val currentCall = callManager?.currentCall
        if (currentCall != null && currentCall.isVoicemail) {
            if (voicemailCallId < currentCall.id) {
                voicemailCallId = currentCall.id
            }
            callTransport?.disconnect()

            if (!detail.isNullOrEmpty() && detail == "SDK receives disconnect request") {
                UserDataCleaner.notifyFinished()
            }
        } else {
            val manager = callManager
            if (manager != null && manager.currentCall != null) {
                manager.cancelOngoingCall(callEndReason, detail, null)
            }
        }

        // Clear data in cache handler.
        uploadRepository.clearAll()
        SmartActionManager.clearSmartActionsState()
    }





    /**
     * audioState.ready is read as muted. Example: ready true mutes the system microphone, the
     * transport and the UI toggle; false unmutes all three.
     */
    fun applyMute() {
        val isMuted = audioState.ready

        Logger.v("Mute: %s", isMuted)

        audioManager?.isMicrophoneMute = isMuted
        if (isMuted) {
            callTransport?.mute()
        } else {
            callTransport?.unMute()
        }

        callUi?.setMuted(isMuted)
    }

    /**
     * When busy is true, the router is told that another route is starting. When busy is false,
     * audio is routed to the speaker unless it is already routed there with the speaker on.
     */
    fun applySpeaker() {
        val isSpeakerOn = audioState.busy

        Logger.v("Speaker: %s", isSpeakerOn)

        if (isSpeakerOn) {
            speakerRouter?.notifyStartOtherRoute()
        } else {
            if ((speakerRouter?.isRouted() != true) || speakerRouter?.isSpeakerOn() != true) {
                speakerRouter?.routeToSpeaker()
            }
        }

        callUi?.onSpeakerChanged(isSpeakerOn)
    }

    /**
     * Teardown runs in roughly the reverse order of onCreate. super.onDestroy comes last, after
     * every listener, job and cached reference has been released.
     */
    override fun onDestroy() {
        Logger.v("Call service destroy")

        stopForeground(true)
        networkMonitor?.stopMonitoring(this)
        networkMonitor = null
        customDataManager = null

        callTransport?.disconnect()
        callTransport = null

        // The listener is removed before the cancel, so any callback fired through it, such as
        // onCallEnded calling stopSelf again, finds no receiver.
        callManager?.let {
            it.listener = null
            it.pollingActive = false
            it.isStopped = true
            it.pollingActive = false
            if (it.currentCall != null) {
                it.cancelOngoingCall(null, null, null)
            }
        }
        callManager = null

        notificationHelper?.let { helper ->
            helper.cancelNotification(100011)
            if (helper.isShown) {
                Logger.v("Hide sticky call notification")
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, and here that case is ignored.
                try {
                    helper.context.unregisterReceiver(helper.receiver)
                } catch (e: IllegalArgumentException) {
                }
                (helper.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                    ?.cancel(100012)
                helper.service.stopForeground(true)
                helper.isShown = false
            }
        }
        notificationHelper = null

        audibleMessagePlayer?.stopPlayback()
        audibleMessagePlayer = null

        speakerRouter?.onDestroy()
        speakerRouter = null

        val focusHelper = audioFocusHelper
        if (focusHelper != null && focusHelper.audioManager != null && focusHelper.hasFocus) {
            // Focus is released on a single background thread. shutdown() lets the submitted task
            // finish and then ends the thread.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute(AudioFocusReleaser(focusHelper))
            executor.shutdown()
        }
        audioFocusHelper = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager?.let { manager ->
                audioRecordingCallback?.let { manager.unregisterAudioRecordingCallback(it) }
            }
        }

        if (!SessionManager.configuration.ignoreReadPhoneStatePermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager?.removeOnModeChangedListener(audioModeListener)
            } else {
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                phoneStateListener = null
                callStateJob?.cancel()
                callStateJob = null
            }
        }

        audioManager = null
        callUi = null

        localRepository.setCall(null)
        localRepository.setPreferredVoipProvider(null)

        // These keys include menu_id and recording_permission_status, so the next start does not
        // read values left over from this call.
        applicationContext?.let {
            it.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
                .edit()
                .remove("menu_id")
                .remove("voice_mail_reason")
                .remove("recording_permission_status")
                .remove("recording_message_status")
                .apply()
        }

        BitmapMemCache.clear()
        SmartActionManager.clearSmartActionsState()
        SmartActionManager.setCommunication(null)
        SmartActionManager.clearSmartActionsState()

        // clear subscriber
        Analytics2.mediaUploader.uploadListener = null
        SmartActionManager.eventTracker = null
        SmartActionManager.screenUnlockWatcher = null
        SmartActionManager.isPendingInputText = false // disable pending input text
        SmartActionManager.communicationType = null

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A missing value, or one stored as empty, becomes "recording_permission_not_asked" before
        // it is passed to createCall.
        var permError = applicationContext
            .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            .getString("recording_permission_status", "recording_permission_not_asked")
        // Fall back to the default status when the stored value is empty.
        if (permError.isNullOrEmpty()) {
            permError = "recording_permission_not_asked"
        }

        // A null intent gives 0 for both ids and reaches the warning. menuId is overwritten on
        // every start, even when a call id is present.
        val callId = intent?.getIntExtra("call_id", DEFAULT_INT) ?: 0

        menuId = intent?.getIntExtra("menu_id", DEFAULT_INT) ?: 0

        // A positive call id re-checks an existing call. Only when there is none does a positive
        // menu id create a new call, with the voicemail reason and the permission status.
        if (callId > 0) {
            callManager?.validateCall(callId)
        } else if (menuId > 0) {
            voicemailReason = intent?.getStringExtra("voicemail_reason")
            deflectedToVoicemail = intent?.getBooleanExtra("deflected_to_voicemail", false) ?: false
            callManager?.createCall(voicemailReason, menuId, permError)
        } else {
            Logger.w("Invalid arguments: call id and menu id don't exists")
        }

        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY
    }

    /**
     * Used below API S. OFFHOOK reports a phone call in progress on the device, which ends this
     * call as interrupted.
     */
    private inner class CallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                endInterruptedCall()
            }
        }
    }

    /**
     * Only logs upload results; it is passed into SmartActionManager.startPushEventCollection from
     * onCreate.
     */
    private class MediaUploadCallback : MediaUploader.MediaUploadListener {
        override fun onUploaded(mediaFiles: Array<MediaFile>) {
            Logger.i("Start uploading %d media files", mediaFiles.size)
        }

        override fun onUploadedWithFailures(successMediaFiles: Array<MediaFile>, failedMediaFiles: Array<MediaFile>) {
            Logger.i("%d files uploaded, %d files failed", successMediaFiles.size, failedMediaFiles.size)
        }
    }

    /**
     * On success, the after-hours header text becomes the key for the sequence. Both paths then
     * call playAudibleMessage, whose guards decide whether anything plays; on error the key stays
     * null.
     */
    class AudibleMessageCallback(
        private val welcomeMessage: Ref.ObjectRef<String?>,
        private val context: UjetCallService,
        private val call: Call2
    ) : UseCase2.Callback<FetchAudibleMessages.ResponseValues> {

        override fun onSuccess(response: FetchAudibleMessages.ResponseValues?) {
            welcomeMessage.element = response?.audibleMessages?.getAfterHoursHeader()?.getText()
            context.playAudibleMessage(
                call,
                welcomeMessage.element
            )
        }

        override fun onError() {
            Logger.w("Couldn't get audible message data")
            context.playAudibleMessage(
                call,
                welcomeMessage.element
            )
        }
    }

}
