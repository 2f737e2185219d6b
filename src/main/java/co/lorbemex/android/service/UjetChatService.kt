/*
 * Runs one customer chat session as an Android service, from creating the chat for a menu id to
 * tearing everything down. onCreate builds a ChatPoller whose chatLifecycleListener reacts to chat
 * status changes. applyChatState then connects a ChatTransport from the provider factory, and its
 * TransportListener maps incoming bodies into ChatMessage objects. History, transport, media
 * uploads and sends all funnel into addMessages, which updates messageStore, the rating flags and
 * the attached ChatView. State shared through ChatSession, SessionManager and the companion flag
 * stopRequested is reset in onDestroy so a later service starts clean.
 */
package co.lorbemex.android.service

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import co.lorbemex.android.Analytics2
import co.lorbemex.android.AppInfo
import co.lorbemex.android.CallInfo
import co.lorbemex.android.ChatParams
import co.lorbemex.android.ChatAccessTokenFetcherImpl
import co.lorbemex.android.ChatCreationCallback
import co.lorbemex.android.ChatCreationManager
import co.lorbemex.android.ChatHistoryCallback
import co.lorbemex.android.ChatHistoryLoader
import co.lorbemex.android.ChatLocalIdGenerator
import co.lorbemex.android.ChatPoller
import co.lorbemex.android.ChatMessageList
import co.lorbemex.android.ChatMessageMapper
import co.lorbemex.android.ChatSendFailure
import co.lorbemex.android.ChatSendSuccess
import co.lorbemex.android.ChatServiceCollector
import co.lorbemex.android.ChatServiceHooks
import co.lorbemex.android.ChatSession
import co.lorbemex.android.PushEventRepositoryImpl
import co.lorbemex.android.ChatSettings
import co.lorbemex.android.ChatVaMessageCallback
import co.lorbemex.android.ChatView
import co.lorbemex.android.CoBrowseStopErrorLogger
import co.lorbemex.android.CommunicationAgentSelector
import co.lorbemex.android.CustomDataManager
import co.lorbemex.android.EndUserLoadCallback
import co.lorbemex.android.EndUserLoader
import co.lorbemex.android.ErrorDispatcher
import co.lorbemex.android.EventTracker
import co.lorbemex.android.SessionManager
import co.lorbemex.android.SharedPrefsCompanyRepository
import co.lorbemex.android.LogEntryPoints
import co.lorbemex.android.Logger2
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.NetworkMonitor
import co.lorbemex.android.ChatNotificationHelper
import co.lorbemex.android.R
import co.lorbemex.android.RequestStatus
import co.lorbemex.android.ServiceInstance
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.TransferState
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.UserPreferences
import co.lorbemex.android.VaMessageFetcher
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.commons.domain.MediaFile
import co.lorbemex.android.commons.domain.chat.message.ChatDismissedChatMessage
import co.lorbemex.android.commons.domain.chat.message.ChatEndedMessage
import co.lorbemex.android.commons.domain.chat.message.ChatMessageContent
import co.lorbemex.android.commons.domain.chat.message.ChatMessageStatus
import co.lorbemex.android.commons.domain.chat.message.EndUserChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.GreetingChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.NotificationMessage
import co.lorbemex.android.commons.domain.chat.message.SendableNotificationMessage
import co.lorbemex.android.commons.domain.chat.message.VideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.commons.libs.graffiti.cache.BitmapMemCache
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

/**
 * Implements the ServiceInstance hooks the SDK calls (stop checks, cobrowse views, end and close)
 * and EventTracker; the view-facing overrides all read through chatView, so they return null until
 * a ChatView is attached.
 */
class UjetChatService : ServiceInstance(), EventTracker {
    /**
     * Tracks agents as they are assigned, join or leave; selectAgent(chat) on it supplies the
     * agent shown for handoff, end and resume.
     */
    private val agentCache = CommunicationAgentSelector()
    /**
     * Holds every displayed message except outgoing notifications; its size and counts feed rating
     * eligibility and session-end analytics.
     */
    val messageStore = ChatMessageList()
    /**
     * Its counter supplies local ids via incrementAndGet for messages created on the device:
     * pending media, ended notices, greetings and notifications.
     */
    val localIdGenerator = ChatLocalIdGenerator()
    internal val pushEventProvider by lazy { PushEventRepositoryImpl() }

    override fun canStop() = canStopService()

    override fun getFragmentManager(): FragmentManager? =
        chatView?.getFragments()

    override fun getCoBrowseUI() = chatView?.getAdapter()

    override fun getContentView(): View? =
        chatView?.getRootView()

    override fun onViewClosed() {
        chatView?.onViewClosed()
    }

    /**
     * Rating is disabled first, then the current chat is finished without notifying.
     */
    override fun onEndCommunication() {
        localRepository.rateRepository.setRatePossible(false)
        stopChat(false)
    }

    override fun onCloseSdk() {
        stopChat(notify = false)
    }

    /**
     * Always false, so canStopService depends only on the foreground and activity checks.
     */
    val isKeepAlive: Boolean
        get() = false

    private val appState = SessionManager.configuration
    /**
     * Owns the current chat; created in onCreate and deactivated, detached and finished in
     * onDestroy.
     */
    var chatController: ChatPoller? = null
    private var historyController: ChatHistoryLoader? = null
    internal var notificationHelper: ChatNotificationHelper? = null
    var messageProcessor: ChatMessageMapper? = null
    private var chatUpdater: CustomDataManager? = null
    /**
     * Created at most once per service, in applyChatState, when the chat first reaches an
     * activating status; sendMessage drops messages while this is null.
     */
    var chatTransport: ChatTransport<SendableChatMessage>? = null
    /**
     * Compared with the chat id in applyChatState; a match marks the chat as resumed and resets
     * this to 0 so the resume path runs once.
     */
    var lastChatId = 0
    private var chatResumed = false
    /**
     * Set once any end-user message, outgoing notifications included, passes through addMessages,
     * and never reset in this class; together with hasAgentMessage it gates rating.
     */
    private var hasEndUserMessage = false
    private var hasAgentMessage = false
    private var virtualAgentSettings: ChatSettings? = null
    var chatView: ChatView? = null
    private var pendingText = ""
    private var networkMonitor: NetworkMonitor? = null

    /**
     * Stopping is allowed when the app is in the background or no UjetChatActivity is running; an
     * app in the foreground with the chat activity open gives false.
     */
    fun canStopService(): Boolean {
        val service = this
        val canStopChatActivity = !AppInfo.isAppInForeground(service) ||
            !UjetInternal.isAnyActivityRunning(UjetChatActivity::class.java)
        return canStopChatActivity || service.isKeepAlive
    }

    override fun onCreate() {
        super.onCreate()
        val service = this

        // chatUpdater is also handed to ChatCreationManager below, so chat creation and the later
        // custom-data sends use the same CustomDataManager.
        service.chatUpdater = CustomDataManager(SessionManager.createApiClient(service))

        val chatManager = ChatPoller(
            SessionManager.createApiClient(service),
            ChatCreationManager(
                service.applicationContext,
                SessionManager.getUjetContext(service),
                SessionManager.createApiClient(service),
                SessionManager.createSyncTask(service),
                SessionManager.useCaseHandler,
                LocalRepository.getInstance(service, SessionManager.configuration),
                service.chatUpdater
            )
        )
        service.chatController = chatManager
        // Listener and active flag are set before start(), so the poller has somewhere to report
        // as soon as it runs.
        chatManager.listener = service.chatLifecycleListener
        chatManager.active = true
        chatManager.start()

        // Cancels any leftover chat notification and promotes the service to foreground; onDestroy
        // stops foreground only if foregroundStarted is set.
        service.notificationHelper = ChatNotificationHelper(service).apply {
            cancelNotification(CHAT_NOTIFICATION_ID)
            startForegroundNotification()
        }

        // historyController is still null at this point, so this listener is not set here; the
        // loader built below receives it once created.
        service.historyController?.listener = service.historyCallback

        val mediaUploadListener = service.mediaUploadListener

        // The collector runs in the service's lifecycleScope, which is cancelled when the service
        // is destroyed.
        service.lifecycleScope.launch { ChatServiceCollector(service).run() }
        ChatSession.init(service, service.lifecycleScope, service, mediaUploadListener)

        val serializer = Uson.getInstance()
        val mediaUploadRepository = SessionManager.getMediaRepository(service)
        val ujetContext = SessionManager.getUjetContext(service)

        // chatController was assigned above, so this block runs; messageProcessor must exist
        // before ChatHistoryLoader is built below, which takes it as an argument.
        service.chatController?.let { chatController ->
            service.messageProcessor = ChatMessageMapper(service, serializer, mediaUploadRepository, ujetContext,
                service.agentCache, chatController, service.localIdGenerator)

            val useCaseHandler = SessionManager.useCaseHandler
            val uson = Uson.getInstance()
            // UserPreferences is a shared instance created on first use and reused by later
            // services.
            if (UserPreferences.instance == null) {
                UserPreferences.instance = UserPreferences(service, uson)
            }
            val userPreferences = UserPreferences.instance
            // Loads the end user through the use-case handler; EndUserLoadCallback receives the
            // service to act on the result.
            useCaseHandler.executeWithCallback(EndUserLoader(userPreferences), EndUserLoader.LoadRequest(),
                EndUserLoadCallback(service))
        }

        // Built only after messageProcessor so history entries can be mapped; its listener routes
        // each loaded message into addMessages.
        service.historyController = ChatHistoryLoader(service,
            SessionManager.createApiClient(service), service.messageStore,
            service.localIdGenerator, service.messageProcessor)
        service.historyController?.listener = service.historyCallback

        // Opens the chat screen as soon as the service exists, before any chat has been created.
        UjetChatActivity.ChatActivityLauncher.start(service)

        // Input is hidden while offline and shown again on reconnect; onDestroy stops the monitor
        // with the same service.
        service.networkMonitor = NetworkMonitor({
            Logger2.warning("Network disconnected")

            service.chatView?.hideInputPanel()
        }, {
            Logger2.debug("Network reconnected")

            service.chatView?.showInputPanel()
        })

        service.networkMonitor?.startMonitoring(service)

        Logger2.verbose("UjetChatService created")

        // Clears a stop flag left by an earlier stopChat, since the companion field survives
        // across service instances.
        stopRequested = false
    }

    override fun onDestroy() {
        val service = this

        Logger2.debug("Chat service destroy")

        service.chatTransport?.disconnect()

        service.networkMonitor?.stopMonitoring(service)
        service.networkMonitor = null

        // Foreground mode is stopped only when this helper started it, and the flag is reset so it
        // is not stopped twice.
        service.notificationHelper?.let {
            it.cancelNotification(CHAT_NOTIFICATION_ID)

            if (it.foregroundStarted) {
                it.service.stopForeground(true)
                it.foregroundStarted = false
            }
        }

        service.notificationHelper = null
        // The poller is deactivated and its listener removed before finish(chat.id, false), so the
        // chat ends without notifying and with no listener attached.
        service.chatController?.let {
            it.active = false
            it.listener = null
            it.destroyed = true
            it.active = false
            it.chat?.let { chat -> it.finish(chat.id, false) }
        }
        service.historyController?.listener = null
        service.chatView = null

        // Shared chat state in the repository, ChatSession, caches and hooks is reset so nothing
        // from this chat carries into the next service instance.
        localRepository.setChat(null)
        ChatServiceHooks.callback = null
        BitmapMemCache.clear()
        ChatSession.setChat(null)
        ChatSession.clear()

        Analytics2.mediaUploader.uploadListener = null

        ChatSession.pendingRequest = null

        ChatSession.pendingResult = null

        ChatSession.pendingGreetingReorder = false

        ChatSession.pendingSmartAction = null

        AccessibilityUtil.clearAnnouncementMap()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val service = this
        // A missing intent or a missing extra both give 0, which the check below rejects.
        val menuId = intent?.getIntExtra("menu_id", 0) ?: 0

        if (menuId > 0) {

            // Creation is skipped when a chat already exists or the same menu id is already being
            // created, so repeated start intents for one menu do not start a second creation.
            service.chatController?.let {
                val chat = it.chat
                if (chat != null) {
                    Logger2.warning("Already chat %d is in progress", chat.id)
                } else if (menuId <= 0) {
                    val errorMsg = "No menu id to create a chat"
                    it.listener?.onNotification(errorMsg, 0, null)
                } else if (it.creatingMenuId == menuId) {
                    Logger2.verbose("Already creating a chat with menu %d", menuId)
                } else {
                    // creatingMenuId is recorded before createChat, so a duplicate intent arriving
                    // during creation hits the branch above.
                    it.creatingMenuId = menuId
                    val callback = ChatCreationCallback(it, menuId)

                    (it.chatFactory).createChat(menuId, null, callback)
                    Logger2.info("Creating chat with menu %d", menuId)

                }
            }

        } else {
            Logger2.warning("Menu id doesn't exists")
        }

        super.onStartCommand(intent, flags, startId)

        // With START_NOT_STICKY, Android does not recreate the service after killing it; a chat
        // starts again only from a new start request.
        return START_NOT_STICKY
    }

    override fun showNotification(message: String) {
        notificationHelper?.showNotification(CHAT_NOTIFICATION_ID, message)
    }

    /**
     * Requests one history page from the loader's current page; end=true asks for 2 entries per
     * page, otherwise 1, and ChatHistoryCallback receives the same perPage and end values.
     */
    fun loadChatHistory(end: Boolean) {
        historyController?.let {
            val perPage = if (end) 2 else 1
            it.apiManager.getChatHistories(it.page, perPage, ChatHistoryCallback(it, perPage, end))
        }
    }

    /**
     * Receives chat events from ChatPoller; each terminal callback ends with stopSelf and
     * ChatServiceHooks.onServiceStopped so observers learn the service is gone.
     */
    private val chatLifecycleListener = object : ChatPoller.ChatListener {
        // Reports SessionEnded with message counts from messageStore and triggeredBy "unknown"
        // before stopping.
        override fun onChatClosed(chat: Chat) {
            chatView?.dismiss()
            SessionManager.analytics
                .notifySessionEnded(createEventData(UjetEventType.SessionEnded, chat, "unknown"))
            Logger2.info("No chat, stopping the service")
            stopSelf()
            ChatServiceHooks.onServiceStopped()
        }

        // Each update reloads history, reports a SessionCreated event and then applies the new
        // status, which may create the transport.
        override fun onChatUpdated(chat: Chat) {
            loadChatHistory(end = true)

            SessionManager.analytics
                .notifySessionStarted(createEventData(UjetEventType.SessionCreated, chat, null))

            applyChatState(this@UjetChatService, chat)
        }

        override fun onRefreshStarted() {
            chatView?.onChatFailed(getString(R.string.ujet_error_chat_connect_fail_android))
        }

        // Dispatches CHAT_LIBRARY_NOT_FOUND through the configured error callback and listener,
        // then stops the service.
        override fun onRefreshFinished() {
            val service = this@UjetChatService

            ErrorDispatcher(UjetInternal.ujetErrorCallback, UjetInternal.ujetErrorListener,
                service, SharedPrefsCompanyRepository(service, Uson.getInstance()))
                .dispatch(UjetErrorCode.CHAT_LIBRARY_NOT_FOUND.errorCode)

            stopSelf()
            ChatServiceHooks.onServiceStopped()
        }

        // Shows the not-supported error, stops any cobrowse session, finishes the chat with
        // notify, clears uploads and session state, then stops the service.
        override fun onQueuePositionChanged(chatId: Int) {
            chatView?.apply {
                onChatEndedWithError(getString(R.string.ujet_not_supported_error_message))
            }

            ChatSession.coBrowseUI?.let { coBrowseUI ->
                val cobrowsePresenter = coBrowseUI.presenter

                Cobrowse.stopSession(CoBrowseStopErrorLogger)

                cobrowsePresenter.view.updateStatusBarColor(false)
            }

            chatController?.finish(chatId, true)

            uploadRepository.clearAll()
            ChatSession.clear()
            stopSelf()

            ChatServiceHooks.onServiceStopped()
        }

        // With a view attached, the error is shown there; otherwise the chat activity is started
        // with the code and message as extras, but only while this service is still running. The
        // service stops in either case.
        override fun onNotification(reason: String, code: Int, message: String?) {
            val service = this@UjetChatService
            val view = chatView

            if (view != null) {
                view.showError(code, message)

            } else {
                if (!ServiceRunningChecker.isServiceRunning(service, UjetChatService::class.java)) {
                    Logger2.warning("Try to start chat activity without chat service")
                } else {
                    val intent = Intent(service, UjetChatActivity::class.java)
                    intent.putExtra("error_code", code)
                    intent.putExtra("error_message", message)
                    // NEW_TASK is needed to start an activity from a service context;
                    // REORDER_TO_FRONT brings an existing chat activity forward instead of
                    // stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    service.startActivity(intent)
                }
            }

            Logger2.warning("Chat failed with reason: [%s]", reason)

            stopSelf()

            ChatServiceHooks.onServiceStopped()
        }

        // Settings are stored even when null, and shown right away only when a current chat
        // exists.
        override fun onMessageReceived(settings: ChatSettings?) {
            val chatSettings = settings

            this@UjetChatService.apply {
                virtualAgentSettings = chatSettings

                val chat = chatController?.chat

                if (chat != null) {
                    chatView?.showVirtualAgentSettings(chatSettings, chat)
                }
            }
        }

        // Assignment goes through the same applyChatState as updates, without reloading history or
        // sending analytics.
        override fun onChatAssigned(chat: Chat) = applyChatState(this@UjetChatService, chat)

    }

    /**
     * Messages loaded from history go straight into addMessages.
     */
    private val historyCallback = object : ChatHistoryLoader.MessageListener {
        override fun onMessage(chatMessage: ChatMessage) = addMessages(chatMessage)
    }

    val transportListener = TransportListener()

    /**
     * endUserIdentity must be set before incoming messages can be processed; with a mapper
     * present, a null identity returns without logging.
     */
    inner class TransportListener : ChatTransportListener<SendableChatMessage> {
        var endUserIdentity: String? = null

        override fun onMessageReceived(
            id: String,
            body: String,
            authorIdentity: String,
            date: Date,
            messageId: Long
        ) {
            // Decoding needs both messageProcessor and endUserIdentity: a missing identity returns
            // at once, while a missing mapper or an undecodable body falls to the "Can't parse"
            // log.
            val mapper = messageProcessor
            val chatMessages = if (mapper != null) {
                val identity = endUserIdentity ?: return
                mapper.serializer.deserialize(body, ChatMessageContent::class.java)?.let { content ->
                    mapper.toMessages(messageId, content, null, id, authorIdentity, identity, date)
                }
            } else {
                null
            }

            if (chatMessages == null) {
                Logger2.info("Can't parse chat message: %s", body)
            } else {
                val service = this@UjetChatService

                // One body can map to several messages; each gets its position as sub-index, so a
                // body producing three messages gives sub-indexes 0, 1 and 2.
                chatMessages.filterNotNull().forEachIndexed { index, chatMessage ->
                    chatMessage.assignSubIndex(index)

                    // A dismissal copies its status onto the chat and hands off to the selected
                    // agent, then refreshes the chat; isOwnNotification below keeps the dismissal
                    // itself out of the message list.
                    if (chatMessage is ChatDismissedChatMessage) {
                        val chat = service.chatController?.chat
                        val chatView = service.chatView

                        if (chat != null && chatView != null) {
                            chat.status = chatMessage.status
                            chatView.handoffChat(chat, service.agentCache.selectAgent(chat))
                        }

                        Logger2.debug("ChatDismissed message received. Refreshing full chat status")
                        service.chatController?.refreshChat()
                    }

                    val endUserId = endUserIdentity

                    if (endUserId != null) {
                        // Notifications authored by the end user and every dismissal are skipped,
                        // so they are neither stored nor shown.
                        if (isOwnNotification(service, endUserId, chatMessage)) {
                            Logger2.trace("Ignoring chat message: %s", body)
                        } else {
                            // Happens once: the first greeting or VA message after
                            // pendingGreetingReorder is set moves earlier end-user messages after
                            // its timestamp, then clears the flag.
                            if (ChatSession.pendingGreetingReorder &&
                                (chatMessage is GreetingChatMessage || chatMessage is VirtualAgentChatMessage)) {
                                service.messageStore.moveEndUserMessagesAfter(chatMessage.timestamp)

                                ChatSession.pendingGreetingReorder = false
                            }

                            // A transfer state other than NONE shows a notice for every message
                            // processed while it stays set.
                            val vaMessageType = service.messageProcessor?.transferState

                            if (!(vaMessageType == null || vaMessageType == TransferState.NONE)) {
                                service.chatView?.showNotice(vaMessageType)
                            }

                            // Until history has loaded, the message is handed to the loader as
                            // pendingMessage instead of being added here.
                            if (service.historyController?.historyLoaded == true) {
                                if (chatMessage is GreetingChatMessage) {
                                    // Greetings get a fresh local id before being added.
                                    chatMessage.localId = service.localIdGenerator.counter.incrementAndGet()
                                }

                                service.addMessages(chatMessage)
                            } else {
                                service.historyController?.pendingMessage = chatMessage
                            }
                        }
                    }
                }
            }
        }

        override fun onMessageSent(chatMessage: SendableChatMessage) {
            // A message already marked Failed keeps that status; any other becomes Sent, and
            // either way it is added so the view shows the update.
            if (chatMessage.messageStatus != ChatMessageStatus.Failed) {
                chatMessage.messageStatus = ChatMessageStatus.Sent
            }

            addMessages(chatMessage)
        }

        override fun onMessageSendFailed(message: SendableChatMessage) {
            message.messageStatus = ChatMessageStatus.Failed
            addMessages(message)
        }

        // Only the other party's typing toggles the busy indicator; events for the end user's own
        // identity, or before the identity is known, are ignored.
        override fun onTypingStarted(identity: String) {
            val id = endUserIdentity

            if ((id != null) && (id != identity)) {
                chatView?.setBusy(true)
            }
        }

        override fun onTypingEnded(identity: String) {
            val id = endUserIdentity

            if ((id != null) && (id != identity)) {
                chatView?.setBusy(false)
            }
        }

        override fun onTransportStateChanged(state: ChatTransportState) {
            when (state) {
                // A transport error ends the chat with notification.
                ChatTransportState.ERROR -> {
                    stopChat(notify = true)
                }
                ChatTransportState.CONNECTED -> {
                    // Without a current chat the state change is ignored.
                    val chat = chatController?.chat ?: return

                    // Saved input is sent before the UI refresh and before input is enabled.
                    chatView?.sendSavedInput()
                    this@UjetChatService.updateChatUi(chat)
                    this@UjetChatService.chatView?.enableInput()
                }
                ChatTransportState.DISCONNECTED -> {
                    val chat = chatController?.chat ?: return

                    chatView?.disableInput()
                    chatView?.closeChat(chat)

                    // Configuration decides whether a disconnect also ends the chat; otherwise the
                    // chat view stays closed and input disabled.
                    if (appState.endChatOnDisconnect) {
                        stopChat(notify = false)
                    }
                }
                else -> {

                }
            }
        }

        // Membership changes refresh the chat and update the agent cache, so selectAgent reflects
        // who is present.
        override fun onMemberJoined(identity: String) {
            chatController?.refreshChat()
            agentCache.onMemberJoined(identity)
        }

        override fun onMemberLeft(identity: String) {
            chatController?.refreshChat()
            agentCache.onMemberLeft(identity)
        }
    }

    /**
     * Matches uploaded files to stored media messages by localId; a null or 0 localId cannot be
     * matched and is skipped.
     */
    private val mediaUploadListener = object : MediaUploader.MediaUploadListener {
        override fun onUploadedWithFailures(successMediaFiles: Array<MediaFile>, failedMediaFiles: Array<MediaFile>) {
            // Each file that uploaded marks its stored message Sent and sends it through
            // sendMessage.
            successMediaFiles.forEach { mediaFile ->
                val localId = mediaFile.localId ?: 0

                if (localId != 0) {
                    messageStore.findMediaMessage(localId)
                        ?.let {
                            it.messageStatus = ChatMessageStatus.Sent
                            this@UjetChatService.sendMessage(it)
                        }
                }
            }

            // Failed files mark their stored message Failed and are re-added so the view shows the
            // failure; unmatched ids drop out via mapNotNull.
            val failedChatMessages = failedMediaFiles.mapNotNull { mediaFile ->
                val localId = mediaFile.localId ?: 0

                return@mapNotNull if (localId != 0) {
                    messageStore.findMediaMessage(localId)?.apply {
                        this.messageStatus = ChatMessageStatus.Failed
                    }
                } else {
                    null
                }
            }

            addMessages(*failedChatMessages.toTypedArray())
        }

        // Creates a pending message with a new local id for each video, photo or screenshot; other
        // types produce no message.
        override fun onUploaded(mediaFiles: Array<MediaFile>) {
            val chatMessages = ArrayList<ChatMessage>()

            mediaFiles.forEach {
                val chatMessage = when (it.type) {
                    MediaFile.Type.Video -> VideoChatMessage.createPending(
                        localIdGenerator.counter.incrementAndGet(), Date(), it
                    )
                    MediaFile.Type.Photo, MediaFile.Type.Screenshot ->
                            EndUserPhotoChatMessage.createPending(
                                localIdGenerator.counter.incrementAndGet(), Date(), it
                            )
                    else -> null
                }

                chatMessage?.let { chatMessages.add(it) }
            }

            addMessages(*chatMessages.toTypedArray())
        }
    }

    /**
     * Ends the current chat without calling stopSelf: sets stopRequested, stops cobrowse, finishes
     * the chat with the given notify flag and clears uploads and ChatSession.
     */
    fun stopChat(notify: Boolean) {
        Companion.stopRequested = true

        ChatSession.coBrowseUI?.let { coBrowseUI ->
            val cobrowsePresenter = coBrowseUI.presenter

            Cobrowse.stopSession(CoBrowseStopErrorLogger)

            cobrowsePresenter.view.updateStatusBarColor(false)
        }

        chatController?.let {
            // With no current chat nothing is finished, but the cleanup below still runs.
            it.chat?.let { chat -> it.finish(chat.id, notify) }
        }

        uploadRepository.clearAll()
        ChatSession.clear()
    }

    companion object {
        /**
         * Shared by showNotification, onCreate and onDestroy so they all act on the same
         * notification.
         */
        private const val CHAT_NOTIFICATION_ID = 100001

        @JvmField
        var stopRequested = false

        /**
         * Ordinals 0, 1 and 6 activate and 3 to 5 close; ordinals 2 and 7 reach only the logging
         * branch here, while updateChatUi handles them.
         */
        private fun applyChatState(service: UjetChatService, chat: Chat) {
            var shouldActivateChat = false
            var needToClose = false

            service.run {

                chat.copyFrom(chat)
                // The chat is saved and its rating stored on every call, whatever the status.
                localRepository.setChat(chat)
                localRepository.rateRepository.saveChatRating(chat)
                chat.agent?.let { agentCache.onAgentAssigned(it) }

                // statuses are grouped by their RequestStatus ordinal
                when (chat.getChatStatus().ordinal) {
                    0, 1 -> {
                        shouldActivateChat = true
                    }
                    3, 4, 5 -> {
                        needToClose = true
                    }
                    6 -> {
                        shouldActivateChat = true
                    }
                    else -> {
                        Logger2.info("Chat status is ${chat.status}")
                    }
                }

                // A transport is built only for an activating status and only once; the factory is
                // matched by the chat's provider type, and with no match only an error is logged.
                if (shouldActivateChat && chatTransport == null) {
                    val chatClientFactory = EntryPointFactory.provideEntryPoints(ChatTransportFactory::class.java)
                        .firstOrNull { it.transportType == chat.providerType }

                    if (chatClientFactory == null) {
                        Logger2.error(
                            "No chat transport factory found for provider type: ${chat.providerType}, " +
                                "chat id: ${chat.id}"
                        )
                    } else {
                        val accessTokenFetcher = ChatAccessTokenFetcherImpl(
                            apiManager,
                            chat.id,
                            localRepository,
                            ChatTextUpdater(service)
                        )
                        val vaMessageFetcher = VaMessageFetcher(
                            apiManager,
                            chat.id
                        )
                        // Without a channel id no transport is created and nothing is logged, so
                        // chatTransport stays null and the next call tries again.
                        val accessToken = chat.getChannelId()

                        if (accessToken != null) {
                            val transport = chatClientFactory.createChatTransport(
                                service,
                                accessToken,
                                chat.getRegion(),
                                transportListener,
                                accessTokenFetcher,
                                vaMessageFetcher,
                                LogEntryPoints
                            )
                            // The transport is connected first and then stored; its callbacks go
                            // to transportListener.
                            transport.connect()
                            chatTransport = transport

                            Logger2.debug("Created chat client")
                        }
                    }
                }

                // ChatSession gets the chat and custom data is sent once the transport is
                // connected or a virtual agent is assigned; this repeats on each later call that
                // meets the condition.
                if (chatTransport?.getState() == ChatTransportState.CONNECTED || chat.getChatStatus() == RequestStatus.VaAssigned) {
                    ChatSession.setChat(chat)
                    chatUpdater?.sendCustomData(chat)
                }

                // Example: with lastChatId 42, a chat with id 42 sets chatResumed and resets
                // lastChatId to 0, so the next update for chat 42 is not treated as a resume.
                chatResumed = (lastChatId == chat.id)

                if (chatResumed)
                    lastChatId = 0

                // Closing statuses disconnect the transport, append an ended notice and zero the
                // stored wait time and expected connect time.
                if (needToClose) {
                    chatTransport?.disconnect()

                    addMessages(
                        ChatEndedMessage(
                            localIdGenerator.counter.incrementAndGet(), Date(),
                            chat.isEndedByEndUser, getString(R.string.ujet_chat_notification_ended), false
                        )
                    )

                    localRepository.chatRepository.putInt2(0, "chat_wait_time")
                    localRepository.chatRepository.setExpectedConnectTime(0L)
                }

                updateChatUi(chat)
            }
        }

        /**
         * True for notifications sent by the given identity and for every dismissal message.
         */
        private fun isOwnNotification(service: UjetChatService, id: String, chatMessage: ChatMessage): Boolean {
            return ((chatMessage is NotificationMessage) && (id == chatMessage.memberIdentity)) ||
                (chatMessage is ChatDismissedChatMessage)
        }
    }

    /**
     * Only SessionEnded carries message counts, agent name and triggeredBy; other event types
     * report 0 counts and nulls there. Both share menu data, session token and preferred channel.
     */
    private fun createEventData(type: UjetEventType, chat: Chat, triggeredBy: String?): ChatParams {
        val user = chat.endUser
        val chatMessageList = messageStore

        return if (type == UjetEventType.SessionEnded)
            ChatParams(
                CallInfo(
                    chat.menuId.toString(),
                    chat.menuName, chat.menuNames, ujetContext.sessionToken
                ),
                "chat",
                chat.id.toString(),
                user?.identifier,
                chatMessageList.agentMessageCount,
                chatMessageList.endUserMessageCount,
                chat.agent?.displayName,
                triggeredBy,
                null,
                ujetContext.preferredChannel
            ) else
            ChatParams(
                CallInfo(
                    chat.menuId.toString(),
                    chat.menuName, chat.menuNames, ujetContext.sessionToken
                ),
                "chat",
                chat.id.toString(),
                user?.identifier,
                0,
                0,
                null,
                null,
                null,
                ujetContext.preferredChannel
            )
    }

    /**
     * Sends the cobrowse code as a notification named cobrowseCodeGenerated, with payload
     * {"code":{"type":"cobrowseCode","data":code},"device_id":deviceId}.
     */
    override fun sendCobrowseCode(sessionCode: String, deviceId: String) {
        val jsonObject = JSONObject()

        val codeJsonObject = JSONObject()
            .put("type", "cobrowseCode")
            .put("data", sessionCode)

        jsonObject.put("code", codeJsonObject)
        jsonObject.put("device_id", deviceId)

        val notificationMessage =
            SendableNotificationMessage(
                localIdGenerator.counter.incrementAndGet(),
                Date(), "cobrowseCodeGenerated", jsonObject
            )

        sendMessage(notificationMessage)
    }

    fun isCurrentChat(chatId: Int): Boolean {
        return !(chatController?.chat?.id == chatId)
    }

    /**
     * Does nothing without a view. Ordinal 0 opens, 1 assigns the selected agent, 2 and 7 hand
     * off, 3 to 5 end, 6 assigns the virtual agent.
     */
    private fun updateChatUi(chat: Chat) {
        chatView ?: return

        // statuses are grouped by their RequestStatus ordinal
        when (chat.getChatStatus().ordinal) {
            0 -> {
                chatView?.openChat(chat)
            }
            1 -> {
                chatView?.run {
                    val agent = agentCache.selectAgent(chat)
                    assignAgent(chat, agent)
                }
            }
            2, 7 -> {
                chatView?.handoffChat(chat, agentCache.selectAgent(chat))
            }
            3, 4, 5 -> {
                chatView?.onChatEnded(chat, agentCache.selectAgent(chat))
            }
            6 -> {
                chatView?.run {
                    val agent = chat.virtualAgent
                    assignAgent(chat, agent)
                }
            }
            else -> Unit
        }

        // A transport that is neither connected nor connecting closes the chat view; otherwise the
        // view is updated. With no transport this step is skipped.
        chatTransport?.let { currentTransport ->
            val state = currentTransport.getState()
            if (state != ChatTransportState.CONNECTED && state != ChatTransportState.CONNECTING) {
                chatView?.closeChat(chat)
            } else {
                chatView?.updateChat(chat)
            }
        }

        // A resumed chat reopens with its selected agent and reloads VA settings for its menu and
        // language.
        if (chatResumed) {
            agentCache.selectAgent(chat)?.let { chatView?.openChatWithAgent(chat, it) }

            chatController?.updateVASettings(chat.menuId, chat.language)
        }
    }

    /**
     * Stores each message except outgoing notifications, updates the sticky flags and registers
     * sender agents, then forwards all messages, notifications included, to the view.
     */
    internal fun addMessages(vararg chatMessages: ChatMessage) {
        chatMessages.forEach {
            val isNotification = it is SendableNotificationMessage
            if (!isNotification) {
                messageStore.add(it)
            }
            // Outgoing notifications count as end-user activity for rating even though they are
            // not stored.
            val isEndUserMessage = it is EndUserChatMessage || isNotification
            if (!hasEndUserMessage && isEndUserMessage)
                hasEndUserMessage = true
            val isVaMessage = it is HumanAgentChatMessage ||
                it is VirtualAgentChatMessage ||
                it is VirtualAgentDocumentChatMessage ||
                it is VirtualAgentPhotoChatMessage ||
                it is VirtualAgentVideoChatMessage
            if (!hasAgentMessage && isVaMessage)
                hasAgentMessage = true
            messageStore.apply {
                it.getSenderAgent()?.let { senderAgent -> addAgent(senderAgent) }
            }
        }
        // Rating becomes possible once both sides have written, the chat is Assigned, Finished or
        // VaAssigned, and at least 3 messages are stored; a greeting, an end-user text and an
        // agent reply make 3. It is never switched off here.
        if (hasEndUserMessage && hasAgentMessage) {
            chatController?.let {
                it.chat?.let { chat ->
                    val chatStatus = chat.getChatStatus()
                    if (chatStatus == RequestStatus.Assigned ||
                            chatStatus == RequestStatus.Finished ||
                            chatStatus == RequestStatus.VaAssigned) {
                        if (messageStore.messages.size >= 3) {
                            localRepository.rateRepository.setRatePossible(true)
                        }
                    }
                }
            }
        }

        chatView?.addMessages(*chatMessages)
    }

    /**
     * With no transport the message is dropped with a warning; with Task VA enabled it goes
     * through the API instead of the transport.
     */
    fun sendMessage(chatMessage: SendableChatMessage) {
        val currentTransport = chatTransport

        if (currentTransport == null) {
            Logger2.warning("Chat client hasn't been initialized")
            return
        }

        val currentChatController = chatController

        if (currentChatController?.taskVaEnabled == true) {
            sendMessageToVa(chatMessage, messageSentCallback = ChatSendSuccess(chatMessage, this), failedSentCallback = ChatSendFailure(chatMessage, this))
        } else {
            currentTransport.send(chatMessage)
        }
    }

    /**
     * Without a poller it returns without calling either callback; without a chat id it calls
     * failedSentCallback.
     */
    private fun sendMessageToVa(chatMessage: SendableChatMessage, messageSentCallback: () -> Unit, failedSentCallback: () -> Unit) {
        val currentChatController = chatController ?: return
        val chatId = currentChatController.chat?.id

        if (chatId == null) {
            Logger2.debug("Failed to send a message to Task VA: no chat id")
            failedSentCallback.invoke()
            return
        }

        val chatVaMessageCallback = ChatVaMessageCallback(
            { messageSentCallback() }, failedSentCallback
        )

        currentChatController.apiManager.sendTaskVaMessage(chatId, chatMessage, chatVaMessageCallback)
    }

    /**
     * Wraps the text in a notification message with a new local id and sends it like any other
     * message.
     */
    override fun sendNotificationMessage(message: String) = sendMessage(
        SendableNotificationMessage(
            localIdGenerator.counter.incrementAndGet(),
            Date(), message
        )
    )
}
