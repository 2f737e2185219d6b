/*
 * Runs an in-app IVR call as a foreground service. onCreate starts push-event collection and
 * phone-state listening, posts an ongoing call notification, then asks InAppIvrCallAction for a
 * call id. A valid id triggers one call fetch plus a five-second poll. handleIncomingCall takes
 * each call update: it stores the call, reports whether the device can verify the user and tells
 * the attached InAppIvrCallListener. A terminal status, an idle phone line with no audio call, or
 * the end-of-communication and close-SDK callbacks lead to endCall, which stops the service;
 * onDestroy then stops polling, resets the session and undoes the registrations made in onCreate.
 */
package co.lorbemex.android.service

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.View
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import co.lorbemex.android.AppInfo
import co.lorbemex.android.BiometricTypeResolver
import co.lorbemex.android.Call2
import co.lorbemex.android.DefaultHttpCallback
import co.lorbemex.android.SessionManager
import co.lorbemex.android.EventTracker
import co.lorbemex.android.HttpRequest2
import co.lorbemex.android.HttpResponse2
import co.lorbemex.android.InAppIvrCallAction
import co.lorbemex.android.InAppIvrCallListener
import co.lorbemex.android.IvrCallNotificationChannel
import co.lorbemex.android.IvrCallStateObserver
import co.lorbemex.android.Logger2
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.Analytics2
import co.lorbemex.android.NetworkMonitor
import co.lorbemex.android.PushEventProvider
import co.lorbemex.android.R
import co.lorbemex.android.ResetSessionUseCase
import co.lorbemex.android.ResponseListener
import co.lorbemex.android.ServiceTaskCallback
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.TaskCallbackAdapter
import co.lorbemex.android.UjetCommunicationService
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.UseCaseExecutor
import co.lorbemex.android.UserDataCleaner
import co.lorbemex.android.VerifiableFlag
import co.lorbemex.android.ViewContainer
import co.lorbemex.android.VerifiableRequestCallback
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.internal.UjetInternal
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class UjetInAppIvrCallService : UjetCommunicationService(), EventTracker {
    /**
     * Attached call UI. endCall and onDestroy each deliver onCallFinished and then set this to
     * null, so the endCall-then-onDestroy sequence does not deliver the finish twice.
     */
    var ivrCallController: InAppIvrCallListener? = null
    /**
     * Created in onCreate and released in onDestroy; its isShown flag records whether this service
     * was put in the foreground with the call notification.
     */
    private var stickyNotifier: IvrCallNotificationChannel? = null

    private var useCaseExecutor: UseCaseExecutor? = null
    /**
     * Built in onCreate; onDestroy runs it through useCaseExecutor to reset the session.
     */
    private var callEndUseCase: ResetSessionUseCase? = null
    private var networkMonitor: NetworkMonitor? = null

    /**
     * Built on first access by the companion's factory lambda, which creates a new
     * PushEventProvider.
     */
    val pushEventProvider: PushEventProvider by lazy(PushEventProviderFactory)

    /**
     * The fragment manager and view context come from the attached controller and are null while
     * no controller is attached.
     */
    public override fun getFragmentManager(): FragmentManager? = ivrCallController?.fragmentManager

    fun getCallView() = ivrCallController?.viewContext

    /**
     * Always null; getRootView passes this value on to the event tracker.
     */
    fun getCallContentView(): View? = null

    fun refreshCallView() {
        ivrCallController?.refreshCallState()
    }

    fun onErrorMessage(message: String) {
        // Do nothing for now
    }

    fun onSessionReady(sessionCode: String, deviceId: String) {
        // Do nothing for now
    }

    /**
     * Turns rating off first, so the rate repository already holds false when endCall stops the
     * service.
     */
    override fun onEndCommunication() {
        localRepository.rateRepository.setRatePossible(false)
        endCall()
    }

    /**
     * Status text is posted under IN_APP_IVR_NOTIFICATION_KEY (10003); nothing is shown while
     * stickyNotifier is null, which is the case before onCreate and after onDestroy.
     */
    fun onStatusMessage(message: String) {
        stickyNotifier?.showNotification(IN_APP_IVR_NOTIFICATION_KEY, message)
    }

    override fun onCloseSdk() {
        endCall()
    }

    /**
     * The session cleaner is told first. stopSelf only requests the stop, and onDestroy runs
     * afterwards. The controller hears onCallFinished before it is detached.
     */
    fun endCall() {
        Logger2.debug("Ended in-app ivr call")
        UserDataCleaner.notifyFinished()
        stopSelf()
        ivrCallController?.onCallFinished()
        ivrCallController = null
    }

    override fun onCreate() {
        super.onCreate()

        // The observer runs in lifecycleScope, so it is cancelled when the service's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            IvrCallStateObserver(this@UjetInAppIvrCallService).observe()
        }
        // Passes this service both as the service and as the EventTracker for push events.
        // onDestroy stops the collection and nulls these SmartActionManager fields.
        SmartActionManager.startPushEventCollection(
            this,
            lifecycleScope,
            this,
            mediaUploadListener
        )

        // Listens to phone status
        if (!SessionManager.configuration.ignoreReadPhoneStatePermission) {
            // API 31+ registers a TelephonyCallback on the main executor; older versions use the
            // deprecated PhoneStateListener with LISTEN_CALL_STATE. Either listener ends the call
            // when the line goes idle and no audio call is in progress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback = TelephonyCallStateListener()
                telephonyManager?.registerTelephonyCallback(applicationContext.mainExecutor, telephonyCallback ?: return)
            } else {
                phoneStateListener = PhoneCallStateListener()
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }

        // The status notification under 10003 is cleared so that an old status entry does not sit
        // beside the foreground notification.
        stickyNotifier = IvrCallNotificationChannel(this)
        stickyNotifier?.dismissNotification(IN_APP_IVR_NOTIFICATION_KEY)

        // show foreground notification
        stickyNotifier?.takeIf { !it.isShown }?.let { notifier ->
            notifier.createBuilder(NOTIFICATION_CHANNEL_CALL)
                .setContentTitle(AppInfo.getAppName(notifier.context))
                .setContentText(notifier.context.getString(R.string.ujet_incall_connecting))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ujet_ic_call_white_img)
                .setContentIntent(notifier.createContentIntent(IN_APP_IVR_NOTIFICATION_KEY + 1))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build()
                .let {
                    // Strictly greater than TIRAMISU (33), so API 34 and later declare the
                    // microphone foreground type; API 33 and below use the two-argument form.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        notifier.service.startForeground(IN_APP_IVR_NOTIFICATION_KEY + 1, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
                    } else {
                        notifier.service.startForeground(IN_APP_IVR_NOTIFICATION_KEY + 1, it)
                    }

                    Logger2.info("Start InAppIvrCallService as a foreground")
                    // isShown tells onDestroy that it must cancel notification 10004 and leave the
                    // foreground.
                    notifier.isShown = true
                }
        }

        useCaseExecutor = SessionManager.useCaseHandler
        // Each use case gets its own createSyncManager(this) result: this one serves the reset in
        // onDestroy, the next one serves the call lookup.
        callEndUseCase = ResetSessionUseCase(SessionManager.createSyncManager(this))

        val ivrCallUseCase = InAppIvrCallAction(SessionManager.createSyncManager(this))
        // The success branch treats a null result or callId 0 like the error branch: the cleaner
        // is notified and the service stops. Any other id goes to setCallId; for example, callId
        // 42 starts fetching and polling call 42.
        useCaseExecutor?.executeWithCallback(
            ivrCallUseCase,
            InAppIvrCallAction.IvrCallParams(),
            ResponseListener(
                {
                    val ivrCallResult = (it as InAppIvrCallAction.IvrCallResult).args
                    if (ivrCallResult == null || ivrCallResult.callId == 0) {
                        Logger2.warning("Call id not exists")
                        UserDataCleaner.notifyFinished()
                        stopSelf()
                    } else {
                        setCallId(ivrCallResult.callId)
                    }
                },
                {
                    Logger2.warning("In-app IVR call doesn't exist")
                    UserDataCleaner.notifyFinished()
                    stopSelf()
                }
            )
        )

        // Disconnect and reconnect are only forwarded to the controller; the call is not ended
        // here.
        networkMonitor = NetworkMonitor(
            {
                Logger2.warning("Network disconnected")
                ivrCallController?.onNetworkDisconnected()
            },
            {
                Logger2.debug("Network reconnected")
                ivrCallController?.onNetworkReconnected()
            }
        ).also { it.startMonitoring(this) }

        Logger2.debug("Initialized in-app ivr call service")
    }

    override fun onDestroy() {
        Logger2.debug("Destroyed in-app ivr call service")
        // Cancelling the timer first stops any further CallPollTask runs from being scheduled once
        // teardown begins.
        pollTimer?.cancel()
        pollTimer = null
        // Runs the session reset built in onCreate.
        useCaseExecutor?.execute(
            callEndUseCase ?: return, ResetSessionUseCase.ResetRequestValues()
        )
        // Clears the stored call, which handleIncomingCall compares against to detect a new call
        // id.
        localRepository.setCall(null)
        // Covers stops that did not go through endCall; after endCall the controller is already
        // null, so nothing is sent.
        ivrCallController?.onCallFinished()
        ivrCallController = null

        // Uses the same permission flag and API check as onCreate, so the listener that was added
        // is the one that gets removed.
        if (!SessionManager.configuration.ignoreReadPhoneStatePermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager?.unregisterTelephonyCallback(telephonyCallback ?: return)
                telephonyCallback = null
            } else {
                telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                phoneStateListener = null
            }
        }

        // Notification 10004 is cancelled and stopForeground(true) is called only when isShown is
        // set; the notifier reference is dropped in either case.
        stickyNotifier?.apply {
            dismissNotification(IN_APP_IVR_NOTIFICATION_KEY)
            takeIf(IvrCallNotificationChannel::isShown)?.let {
                Logger2.verbose("Hide sticky call notification")
                val nm = it.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                nm?.cancel(IN_APP_IVR_NOTIFICATION_KEY + 1)
                it.service.stopForeground(true)
                it.isShown = false
            }
        }.also { stickyNotifier = null }

        // Stops monitoring and clears the field; the field also ends up null when no monitor
        // exists.
        networkMonitor?.stopMonitoring(this).also { networkMonitor = null }
        // Clears the static references that point at this service, its upload listener and the
        // current call, so SmartActionManager and the uploader keep none of them past destruction.
        UserDataCleaner.callback = null
        SmartActionManager.setCurrentCall(null)
        SmartActionManager.stopPushEventCollection()
        Analytics2.mediaUploader.uploadListener = null
        SmartActionManager.service = null
        SmartActionManager.coroutineScope = null
        SmartActionManager.isCollecting = false
        SmartActionManager.eventTracker = null

        // super.onDestroy runs last, after all cleanup that still reads this service's state.
        super.onDestroy()
    }

    /**
     * Returns true for MODE_IN_COMMUNICATION or MODE_IN_CALL. With no AudioManager both
     * comparisons fail and it returns false, which lets the telephony listeners end the call.
     */
    fun isInCall(): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION || audioManager?.mode == AudioManager.MODE_IN_CALL
    }

    /**
     * START_NOT_STICKY: if the system kills the service, it is not recreated until a new start
     * request arrives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

    /**
     * Ignores id 0. Any other id is stored and fetched once, and a poll is started that fires
     * immediately and then every 5000 ms. The null check keeps a repeated setCallId from starting
     * a second timer.
     */
    private fun setCallId(callId: Int) {
        if (callId != INVALID_CALL_ID) {
            this.callId = callId
            Logger2.debug("Set the call id to %d", callId)
            apiManager!!.getCall(callId, TaskCallbackAdapter(ServiceTaskCallback(this)))

            if (pollTimer == null) {
                pollTimer = Timer()
                pollTimer!!.schedule(CallPollTask(), 0, 5000L)
            }
        } else {
            Logger2.warning("Call id should be not zero")
        }
    }

    /**
     * A terminal status ends the call without storing the update. Otherwise the call replaces the
     * stored one, the verification flag is sent, rating eligibility is derived from the call,
     * SmartActionManager is pointed at it and the controller is told.
     */
    fun handleIncomingCall(incomingCall: Call2) {
        if (incomingCall.status?.isTerminal() == true) {
            endCall()
            return
        }

        val call = localRepository.call
        // Every update replaces the stored call, so its status and other fields stay current; the
        // callback check runs only for a new call.
        if (call == null || call.id != incomingCall.id) {
            if (application !is UjetRequestListener) {
                Logger2.debug("doesn't have callback")
            }
        }
        localRepository.setCall(incomingCall)

        val context = applicationContext
        val biometricType = BiometricTypeResolver.detectBiometricType(context)
        Logger2.debug("Available biometric type is: $biometricType.name")
        var isVerifiable = false
        // The device counts as verifiable when weak biometrics can authenticate or, failing that,
        // when the keyguard returns a device-credential confirmation intent; that intent is null
        // when no secure lock screen is set.
        val canAuthenticate = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            isVerifiable = true
        } else {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val intent = km.createConfirmDeviceCredentialIntent(null, null)
            if (intent != null) {
                isVerifiable = true
            }
        }
        // The flag is sent on every update, not only for a new call id.
        apiManager!!.sendVerifiableRequest(incomingCall.id, VerifiableFlag(isVerifiable), VerifiableRequestCallback(this))

        localRepository.rateRepository.setCallRatePossible(incomingCall)

        SmartActionManager.setCurrentCall(incomingCall)
        if (ivrCallController != null) {
            ivrCallController!!.onCallStatusUpdated()
        }
    }

    /**
     * Only logs counts; for example, 3 successes and 1 failure log "3 files uploaded, 1 files
     * failed".
     */
    private val mediaUploadListener = object : MediaUploader.MediaUploadListener {
        override fun onUploaded(mediaFiles: Array<MediaFile>) {
            Logger2.verbose("Start uploading %d media files", mediaFiles.size)
        }

        override fun onUploadedWithFailures(successMediaFiles: Array<MediaFile>, failedMediaFiles: Array<MediaFile>) {
            Logger2.verbose("%d files uploaded, %d files failed",successMediaFiles.size, failedMediaFiles.size)
        }
    }

    /**
     * True unless the app is in the foreground and a UjetInAppIvrActivity is running.
     */
    fun shouldShowCallNotification() =
        !AppInfo.isAppInForeground(this) ||
                !UjetInternal.isAnyActivityRunning(UjetInAppIvrActivity::class.java)

    // As the session's EventTracker (what the co-browse and smart-action code reports), the
    // in-app IVR service answers with its own members, as the chat service does.
    override fun isEnabled(): Boolean = shouldShowCallNotification()
    /**
     * The screen string becomes the status notification text; track and trackWithExtra reach
     * handlers that do nothing.
     */
    override fun trackScreen(screen: String) = onStatusMessage(screen)
    override fun track(eventType: String) = onErrorMessage(eventType)
    override fun trackWithExtra(eventType: String, data: String) = onSessionReady(eventType, data)
    override fun getViewContainer(): ViewContainer? = getCallView()
    override fun getRootView(): View? = getCallContentView()
    override fun flush() = refreshCallView()

    @Suppress("DEPRECATION")
    private var phoneStateListener: PhoneCallStateListener? = null

    @RequiresApi(Build.VERSION_CODES.S)
    inner class TelephonyCallStateListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
        /**
         * An idle line alone is not enough: isInCall must also be false, so audio in communication
         * mode keeps the IVR call going.
         */
        override fun onCallStateChanged(state: Int) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (!isInCall()) {
                    Logger2.debug("Call ended: No ongoing communications");
                    endCall();
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    inner class PhoneCallStateListener : PhoneStateListener() {
        /**
         * Same rule as the API 31+ listener; incomingNumber is not read.
         */
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (!isInCall()) {
                    Logger2.debug("Call ended: No ongoing communications");
                    endCall();
                }
            }
        }
    }

    /**
     * Set only on API 31+ when phone state is read; null otherwise.
     */
    private var telephonyCallback: TelephonyCallStateListener? = null

    /**
     * Null when the system provides no TelephonyManager; registration and unregistration are then
     * skipped through the safe calls.
     */
    private val telephonyManager: TelephonyManager? by lazy {
            applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        }

    @JvmField
    protected var pollTimer: Timer? = null
    /**
     * Stays 0 until setCallId stores a valid id; CallPollTask does nothing while it is 0.
     */
    private var callId = 0

    companion object {
        /**
         * Id 0 means no call: setCallId rejects it and CallPollTask skips polling.
         */
        private const val INVALID_CALL_ID = 0
        /**
         * Status notification id; the foreground notification uses this value + 1 (10004).
         */
        private const val IN_APP_IVR_NOTIFICATION_KEY = 10003
        private const val NOTIFICATION_CHANNEL_CALL = "ujet_support_call_channel"
        private val PushEventProviderFactory = { PushEventProvider() }
    }

    // Polls the call and ends the service once the call reaches a final state
    inner class CallPollTask : TimerTask() {
        /**
         * Runs on the Timer's thread. Non-200 responses are ignored, and a body with a terminal
         * status ends the call; the resulting onDestroy then cancels this timer.
         */
        override fun run() {
            if (callId == INVALID_CALL_ID) {
                return
            }
            apiManager!!.getCall(callId, object : DefaultHttpCallback<Call2>() {
                override fun onResponse(httpRequest: HttpRequest2, response: HttpResponse2<Call2>) {
                    if (response.statusCode != 200) {
                        return
                    }
                    response.body?.takeIf { it.status?.isTerminal() == true }?.let {
                        endCall()
                    }
                }
            })
        }
    }


}
