/*
 * Keeps the SDK's process-wide state in one object. init checks the Application, registers an
 * activity lifecycle observer, sets up logging and optionally a crash handler, and wires the
 * shared managers; later entry points call checkInitialized to get the Application back from the
 * weak request listener. The lifecycle callbacks keep a list of live activity classes, a count of
 * activities in co.lorbemex.android. subpackages, and a weak reference to the last resumed
 * host-app activity. When that count drops to zero, SdkTerminated can be sent to the event
 * listener. start writes launch parameters into the SessionManager context before opening
 * UjetActivity, and status reports the mode from whichever SDK service is running.
 */
package co.lorbemex.android.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.CallEventCollector
import co.lorbemex.android.SessionManager
import co.lorbemex.android.Logger2
import co.lorbemex.android.MediaUploadRepository
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.PushEventFilter
import co.lorbemex.android.R
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.Analytics2
import co.lorbemex.android.SmartActionsFactory
import co.lorbemex.android.UjetCommunicationService
import co.lorbemex.android.UjetCrashHandler
import co.lorbemex.android.UjetCustomData
import co.lorbemex.android.UjetErrorCallback
import co.lorbemex.android.UjetErrorListener
import co.lorbemex.android.UjetEventListener
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.UjetException
import co.lorbemex.android.UjetLogger
import co.lorbemex.android.UjetOption
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.UjetResponseCallback
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.UjetStatus
import co.lorbemex.android.UserDataCleaner
import co.lorbemex.android.WeakRequestListener
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.ConfigurationParameters
import co.lorbemex.android.modulemanager.ModuleManager
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal object UjetInternal {

    /**
     * Can only be set through setUjetEventListener. It is read in onActivityDestroyed when the
     * last SDK activity goes away, so the host gets SdkTerminated only if this was set before
     * then.
     */
    @get:MainThread
    var ujetEventListener: UjetEventListener? = null
        private set

    @JvmStatic
    @get:MainThread
    var ujetErrorListener: UjetErrorListener? = null
        private set

    @Deprecated("")
    @JvmStatic
    var ujetErrorCallback: UjetErrorCallback? = null
        private set

    /**
     * Stores classes, not instances. Two live instances of one class add two entries, and each
     * destroy removes one, so contains stays true while any instance of that class is still alive.
     * isAnyActivityRunning queries this list.
     */
    private val activityList: ArrayList<Class<out Activity>> = ArrayList()
    /**
     * init registers this observer. The counter and the list it maintains are only as accurate as
     * the lifecycle events received after that registration.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Number of SDK activities currently alive
        private var activityCount = 0
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A class in the default package has no Package, so its activity is skipped entirely,
            // including the activityList entry at the end.
            val p = activity.javaClass.`package`
            if (p == null) {
                return
            }
            val packageName = p.name
            // The trailing dot limits the match to subpackages of co.lorbemex.android, not packages
            // that merely share the prefix.
            if (packageName.startsWith("co.lorbemex.android.")) {
                // Example: a chat screen opens over a call screen, so the count goes 0 to 1 to 2,
                // and each SDK creation sets isCallActive again.
                activityCount++
                val sessionTracker = SessionManager.analytics
                sessionTracker.isCallActive = true
            }
            // Every activity with a package is recorded, whether it belongs to the host app or the
            // SDK.
            activityList.add(activity.javaClass)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            val p = activity.javaClass.`package`
            if (p == null) {
                return
            }
            val packageName = p.name
            // Only host-app activities are remembered, so while SDK screens are shown,
            // lastActivity still points at the host screen that was resumed before them.
            if (packageName != null && !packageName.startsWith("co.lorbemex.android.")) {
                lastActivityReference = WeakReference(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            val p = activity.javaClass.`package`
            if (p == null) {
                return
            }
            val packageName = p.name
            if (packageName != null && packageName.startsWith("co.lorbemex.android.")) {
                // Example: with two SDK activities alive, the first destroy leaves 1 and does
                // nothing more; the second brings the count to 0 and runs the termination check.
                activityCount--
                if (activityCount == 0) {
                    val sessionTracker = SessionManager.analytics
                    // The event fires only when no session has started, and the payload repeats
                    // the event type's value under "event_name".
                    if (sessionTracker.isCallActive && !sessionTracker.isSessionStarted) {
                        val listener = ujetEventListener
                        if (listener != null) {
                            val eventName = UjetEventType.SdkTerminated
                            val data = HashMap<String, Any>()
                            data["event_name"] = eventName.value
                            listener.onEvent(eventName, data)
                        }
                    }
                    // Cleared whether or not the event was sent, so the next SDK activity creation
                    // starts the cycle again.
                    sessionTracker.isCallActive = false
                }
            } else {
                // Destroying any host-app activity drops the reference, even a different one from
                // the activity it points to, so lastActivity stays null until another host
                // activity is resumed.
                lastActivityReference?.clear()
                lastActivityReference = null
            }
            activityList.remove(activity.javaClass)
        }
    }

    /**
     * Set only at the very end of a successful init and never reset, so any exception thrown
     * earlier in init leaves it false.
     */
    private var isInitialized = false
    /**
     * A var, because clearUjetScope replaces it; a cancelled scope cannot be reused for new work.
     */
    private var ujetScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var lastActivityReference: WeakReference<Activity>? = null
    /**
     * The weak reference keeps this object from holding the service in memory; once the service is
     * collected, communicationService returns null.
     */
    private var communicationServiceReference: WeakReference<UjetCommunicationService>? = null
    var communicationService: UjetCommunicationService?
        get() = communicationServiceReference?.get()
        set(value) {
            communicationServiceReference = if (value == null) null else WeakReference<UjetCommunicationService>(value)
        }

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so isUjetInitialized
     * tests isInitialized first and relies on && short-circuiting.
     */
    @get:JvmName("getWeakRequestListener")
    lateinit var ujetRequestListener: WeakRequestListener

    @JvmStatic
    fun setUjetEventListener(ujetEventListener: UjetEventListener) {
        this.ujetEventListener = ujetEventListener
    }

    @JvmStatic
    fun setUjetErrorListener(ujetErrorListener: UjetErrorListener) {
        this.ujetErrorListener = ujetErrorListener
    }

    @Deprecated("")
    @JvmStatic
    fun setUjetErrorCallback(ujetErrorCallback: UjetErrorCallback) {
        this.ujetErrorCallback = ujetErrorCallback
    }

    @JvmStatic
    @MainThread
    fun getUjetRequestListener(): UjetRequestListener {
        return ujetRequestListener
    }

    @JvmStatic
    @Synchronized
    fun init(application: Application, ujetOption: UjetOption): Boolean {
        if (application !is UjetRequestListener) {
            throw UjetException("Please implement UjetRequestListener in your Application class")
        }

        // Runs before anything else is stored, so a Cobrowse configuration error aborts init with
        // no listener, logger or observer changed.
        configureCoBrowse(ujetOption)

        ujetRequestListener = WeakRequestListener(application)
        val config = UjetConfig.Factory.create(application, ujetOption)

        val logger = UjetLogger()
        Logger2.logger = logger
        Logger2.level = config.logLevel
        logger.initTag()

        // Every init wipes this preferences file; apply writes the change asynchronously.
        application.applicationContext
            .getSharedPreferences(
                "co.lorbemex.android.outgoing_call",
                Context.MODE_PRIVATE
            )
            .edit()
            .clear()
            .apply()

        activityList.clear()
        // Unregistering first keeps a repeated init from delivering each lifecycle event twice,
        // which would double activityCount and the activityList entries.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        Logger2.info("Succeed to initialize UJET")

        // The current handler is wrapped, not replaced. If a UjetCrashHandler is already
        // installed, it is left alone so repeated calls don't chain several of them.
        if (config.uncaughtExceptionHandlerEnabled) {
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (defaultUncaughtExceptionHandler is UjetCrashHandler) {
                Logger2.debug("UncaughtExceptionHandler is already installed")
            } else {
                Thread.setDefaultUncaughtExceptionHandler(UjetCrashHandler(application, defaultUncaughtExceptionHandler))
            }
        }

        // Runs after the crash handler step and before isInitialized is set, so a failure here
        // leaves the SDK uninitialized.
        initializeAllManagers(application)

        isInitialized = true
        return true
    }

    @JvmStatic
    @Synchronized
    fun setOptions(ujetOption: UjetOption) {
        val application = checkInitialized()
        configureCoBrowse(ujetOption)
        val config = UjetConfig.Factory.create(application, ujetOption)
        val logger = UjetLogger()
        Logger2.logger = logger
        Logger2.level = config.logLevel
        logger.initTag()

        if (config.uncaughtExceptionHandlerEnabled) {
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (defaultUncaughtExceptionHandler is UjetCrashHandler) {
                Logger2.debug("UncaughtExceptionHandler is already installed")
            } else {
                Thread.setDefaultUncaughtExceptionHandler(UjetCrashHandler(application, defaultUncaughtExceptionHandler))
            }
        } else {
            // When disabled, the handler that UjetCrashHandler wrapped is restored, but only if
            // UjetCrashHandler is still the default; any handler installed on top of it is left in
            // place.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (defaultUncaughtExceptionHandler is UjetCrashHandler) {
                Logger2.debug("Uninstalling UjetUncaughtExceptionHandler")
                Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtExceptionHandler.defaultHandler)
            }
        }
    }

    /**
     * An empty key or URL is left out of the map, but the checks below test only for null, so an
     * empty key still counts as set there.
     */
    private fun configureCoBrowse(ujetOption: UjetOption) {
        val configurationMap = HashMap<String, Any>()

        if (ujetOption.cobrowseLicenseKey?.isNotEmpty() == true) {
            configurationMap[ConfigurationParameters.COBROWSE_API_KEY.name] = ujetOption.cobrowseLicenseKey
        }

        if (ujetOption.cobrowseURL?.isNotEmpty() == true) {
            configurationMap[ConfigurationParameters.COBROWSE_CUSTOM_URL.name] = ujetOption.cobrowseURL
        }

        // Called even when the map is empty, so a call with no Cobrowse options still reaches
        // ModuleManager with nothing in it.
        ModuleManager.configure(configurationMap)

        if (ujetOption.cobrowseLicenseKey != null && !Cobrowse.isEnabled) {
            throw IllegalArgumentException(
                "Cobrowse.io license key was set but the Cobrowse feature could not be loaded. " +
                    "Make sure the 'co.lorbemex.android:ujet-cobrowse-android' dependency is included"
            )
        }

        if (ujetOption.cobrowseLicenseKey == null && Cobrowse.isEnabled) {
            Logger2.warning("Cobrowse library is present but license key not set. Did you forget to call UjetOption.Builder.setCobrowseLicenseKey(..)?")
        }
    }

    @JvmStatic
    fun disconnect(callback: UjetResponseCallback?) {
        val application = checkInitialized().applicationContext
        Logger2.verbose("End communication request received")

        UserDataCleaner.callback = callback
        if (status != UjetStatus.None) {
            LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("co.lorbemex.broadcast.end_communication"))
        }
    }

    @get:JvmStatic
    val lastActivity: Activity?
        get() = lastActivityReference?.get()

    @JvmStatic
    fun isAnyCommunicationActivityRunning(): Boolean {
        return isAnyActivityRunning(
            UjetChatActivity::class.java,
            UjetCallActivity::class.java,
            UjetInAppIvrActivity::class.java
        )
    }

    @SafeVarargs
    fun isAnyActivityRunning(vararg classes: Class<out Activity>): Boolean {
        return classes.any { activityList.contains(it) }
    }

    @JvmStatic
    fun getCurrentUploadRepository(context: Context): MediaUploadRepository {
        val communicationService = communicationService
        return if (communicationService != null) {
            communicationService.uploadRepository
        } else {
            SessionManager.getMediaRepository(context)
        }
    }

    /**
     * @return Returns true if the SDK has been initialized && the application behind the
     * UjetRequestListener is still available.
     */
    @Synchronized
    private fun isUjetInitialized(): Boolean {
        return isInitialized && ujetRequestListener.applicationRef.get() != null
    }

    @Synchronized
    private fun checkInitialized(): Application {
        if (!isInitialized) {
            throw UjetException("UJET has not been initialized. Make sure to initialize UJET SDK in Application.onCreate")
        }

        return ujetRequestListener.applicationRef.get()
            ?: throw UjetException("UJET has not been initialized. Make sure to initialize UJET SDK in Application.onCreate")
    }

    @JvmStatic
    @Synchronized
    fun start(ujetStartOptions: UjetStartOptions) {
        val context = checkInitialized()

        if (context !is UjetRequestListener) {
            Toast.makeText(context, R.string.ujet_error_ujet_sign_payload_listener_not_implemented_android, Toast.LENGTH_LONG).show()
            return
        }

        val ujetContext = SessionManager.getUjetContext(context.applicationContext)
        ujetContext.sessionToken = ujetStartOptions.menuKey
        ujetContext.userName = ujetStartOptions.ivrPhoneNumber
        ujetContext.deviceToken = ujetStartOptions.ticketId
        ujetContext.customData = ujetStartOptions.unsignedCustomData
        ujetContext.setSkipSplash(ujetStartOptions.isSkipSplash)
        ujetContext.preferredChannel = ujetStartOptions.preferredChannel

        UjetActivity.start(context, ujetStartOptions.isIvrMode)
    }

    @JvmStatic
    @Synchronized
    fun canHandlePush(pushEventData: Map<String, String?>): Boolean {
        return if (isUjetInitialized()) {
            PushEventFilter.isSdkPushEvent(pushEventData)
        } else {
            false
        }
    }

    @JvmStatic
    @Synchronized
    fun start(
        menuKey: String?,
        customData: UjetCustomData?,
        ivrPhoneNumber: String?,
        launchInIvrMode: Boolean,
        skipSplashScreen: Boolean
    ) {
        val context = checkInitialized()

        if (context !is UjetRequestListener) {
            Toast.makeText(context, R.string.ujet_error_ujet_sign_payload_listener_not_implemented_android, Toast.LENGTH_LONG).show()
            return
        }

        val ujetContext = SessionManager.getUjetContext(context.applicationContext)
        ujetContext.userName = ivrPhoneNumber
        ujetContext.sessionToken = menuKey
        ujetContext.customData = customData
        ujetContext.setSkipSplash(skipSplashScreen)

        UjetActivity.start(context, launchInIvrMode)
    }

    @JvmStatic
    @Synchronized
    fun startUjetActivity() {
        val context = checkInitialized()
        UjetActivity.start(context, false)
    }

    private fun initializeAllManagers(application: Application) {
        // Cancels collectors started by an earlier init, so re-initializing does not leave two
        // call-event collectors running.
        clearUjetScope()

        val context = application.applicationContext

        // Start collecting call events in the background
        ujetScope.launch {
            CallEventCollector(context).collectCallEvents()
        }

        // Set up the smart action manager's dependencies and cache directory
        val smartActionsFactory = SmartActionsFactory
        SmartActionManager.uploadRepository = SessionManager.getMediaRepository(application)
        SmartActionManager.localRepository = LocalRepository.getInstance(application, SessionManager.configuration)
        SmartActionManager.apiManager = SessionManager.createApiClient(application)
        SmartActionManager.sharedPreferences = application.applicationContext
            .getSharedPreferences("co.lorbemex.android.preferences.chat", Context.MODE_PRIVATE)
        SmartActionManager.smartActionsFactory = smartActionsFactory
        // mkdir creates only the last directory level and its result is ignored; cacheDir normally
        // exists already.
        val cacheDirectory = File(application.cacheDir, "smartActionsCache")
        SmartActionManager.cacheDirectory = cacheDirectory
        if (!cacheDirectory.exists()) {
            SmartActionManager.cacheDirectory.mkdir()
        }

        // Analytics2 reads its dependencies back from SmartActionManager, so this block must run
        // after the assignments above.
        val localRepository = SmartActionManager.localRepository
        val apiManager = SmartActionManager.apiManager
        val uploadRepository = SmartActionManager.uploadRepository
        Analytics2.localRepository = localRepository
        Analytics2.apiManager = apiManager
        Analytics2.mediaUploader = MediaUploader(apiManager, uploadRepository)
    }

    /**
     * @return - returns the current running status of UJET:
     * [UjetStatus.InChat] if a chat service is running.
     * [UjetStatus.InVoiceCall] if a call service is running.
     * [UjetStatus.InPstnCall] if In-App IVR service is running.
     * [UjetStatus.None] if no service is running
     */
    @get:Synchronized
    @JvmStatic
    val status: UjetStatus
        get() {
            // Throws when the SDK is not initialized. The checks run in order, so if several
            // services run at once, chat wins over voice call and voice call wins over In-App IVR.
            val application = checkInitialized()
            return when {
                ServiceRunningChecker.isServiceRunning(application, UjetChatService::class.java)
                -> UjetStatus.InChat
                ServiceRunningChecker.isServiceRunning(application, UjetCallService::class.java)
                -> UjetStatus.InVoiceCall
                ServiceRunningChecker.isServiceRunning(application, UjetInAppIvrCallService::class.java)
                -> UjetStatus.InPstnCall
                else -> UjetStatus.None
            }
        }

    @JvmStatic
    fun clearUserData() {
        // This throws if the SDK is not initialized. The call-event collector keeps running, so
        // calls still reach the next user without a new init.
        UserDataCleaner.clearUserData(checkInitialized().applicationContext)
    }

    private fun clearUjetScope() {
        // Cancelling stops every coroutine launched in the old scope. The new scope gives later
        // launches a live job.
        ujetScope.cancel()
        ujetScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
