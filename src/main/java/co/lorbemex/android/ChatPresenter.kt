/*
 * Turns the chat service's ChatView callbacks into calls on the chat screen, and runs the screen's
 * own close, dismiss, resume and typing actions. The flags resumeOnCreate and chatEnded are shared
 * across these callbacks: they decide whether connection updates are skipped, whether the end-chat
 * menu stays enabled and whether the close control may appear. Every path that ends the chat goes
 * through handleEnd, which reads the rate repository and picks the final screen, the rate screen
 * or finishChat. Resuming runs two asynchronous use cases in order, selected menu ID then menu
 * load. Typing refresh uses one Timer, which onViewClosed cancels.
 */
package co.lorbemex.android

import android.view.View
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.message.ChatEndedMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.internal.UjetInternal
import java.util.Timer

/**
 * A presenter for chat workflow and UI.
 */
class ChatPresenter(
    val view: ChatActivityView,
    val ujetContext: co.lorbemex.android.SessionStore,
    val biometricsVerification: BiometricsVerification,
    val localRepository: co.lorbemex.android.data.LocalRepository,
    val chatServiceInteractor: ChatServiceInteractor,
    val useCaseHandler: UseCaseExecutor,
    val getCompany: LoginInteractor,
    val getMenu: MenuLoader,
    val getSelectedMenuId: IdLookupTask,
    val apiManager: UjetApiClient,
    val configuration: UjetConfig
) : ChatView {
    /**
     * Set only by onChatSessionChanged and read by updateVaVisibility; while null, the Va
     * indicator stays hidden.
     */
    var activeChatSession: ChatSession? = null
    /**
     * Becomes true in showError (409), endChat, onChatEndedWithError and onChatEnded; onChatEnded
     * and addMessages then set it back to the timeout flag when the UI is not custom. While true,
     * showCloseButton(true) is ignored.
     */
    var chatEnded = false
    /**
     * True from resumeChat until assignAgent, onChatResumed, onChatEnded or a failed menu ID
     * lookup clears it; while true, onChatConnected skips its screen updates and
     * onChatStatusChanged keeps the menu enabled.
     */
    var resumeOnCreate = false
    var refreshRequestScheduled = false
    /** Whether the company lets the chat send message previews (ChatPreviewCallback sets it). */
    var pendingFlag = false
    /**
     * Holds the most recently scheduled refresh; each non-empty input change cancels it and puts a
     * new task in its place.
     */
    var refreshTimerTask: RefreshTimerTask? = null
    /**
     * One Timer serves the whole presenter; java.util.Timer refuses new tasks after cancel, so
     * onViewClosed must be the last call that touches it.
     */
    val refreshTimer: Timer = Timer()

    /**
     * Ready state: input is shown, the waiting indicator is hidden and the end-chat menu is
     * disabled.
     */
    override fun showChatReady() {
        view.showChatInput(true)
        view.setWaitingVisible(false)
        view.setMenuEnabled(false)
    }

    override fun getFragments(): FragmentManager {
        return view.fragmentManager
    }

    override fun getAdapter(): ViewContainer {
        return view.viewContainer
    }

    override fun getRootView(): View {
        return view.rootView
    }

    override fun requestBiometrics() {
        view.showVerification(biometricsVerification)
    }

    override fun showInputPanel() {
        // The keyboard is changed only while the view is active; otherwise the call does nothing.
        if (view.isActive) {
            view.showKeyboard()
        }
    }

    override fun hideInputPanel() {
        if (view.isActive) {
            view.hideKeyboard()
        }
    }

    override fun sendSavedInput() {
        if (!view.isActive) {
            return
        }

        // Preferences can be null, so savedText is null and nothing is sent.
        val pref = SmartActionManager.sharedPreferences
        val savedText = pref?.getString("input_text", null)

        // Text is sent only when it is present and non-empty. It is cleared after sending, so a
        // second call does not resend it.
        if (savedText != null && savedText.isNotEmpty()) {
            chatServiceInteractor.sendMessage(savedText)
            SmartActionManager.clearSavedInputText()
        }
    }

    override fun disableInput() {
        view.setInputEnabled(false)
    }

    override fun enableInput() {
        view.setInputEnabled(true)
    }

    /**
     * Hides the view's close button, then ends the flow as a finished chat; handleEnd picks the
     * final, rate or finish path.
     */
    fun closeChat() {
        view.showCloseButton(null, false)
        handleEnd(true)
    }

    /**
     * The service is told the chat ended with the reason "dismissed" and its timer stops before
     * the view is dismissed. The rating or finish decision comes last.
     */
    fun dismissChat() {
        showCloseButton(false)
        view.setMenuEnabled(false)
        chatServiceInteractor.endChat("dismissed")
        chatServiceInteractor.stopTimer()
        view.dismissChat()
        handleEnd(true)
    }

    fun resumeChat() {
        // Set before the use cases start, so status and connection callbacks that arrive during
        // the resume see it.
        resumeOnCreate = true

        showCloseButton(false)
        view.setMenuEnabled(true)

        // The two use cases are chained: the selected menu ID is looked up with the session token,
        // and only on success is that menu loaded. MenuResponseCallback2 handles the load result.
        // The casts give the fields the UseCase2 types the executor needs.
        @Suppress("UNCHECKED_CAST")
        useCaseHandler.executeWithCallback(
            getSelectedMenuId as UseCase2<IdLookupTask.IdRequest, IdLookupTask.IdResult>,
            IdLookupTask.IdRequest(ujetContext.sessionToken),
            object : UseCase2.Callback<IdLookupTask.IdResult> {
                override fun onSuccess(
                    response: IdLookupTask.IdResult
                ) {
                    val menuId = response.id
                    val request = MenuLoader.MenuRequest(menuId, ujetContext.sessionToken, true)
                    @Suppress("UNCHECKED_CAST")
                    useCaseHandler.executeWithCallback(
                        getMenu as UseCase2<MenuLoader.MenuRequest, MenuLoader.MenuResult>,
                        request,
                        MenuResponseCallback2(this@ChatPresenter)
                    )
                }

                // If the lookup fails, the views are reset and the flow ends without the
                // chat-ended flag. resumeOnCreate is cleared so later status changes follow the
                // normal rules.
                override fun onError() {
                    Logger2.error("Can't resume chat: can't get selected menu ID")
                    view.resetViews()
                    handleEnd(false)
                    resumeOnCreate = false
                }
            }
        )
    }

    fun startChat() {
        view.startChatSession()
        view.resumeChat()
    }

    /**
     * Loads the company with ChatPreviewCallback, then marks the analytics context as chat-active
     * with the token "chat". A SessionResumed event goes out only when the session has already
     * started and a listener is registered.
     */
    fun resumeSession() {
        val params = LoginInteractor.LoadRequest(true)
        useCaseHandler.executeOnResultPool(
            getCompany,
            params,
            ChatPreviewCallback(this)
        )

        // Update context
        val context = SessionManager.analytics
        context.isChatActive = true
        context.sessionToken = "chat"

        // Track session resumed
        if (context.isSessionStarted) {
            val eventListener = UjetInternal.ujetEventListener
            if (eventListener != null) {
                val eventType = UjetEventType.SessionResumed
                val event = AnalyticsEventFactory.createEvent(eventType, "chat")
                eventListener.onEvent(eventType, event)
            }
        }
    }

    override fun showError(responseCode: Int, message: String?) {
        // Only a 409 with a non-empty message counts as an ended chat, which shows that message
        // with the close button. For example, 409 with "" or any 500 resets the views instead.
        if (responseCode == 409 && message != null && message.isNotEmpty()) {
            chatEnded = true
            view.showCloseButton(message, true)
        } else {
            view.resetViews()
        }
    }

    /**
     * The screen stays open with a warning: close is offered and the end-chat menu is disabled.
     */
    override fun onChatFailed(message: String) {
        view.showWarning(message)
        showCloseButton(true)
        view.setMenuEnabled(false)
    }

    override fun showProgress(isVisible: Boolean) {
        if (view.isActive) {
            view.setLoading(isVisible)
        }
    }

    fun updateVaVisibility(chat: Chat) {
        // All three conditions must hold. For example, an active session with status Assigned
        // still hides the indicator.
        val isVaTyping = (activeChatSession != null && activeChatSession!!.isVaActive() &&
            chat.getChatStatus() === RequestStatus.VaAssigned)
        view.setVaVisible(isVaTyping)
    }

    fun updateWaitingVisibility(chat: Chat) {
        // Any status other than these three hides the waiting indicator.
        val waitingVisible = (chat.getChatStatus() === RequestStatus.Queued ||
            chat.getChatStatus() === RequestStatus.Assigned ||
            chat.getChatStatus() === RequestStatus.VaAssigned)
        view.setWaitingVisible(waitingVisible)
    }

    fun showAgentInfo(agent: Agent?, statusText: String?) {
        // Avatar and name change only when an agent is given. The subtitle falls back to the
        // view's fallback text when the status text is null or empty, and stays untouched if both
        // are empty.
        if (agent != null) {
            view.showAgentAvatar(agent.avatarUrl)
            view.showAgentName(agent.displayName)
        }

        if (!statusText.isNullOrEmpty()) {
            view.showSubtitle(statusText)
        } else {
            val fallbackStatus = view.getStatusTextFallback()
            if (fallbackStatus != null && fallbackStatus.isNotEmpty()) {
                view.showSubtitle(fallbackStatus)
            }
        }
    }

    override fun assignAgent(chat: Chat, agent: Agent?) {
        // Clears the resume flag. The status text becomes the title ("" when null), and the
        // biometrics control shows only when the chat requires it and its status is Assigned.
        resumeOnCreate = false

        view.showChatInput(true)
        updateWaitingVisibility(chat)
        showAgentInfo(agent, chat.getStatusText2())
        var communicationChannel = chat.getStatusText2();
        if (communicationChannel == null) {
            communicationChannel = "";
        }
        view.showTitle(communicationChannel)
        updateVaVisibility(chat)
        view.setBiometricsVisible(
            chat.isBiometricsRequired &&
                chat.getChatStatus() === RequestStatus.Assigned
        )
    }

    override fun onChatConnected(chat: Chat, agent: Agent?) {
        // While a resume is in progress, close, menu, agent and input updates are skipped; the
        // custom-UI check below runs either way.
        if (!resumeOnCreate) {
            showCloseButton(true)
            view.setMenuEnabled(false)

            showAgentInfo(agent, chat.getStatusText2())

            view.showChatInput(true)
        }

        // With custom UI, a connected chat is ended right away with the reason "agent".
        if (configuration.useCustomUi) {
            endChat("agent")
        }
    }

    fun handleEnd(isChatEnded: Boolean) {
        // The three outcomes are checked in order. (1) A payload with surveyEnabled true goes to
        // the final screen. (2) Any payload that canShowRating allows goes to the rate screen. (3)
        // Everything else calls finishChat. Example: rate possible, surveyEnabled false,
        // canShowRating false leads to finishChat.
        val hasPayload = localRepository.rateRepository.isRatePossible()
        val ratePayload =
            if (hasPayload) localRepository.rateRepository.getRating() else null
        val isChatFinalRating = ratePayload != null && ratePayload.surveyEnabled == true
        if (isChatFinalRating) {
            // Final rating: claim the payload and go straight to the final screen
            localRepository.rateRepository.setRatePossible(false)
            localRepository.rateRepository.clearRatingData()
            view.showFinalScreen(isChatEnded)
        } else if (hasPayload && localRepository.rateRepository.canShowRating()) {
            view.showRateScreen(isChatEnded)
        } else {
            finishChat(isChatEnded)
        }
    }

    override fun onChatEndRequested(chat: Chat) {
        view.setMenuEnabled(false)
    }

    override fun onAgentChanged(chat: Chat, agent: Agent) {
        showAgentInfo(agent, chat.getStatusText2())
        var communicationChannel = chat.getStatusText2();
        if (communicationChannel == null) {
            communicationChannel = "";
        }
        view.showTitle(communicationChannel)
    }

    override fun onChatSessionChanged(chatSession: ChatSession?, chat: Chat) {
        // Stored before updateVaVisibility, which reads it.
        activeChatSession = chatSession
        updateVaVisibility(chat)
    }

    override fun onChatStatusChanged(chat: Chat) {
        val status = chat.getChatStatus()
        // Ending the chat from the menu is allowed while the chat is queued or assigned to anyone,
        // and throughout a resume.
        val chatEndable = (status === RequestStatus.Queued ||
            status === RequestStatus.Assigned ||
            status === RequestStatus.VaAssigned ||
            resumeOnCreate)
        view.setMenuEnabled(chatEndable)
        view.setBiometricsVisible(chat.isBiometricsRequired && status === RequestStatus.Assigned)
    }

    fun onInputTextChanged(text: String) {
        // The draft is saved on every change. Empty text cancels the pending refresh and the
        // typing state. Non-empty text restarts the service timer and replaces the task, so the
        // refresh fires 5000 ms after the last keystroke. For example, keystrokes at 0 s and 3 s
        // mean only the task scheduled at 3 s runs, at 8 s.
        chatServiceInteractor.setDraftText(text)
        if (text.isEmpty()) {
            refreshTimerTask?.cancel()
            chatServiceInteractor.cancelTyping()
        } else {
            chatServiceInteractor.startTimer()
            val task = refreshTimerTask
            task?.cancel()

            val newTask = RefreshTimerTask(this)
            refreshTimerTask = newTask
            refreshTimer.schedule(newTask, 5000L)
        }
    }

    fun finishChat(isChatEnded: Boolean) {
        // Rating data is cleared on every finish. The end-of-chat screen appears only for an ended
        // chat without custom UI.
        localRepository.rateRepository.clearRatingData()
        view.finish()

        if (isChatEnded && !configuration.useCustomUi) {
            view.showEndOfChatScreen()
        }
    }

    override fun onChatResumed(chat: Chat) {
        resumeOnCreate = false

        showCloseButton(false)
        // Unlike assignAgent, the agent display is left as it is and the status text goes to the
        // subtitle rather than the title.
        showAgentInfo(null, chat.getStatusText2())

        view.showChatInput(true)
        updateWaitingVisibility(chat)
        var communicationChannel = chat.getStatusText2();
        if (communicationChannel == null) {
            communicationChannel = "";
        }
        view.showSubtitle(communicationChannel)
        updateVaVisibility(chat)
        view.setBiometricsVisible(
            chat.isBiometricsRequired &&
                chat.getChatStatus() === RequestStatus.Assigned
        )
    }

    fun showCloseButton(closeVisible: Boolean) {
        // Hiding always applies, but showing is ignored once chatEnded is true. With custom UI the
        // close control is never enabled. For example, chatEnded true with closeVisible true makes
        // no view call.
        if (!chatEnded || !closeVisible) {
            view.setCloseEnabled(closeVisible && !configuration.useCustomUi)
        }
    }

    fun endChat(endedBy: String) {
        // Marked ended before the service call, so showCloseButton(true) is ignored from here on.
        // handleEnd(false) runs last.
        chatEnded = true
        chatServiceInteractor.endChat(endedBy)
        chatServiceInteractor.stopTimer()
        view.dismissChat()
        handleEnd(false)
    }

    override fun onChatEndedWithError(message: String) {
        view.showWarning(message)
        chatEnded = true
        view.dismissChat()
        handleEnd(false)
    }

    override fun onChatEnded(chat: Chat, agent: Agent?) {
        resumeOnCreate = false

        chatEnded = true

        // The reason is reported to the service: "timeout" takes precedence, then "agent" for
        // Finished; any other status reports nothing.
        if (chat.hasTimeout()) {
            chatServiceInteractor.endChat("timeout")
        } else if (chat.getChatStatus() === RequestStatus.Finished) {
            chatServiceInteractor.endChat("agent")
        }

        // With custom UI the screen is left through handleEnd. Otherwise the screen stays open,
        // with the end-chat menu disabled and the close control hidden.
        if (configuration.useCustomUi) {
            chatServiceInteractor.stopTimer()
            view.dismissChat()
            handleEnd(false)
        } else {
            val timedOut = chat.hasTimeout()
            view.resumeChat()

            showCloseButton(false)
            view.setMenuEnabled(false)
            // Set after showCloseButton(false). It stays true only on timeout, so after an agent
            // ending a later showCloseButton(true) still takes effect.
            chatEnded = timedOut

            view.setTimeoutVisible(timedOut)
            view.showChatInput(true)
            updateWaitingVisibility(chat)
            view.setMenuEnabled(false)
            showCloseButton(false)
            view.showCloseButton(null, false)
            showAgentInfo(agent, chat.getStatusText2())
        }
    }

    override fun addMessages(vararg messages: ChatMessage) {
        // The service's list already holds them: the screen shows it again.
        view.resumeChat()
        for (message in messages) {
            // A ChatEndedMessage with custom UI ends the chat with "timeout" or "agent". Without
            // custom UI it marks the screen the same way onChatEnded does.
            if (message is ChatEndedMessage) {
                if (configuration.useCustomUi) {
                    endChat(if (message.isTimeout) "timeout" else "agent")
                } else {
                    val timedOut = message.isTimeout
                    view.resumeChat()

                    showCloseButton(false)
                    view.setMenuEnabled(false)
                    chatEnded = timedOut

                    view.setTimeoutVisible(timedOut)
                    view.setMenuEnabled(false)
                }
            }
        }
    }

    fun updateMessages(
        dataSource: ChatMessageList,
        state: TransferState
    ) {
        view.showMessages(dataSource)

        view.resumeChat()

        // Mapping by position: ordinal 2 sets the transfer state true, 3 sets it false, and any
        // other ordinal leaves it unchanged. Reordering TransferState's entries changes this
        // behavior.
        val updatedTransferredState = when (state.ordinal) {
            2 -> true
            3 -> false
            else -> null
        }
        if (updatedTransferredState != null) {
            view.setTransferState(updatedTransferredState)
        }
    }

    override fun showNotice(state: TransferState) {
        // Same ordinal mapping as updateMessages, without refreshing the messages.
        val updatedTransferredState = when (state.ordinal) {
            2 -> true
            3 -> false
            else -> null
        }
        if (updatedTransferredState != null) {
            view.setTransferState(updatedTransferredState)
        }
    }

    // The rest of ChatView, on the presenter's own steps.
    override fun setBusy(busy: Boolean) = showProgress(busy)

    /**
     * Both settings callbacks ignore their settings argument and only recompute the Va indicator
     * from the chat.
     */
    override fun showEvent(chatOptions: ChatSettings2, chat: Chat) = updateVaVisibility(chat)

    override fun showVirtualAgentSettings(settings: ChatSettings?, chat: Chat) = updateVaVisibility(chat)

    override fun scrollToEnd() = view.scrollToBottom()

    override fun showEmpty() = view.setWaitingVisible(true)

    override fun hideEmpty() = view.setWaitingVisible(false)

    override fun openChat(chat: Chat) {
        updateWaitingVisibility(chat)
        // The waiting indicator is set first, then menu and biometrics through the status handler.
        onChatStatusChanged(chat)
    }

    override fun openChatWithAgent(chat: Chat, agent: Agent?) = onChatConnected(chat, agent)

    override fun refresh() = view.resumeChat()

    /**
     * Unlike the no-argument closeChat, this only disables input and leaves the chat running.
     */
    override fun closeChat(chat: Chat) = disableInput()

    override fun updateChat(chat: Chat) = onChatStatusChanged(chat)

    override fun showTitle(title: String) = view.showTitle(title)

    override fun clear() = view.clearHistory()

    override fun showToast(text: String) = view.showWarning(text)

    override fun hideKeyboard() = view.hideKeyboard()

    override fun handoffChat(chat: Chat, agent: Agent?) {
        // Handoff and transfer with a null agent change nothing on screen.
        agent?.let { onAgentChanged(chat, it) }
    }

    override fun transferChat(chat: Chat, agent: Agent?) {
        agent?.let { onAgentChanged(chat, it) }
    }

    /**
     * Goes through closeChat(), so the flow ends as a finished chat via handleEnd(true).
     */
    override fun dismiss() = closeChat()

    /** The screen is gone: the typing refresh timer of this presenter stops with it. */
    override fun onViewClosed() {
        refreshTimer.cancel()
    }
}
