package co.lorbemex.android

import android.content.SharedPreferences
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionStatus
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import java.io.File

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
    var screenUnlockWatcher: ActionCallback2? = null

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
}
