package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.model.Chat
import kotlinx.coroutines.CoroutineScope

/**
 * The chat under way, for the parts of the SDK that outlive a chat screen: the chat service sets
 * it up when it starts ([init]), gives it the chat once the transport is connected or a virtual
 * agent holds it ([setChat]) and clears it when the chat stops or the service goes. It holds the
 * co-browse UI of the chat screen and what a smart action left pending for the chat.
 */
object ChatSession {
    var context: Context? = null
        private set
    var scope: CoroutineScope? = null
        private set
    var eventTracker: EventTracker? = null
        private set
    var chat: Chat? = null
        private set

    /** The chat screen's co-browse host, while a screen is attached. */
    var coBrowseUI: ViewContainer? = null

    /** A smart action request, its result and the action itself, kept until the chat can take them. */
    var pendingRequest: Any? = null
    var pendingResult: Any? = null
    var pendingSmartAction: Any? = null

    /** Set until the first greeting or virtual-agent message has put earlier end-user messages after it. */
    var pendingGreetingReorder = false

    /** Media uploads of the session report to the service's listener. */
    fun init(context: Context, scope: CoroutineScope, eventTracker: EventTracker,
             mediaUploadListener: MediaUploader.MediaUploadListener) {
        this.context = context.applicationContext
        this.scope = scope
        this.eventTracker = eventTracker
        Analytics2.mediaUploader.uploadListener = mediaUploadListener
    }

    fun setChat(chat: Chat?) {
        this.chat = chat
    }

    /** A virtual agent holds the chat. */
    fun isVaActive(): Boolean = chat?.getChatStatus() == RequestStatus.VaAssigned

    fun clear() {
        chat = null
        coBrowseUI = null
        context = null
        scope = null
        eventTracker = null
    }
}
