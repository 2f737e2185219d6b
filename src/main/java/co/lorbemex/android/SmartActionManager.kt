package co.lorbemex.android

import android.content.SharedPreferences
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionStatus
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.commons.domain.MediaFile
import java.io.File
import java.util.Timer
import co.lorbemex.android.smartaction.ui.host.SmartActionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Process-wide smart action state: the collaborators set by UjetInternal at init, the ongoing
 * communication and channel, the pre-session flags, the saved chat input and the JSON cache files
 * of the smart actions (one file per action, named by the action's key, in [cacheDirectory]).
 */
internal object SmartActionManager {
    lateinit var uploadRepository: MediaUploadRepository
    lateinit var localRepository: LocalRepository
    lateinit var apiManager: UjetApiClient
    var sharedPreferences: SharedPreferences? = null
    lateinit var smartActionsFactory: SmartActionsFactory
    lateinit var cacheDirectory: File

    /** The factory of the smart actions, as set at init. */
    val lazyPushEventProvider: SmartActionsFactory
        get() = smartActionsFactory

    var communicationType: CommunicationType? = null
    var channelType: ChannelType? = null
    var eventTracker: EventTracker? = null

    /** The task or presenter waiting for media to be ready; told by [cancelScreenUnlockWatcher]. */
    @JvmField
    var screenUnlockWatcher: ActionCallback2? = null

    @JvmField
    var photoRequestShown = false
    var isPsaEnabled = false
    var isPendingInputText = false

    @JvmStatic
    fun cancelScreenUnlockWatcher() {
        screenUnlockWatcher?.invoke()
    }

    /** Keeps the text of a text request for the chat to send once it starts. */
    fun saveInputText(text: String) {
        sharedPreferences?.edit()?.putString("input_text", text)?.apply()
    }

    fun clearSavedInputText() {
        sharedPreferences?.edit()?.remove("input_text")?.apply()
        isPendingInputText = false
    }

    /** Reads the action's cache file; null when there is none or it can't be read. */
    @JvmStatic
    fun <T : TaskItem> loadSmartActionCache(type: Class<T>, attachment: TaskItem, fileName: String): T? {
        val file = File(cacheDirectory, fileName)
        if (!file.exists()) return null
        return try {
            Uson.getInstance().deserialize(file.readText(), type)
        } catch (e: Exception) {
            Logger2.warning(e, "Failed to load smart action cache %s", fileName)
            null
        }
    }

    @JvmStatic
    fun saveSmartActionCache(attachment: TaskItem) {
        try {
            File(cacheDirectory, attachment.key).writeText(Uson.getInstance().serialize(attachment))
        } catch (e: Exception) {
            Logger2.warning(e, "Failed to save smart action cache %s", attachment.key)
        }
    }

    /** Deletes the action's cache file and empties the items it held in memory. */
    @JvmStatic
    fun deleteSmartActionCache(attachment: TaskItem, fileName: String, items: MutableList<*>?) {
        File(cacheDirectory, fileName).delete()
        items?.clear()
    }

    /**
     * Ends the session's smart actions: the cache file of each is deleted, the saved chat input
     * and the photo-request flag are reset.
     */
    @JvmStatic
    fun clearSmartActionsState() {
        for (type in listOf(VerificationSmartAction::class.java, PhotoSmartAction::class.java,
                VideoAttachments::class.java, TextAttachment::class.java)) {
            File(cacheDirectory, ServiceLocator[type].key).delete()
        }
        photoRequestShown = false
        clearSavedInputText()
    }

    /** The pre-session smart actions the selected menu asks for, and those completed so far. */
    val smartActionList = ArrayList<RequestType>()
    val smartActionSet = HashSet<RequestType>()
    var preSessionConfig: PreSessionSmartActionSetting? = null

    /** Lists the menu's enabled pre-session smart actions; none is completed yet. */
    @JvmStatic
    fun applyPreSessionSettings(setting: PreSessionSmartActionSetting) {
        smartActionList.clear()
        smartActionSet.clear()
        if (setting.verification?.enabled == true) smartActionList.add(RequestType.VERIFY)
        if (setting.photo?.enabled == true) smartActionList.add(RequestType.PHOTO)
        if (setting.video?.enabled == true) smartActionList.add(RequestType.VIDEO)
        if (setting.text?.enabled == true) smartActionList.add(RequestType.TEXT)
    }

    /** Gives each smart action the title, description and enabled flag the menu sets for it. */
    @JvmStatic
    fun updatePreSessionStatuses(setting: PreSessionSmartActionSetting) {
        updateStatus(ServiceLocator[VerificationSmartAction::class.java], setting.verification)
        updateStatus(ServiceLocator[PhotoSmartAction::class.java], setting.photo)
        updateStatus(ServiceLocator[VideoAttachments::class.java], setting.video)
        updateStatus(ServiceLocator[TextAttachment::class.java], setting.text)
    }

    private fun updateStatus(smartAction: TaskItem, status: PreSessionSmartActionStatus?) {
        smartAction.title = status?.title
        smartAction.description = status?.description
        smartAction.isEnabled = status?.enabled == true
        saveSmartActionCache(smartAction)
    }

    // [support-more]
    /** The pre-session screen's presenter while that screen is shown; told when an action is done. */
    var smartActionUi: StateListener? = null

    /** Timer of the screenshot request that is showing (cancelled when a new one starts). */
    var smartActionTimer: Timer? = null

    /** The cached smart actions of the given types, in the order asked. */
    fun filterSmartActionsByKeys(types: List<RequestType>): List<TaskItem> = types.mapNotNull {
        when (it) {
            RequestType.PHOTO -> ServiceLocator[PhotoSmartAction::class.java]
            RequestType.VIDEO -> ServiceLocator[VideoAttachments::class.java]
            RequestType.VERIFY -> ServiceLocator[VerificationSmartAction::class.java]
            RequestType.TEXT -> ServiceLocator[TextAttachment::class.java]
            else -> null
        }
    }

    fun getSmartActionTitle(type: RequestType): String? = filterSmartActionsByKeys(listOf(type)).firstOrNull()?.title

    fun getSmartActionDescription(type: RequestType): String? =
        filterSmartActionsByKeys(listOf(type)).firstOrNull()?.description

    /** The user declined what the agent asked for: the action is marked canceled and the agent told. */
    fun cancelAgentRequest(type: String) {
        cancelSmartAction(type)
        sendSmartActionStatus(apiManager, localRepository, type, "canceled")
    }

    /** Tells the pre-session screen the completed state of each action it lists. */
    fun notifySmartActionsChanged() {
        val listener = smartActionUi ?: return
        for (type in smartActionList) {
            val action = filterSmartActionsByKeys(listOf(type)).firstOrNull() ?: continue
            listener.onStateChanged(type, action.isCompleted)
        }
    }

    fun clearOngoingSmartAction(context: Context) {
        LocalRepository.getInstance(context, SessionManager.configuration).clearOngoingSmartAction()
    }

    fun clearOngoingSmartAction2(context: Context) {
        clearOngoingSmartAction(context)
    }

    /** Reports a smart action's status to the agent (in session) or as a pre-session action. */
    fun sendCommunicationStatusNow(type: String, status: String) {
        sendSmartActionStatus(apiManager, localRepository, type, status)
    }

    /** True while one of the smart action dialogs is attached to [fragmentManager]. */
    fun hasSmartActionFragment(fragmentManager: FragmentManager): Boolean =
        fragmentManager.fragments.any { it is BaseDialogFragment }

    /** Puts a picked photo or video into the ongoing photo or video smart action and caches it. */
    @JvmStatic
    fun addMediaToOngoingAction(type: MediaFile.Type?, isStart: Boolean, file: MediaFile) {
        val action: TaskItem = when (type) {
            MediaFile.Type.Photo -> ServiceLocator[PhotoSmartAction::class.java].also { it.images.add(Attachment(file.filename)) }
            MediaFile.Type.Video -> ServiceLocator[VideoAttachments::class.java].also { it.videos.add(Attachment(file.filename)) }
            else -> return
        }
        action.isCompleted = true
        saveSmartActionCache(action)
    }

    /** Takes the media at [position] out of the photo or video smart action and caches it. */
    fun removeUploadedMedia(type: RequestType, position: Int) {
        val action = filterSmartActionsByKeys(listOf(type)).firstOrNull() ?: return
        val media = when (action) {
            is PhotoSmartAction -> action.images
            is VideoAttachments -> action.videos
            else -> return
        }
        if (position in media.indices) media.removeAt(position)
        action.isCompleted = media.isNotEmpty()
        saveSmartActionCache(action)
    }

    /** The service whose push events start the agent's smart action requests while it runs. */
    var service: EventTracker? = null
    var coroutineScope: CoroutineScope? = null
    var isCollecting = false
    private var pushEventJob: Job? = null

    /**
     * Starts the smart actions the agent requests by push (photo, video, text, screenshot,
     * verification, co-browse) while [service] runs; uploads report to [uploadListener].
     */
    fun startPushEventCollection(context: Context, scope: CoroutineScope, service: EventTracker,
                                 uploadListener: MediaUploader.MediaUploadListener?) {
        this.service = service
        coroutineScope = scope
        Analytics2.mediaUploader.uploadListener = uploadListener
        if (isCollecting) return
        isCollecting = true
        val appContext = context.applicationContext
        pushEventJob = scope.launch {
            SmartActionFlow(SmartActionPushFlow(EventBus.eventFlow), SmartActionEventProvider())
                .filterNotNull()
                .collect { startAgentRequest(appContext, it) }
        }
    }

    fun stopPushEventCollection() {
        pushEventJob?.cancel()
        pushEventJob = null
        isCollecting = false
    }

    /**
     * An agent's request (a push event in the MediaInfo shape: photo count = smart action id,
     * video count = communication id): it becomes the ongoing smart action, the cached action is
     * marked notified, and its screen is opened.
     */
    private fun startAgentRequest(context: Context, event: MediaInfo) {
        val type = when (event) {
            is PhotoSmartActionPushEvent -> RequestType.PHOTO
            is VideoSmartActionPushEvent -> RequestType.VIDEO
            is TextSmartActionPushEvent -> RequestType.TEXT
            is VerificationSmartActionPushEvent -> RequestType.VERIFY
            is ScreenshotSmartActionPushEvent -> RequestType.SCREENSHOT
            is CobrowseSmartActionPushEvent -> RequestType.COBROWSE
            else -> return
        }
        localRepository.setOngoingSmartAction(event.photoCount, type, true)
        filterSmartActionsByKeys(listOf(type)).firstOrNull()?.let {
            it.selectWith(getUtcTimestamp())
            saveSmartActionCache(it)
        }
        handleSmartActionStart(context, type, event.media)
    }

    /** Opens the smart action screen of [type] for the communication (agent's or the user's request). */
    fun handleSmartActionStart(context: Context, type: RequestType, communicationType: CommunicationType) {
        val action: ContextAction = when (type) {
            RequestType.PHOTO -> ServiceLocator[PhotoSmartAction::class.java]
            RequestType.VIDEO -> VideoSmartActionProvider(communicationType)
            RequestType.TEXT -> TextSmartActionWidget(communicationType)
            RequestType.VERIFY -> VerifySmartActionItem(communicationType)
            RequestType.SCREENSHOT -> ScreenshotSmartAction(communicationType)
            RequestType.COBROWSE -> CobrowseCommunicationHandler(communicationType)
            else -> return
        }
        SmartActionActivity.SmartActionLauncher.launch(context, communicationType, action)
    }

    /** Shows the dialog of the ongoing smart action over the call or chat screen. */
    fun showOngoingSmartAction(verifier: BiometricsVerification, fragmentManager: FragmentManager, isChatView: Boolean) {
        val type = localRepository.ongoingSmartAction ?: return
        SmartActionDialogs.showSmartAction(verifier, fragmentManager, type, isChatView)
    }

    /**
     * Keeps the smart action dialogs in step with [type], the ongoing smart action: once none is
     * ongoing its dialogs are dismissed; one not shown yet is opened (a preview over the call
     * screen, in [fragmentManager], where the preview looks for that screen).
     */
    fun dismissOrShowSmartAction(context: Context, fragmentManager: FragmentManager, type: RequestType?) {
        if (type == null || localRepository.ongoingSmartAction == null) {
            fragmentManager.fragments.filterIsInstance<BaseDialogFragment>().forEach { it.dismissAllowingStateLoss() }
        } else if (type in listOf(RequestType.PHOTO_PREVIEW, RequestType.SCREENSHOT_PREVIEW, RequestType.VIDEO_PREVIEW)) {
            val screen = fragmentManager.fragments.firstOrNull() ?: return
            SmartActionDialogs.showSmartAction(BiometricsVerification(context, screen), fragmentManager, type, false)
        } else if (!hasSmartActionFragment(fragmentManager)) {
            handleSmartActionStart(context, type, communicationType ?: CommunicationType.IncomingCall)
        }
    }

    /** The co-browse controls of the call screen while it is shown. */
    var coBrowseUI: ViewContainer? = null

    /** The communication the agent's smart actions answer (text, media and verification are sent to it). */
    fun setCommunication(communication: Communication?) {
        Analytics2.ongoingCommunication = communication
    }

    fun setCurrentCall(call: Communication?) {
        setCommunication(call)
    }

    /** Shows the co-browse button of the call or chat screen while co-browse is available. */
    fun updateCoBrowseButtonVisibility(communicationType: CommunicationType, button: View?, isEnabled: Boolean) {
        button?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }
}
