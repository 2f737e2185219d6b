/*
 * Runs the chat screen around a bound UjetChatService. onCreate reads the error arguments and
 * builds the presenter and the co-browse ViewContainer. onCreateView finds the views and wires the
 * message adapter and input bar. onResume binds only to a service that is already running and
 * onPause unbinds, so the service is handed this presenter while the screen is resumed. On
 * connection the presenter receives the service's message store, transfer state and current chat.
 * The view methods set texts and visibility on the found views, while the interactor methods
 * forward sends, typing and chat control to the bound service.
 */
package co.lorbemex.android.app.chat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lorbemex.android.BiometricsVerification
import co.lorbemex.android.ChatActivityView
import co.lorbemex.android.ChatFragmentAction
import co.lorbemex.android.ChatMessageList
import co.lorbemex.android.ChatPresenter
import co.lorbemex.android.ChatServiceInteractor
import co.lorbemex.android.ChatSession
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.IdLookupTask
import co.lorbemex.android.Logger2
import co.lorbemex.android.MenuLoader
import co.lorbemex.android.R
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.SessionManager
import co.lorbemex.android.RequestType
import co.lorbemex.android.SmartActionDialogs
import co.lorbemex.android.TransferState
import co.lorbemex.android.TypingIndicatorView
import co.lorbemex.android.UjetBaseFragment
import co.lorbemex.android.ViewContainer
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.domain.chat.message.EndUserChatMessage
import co.lorbemex.android.commons.domain.chat.message.QuickReplyButton
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyButtonsChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.commons.libs.graffiti.Graffiti
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.ui.widgets.ChatInputBarLayout
import java.util.Date

/**
 * The chat screen of UjetChatActivity. It builds the ChatPresenter with itself as the presenter's
 * view and as its service interactor, binds the running UjetChatService and hands it the presenter
 * as the service's chat view; the messages are the service's list, shown by ChatMessageAdapter.
 * Arguments: "error_message" and "error_type", the error the activity was started with.
 */
class ChatFragment @Keep constructor() : UjetBaseFragment(), ChatActivityView, ChatServiceInteractor,
    ChatInputBarLayout.ChatInputBarListener {

    /**
     * Built in onCreate only when the fragment has an activity; it stays null otherwise, and every
     * use in this class goes through a null check.
     */
    var chatPresenter: ChatPresenter? = null
    /**
     * Set from the binder in onServiceConnected and cleared on disconnect or unbind; while it is
     * null, sends, typing events and refreshes are not forwarded.
     */
    private var chatService: UjetChatService? = null
    /**
     * True between a bindService call and its matching unbind, so unbindService runs once per bind
     * and startChatSession does not bind a second time.
     */
    private var serviceBound = false
    /**
     * Published as ChatSession.coBrowseUI on each resume and withdrawn in onDestroy, but only if
     * it is still the one published.
     */
    private var viewContainer: ViewContainer? = null

    private var messageAdapter: ChatMessageAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var inputBar: ChatInputBarLayout? = null
    private var agentNameView: TextView? = null
    private var agentAvatarView: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var waitingView: View? = null
    private var timeoutView: View? = null
    private var vaIndicatorView: View? = null
    private var biometricsButton: View? = null
    private var closeButton: View? = null
    private var closeMessageView: TextView? = null
    private var typingContainer: ViewGroup? = null
    private var typingIndicator: TypingIndicatorView? = null
    private var dialog: AlertDialog? = null
    private var verification: BiometricsVerification? = null

    /**
     * Shown once as a toast on the first resume, then cleared so later resumes do not repeat it.
     */
    private var errorMessage: String? = null
    private var errorType = false
    /**
     * Kept through setDraftText; getInputText falls back to it when the bar's text field is not
     * found, and isEmpty reads it.
     */
    private var draftText = ""
    /**
     * Makes typing start and stop events edge-triggered: repeated startTimer calls send one
     * onTypingStarted until cancelTyping sends the stop.
     */
    private var typing = false
    /**
     * True only while service.sendMessage runs inside send; this is what isSending reports.
     */
    private var sending = false
    private var deflected = false
    private var menuEnabled = true
    private var subMenuAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            errorMessage = getString("error_message")
            errorType = getBoolean("error_type", false)
        }
        // Without an activity, neither the presenter nor the ViewContainer is built, although the
        // error arguments above are already kept.
        val ctx = activity ?: return
        // The BiometricsVerification is also stored in verification, so onPhotoIconClicked shows
        // the photo smart action with the same instance the presenter uses.
        chatPresenter = ChatPresenter(
            view = this,
            ujetContext = SessionManager.getUjetContext(ctx),
            biometricsVerification = BiometricsVerification(ctx, this).also { verification = it },
            localRepository = SessionManager.getLocalRepository(ctx),
            chatServiceInteractor = this,
            useCaseHandler = SessionManager.useCaseHandler,
            getCompany = SessionManager.createSessionStore(ctx),
            getMenu = MenuLoader(SessionManager.createSettingsManager(ctx), SessionManager.createUserRepository(ctx)),
            getSelectedMenuId = IdLookupTask(SessionManager.createSettingsManager(ctx)),
            apiManager = SessionManager.createApiClient(ctx),
            configuration = SessionManager.configuration
        )
        viewContainer = ViewContainer(ctx, SessionManager.getLocalRepository(ctx), SessionManager.createApiClient(ctx), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ujet_fragment_chat, container, false)
        val ctx = requireActivity()
        recyclerView = view.findViewById<RecyclerView>(R.id.chat_recycler_view).apply {
            // stackFromEnd fills the list from the bottom, so a short conversation sits just above
            // the input bar.
            layoutManager = LinearLayoutManager(ctx).apply { stackFromEnd = true }
            // The adapter reports row events to actionListener; showMessages, clearHistory and
            // scrollToBottom all work on this adapter.
            messageAdapter = ChatMessageAdapter(ctx, ujetStyle).also {
                it.listener = actionListener
                adapter = it
            }
        }
        inputBar = view.findViewById<ChatInputBarLayout>(R.id.chat_input_bar).apply {
            // The fragment is the bar's listener, so sends, quick replies, previews and photo taps
            // come back to the ChatInputBarListener methods further down.
            init(
                this@ChatFragment.ujetStyle, this@ChatFragment, false,
                SessionManager.getStyle(ctx).customStylesOptions,
                getString(R.string.ujet_chat_type_image),
                getString(R.string.ujet_chat_va_continue_va),
                getString(R.string.ujet_chat_notification_cobrowse_session_request_sent)
            )
        }
        agentNameView = view.findViewById(R.id.agent_name)
        agentAvatarView = view.findViewById(R.id.agent_avatar)
        titleView = view.findViewById(R.id.chat_title)
        subtitleView = view.findViewById(R.id.chat_subtitle)
        waitingView = view.findViewById(R.id.chat_waiting)
        timeoutView = view.findViewById(R.id.chat_timeout)
        vaIndicatorView = view.findViewById(R.id.chat_va_indicator)
        biometricsButton = view.findViewById<View>(R.id.chat_biometrics_button).apply {
            setOnClickListener { chatPresenter?.requestBiometrics() }
        }
        closeMessageView = view.findViewById(R.id.chat_close_message)
        closeButton = view.findViewById<View>(R.id.chat_close_button).apply {
            setOnClickListener { ChatFragmentAction(this@ChatFragment).invoke() }
        }
        // setMenuEnabled later shows or removes this end button by the same id.
        view.findViewById<View>(R.id.chat_end_button).setOnClickListener { EndChatAction(this).invoke() }
        typingContainer = view.findViewById(R.id.chat_typing_container)
        // Created here but not attached; setLoading adds it to typingContainer and removes it
        // again.
        typingIndicator = TypingIndicatorView(ctx, ujetStyle)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Published before the binding below, so co-browse UI is available as soon as the screen
        // is resumed.
        ChatSession.coBrowseUI = viewContainer
        val message = errorMessage
        if (!message.isNullOrEmpty()) {
            errorMessage = null
            showWarning(message)
        }
        val ctx = activity ?: return
        // Bound with flags 0: binding never creates the service; without it there is no chat.
        if (ServiceRunningChecker.isServiceRunning(ctx, UjetChatService::class.java)) {
            ctx.bindService(Intent(ctx, UjetChatService::class.java), serviceConnection, 0)
            serviceBound = true
        } else {
            Logger2.warning("Chat screen without chat service")
            // With no running service there is no chat to show, so the presenter is told the chat
            // has ended.
            chatPresenter?.handleEnd(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unbinding on every pause means onResume binds again and onServiceConnected reloads the
        // messages each time the screen returns.
        unbindChatService()
    }

    override fun onStop() {
        super.onStop()
        inputBar?.onStop()
    }

    override fun onDestroyView() {
        inputBar?.clearResources()
        // Dismissed together with the view so the dialog does not outlive the screen's window.
        dialog?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Compared by identity, so a container that another chat screen published in the meantime
        // is left in place.
        if (ChatSession.coBrowseUI === viewContainer) {
            ChatSession.coBrowseUI = null
        }
        chatPresenter?.onViewClosed()
        super.onDestroy()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // A binder that is not a ServiceBinder, or whose reference no longer holds a
            // UjetChatService, is ignored and nothing is bound into the presenter.
            val service = (binder as? ServiceBinder<*>)?.reference?.get() as? UjetChatService ?: return
            chatService = service
            val presenter = chatPresenter ?: return
            // Set first so that service events after this point reach the presenter, then the
            // current state is loaded.
            service.chatView = presenter
            // The transfer state falls back to NONE when the service has no message processor.
            presenter.updateMessages(service.messageStore, service.messageProcessor?.transferState ?: TransferState.NONE)
            // Without a current chat, the presenter only gets the message list and no chat is
            // opened.
            service.chatController?.chat?.let {
                presenter.onChatSessionChanged(ChatSession, it)
                presenter.openChat(it)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the reference is cleared; serviceBound stays true, so the later unbind still
            // runs.
            chatService = null
        }
    }

    private fun unbindChatService() {
        // chatView is cleared only if it still points at this presenter, so a screen that has
        // since taken over the service keeps its link.
        chatService?.let { if (it.chatView === chatPresenter) it.chatView = null }
        chatService = null
        // Called from onPause, dismissChat, finish and the rate and survey screens; after the
        // first call serviceBound is false, so later calls only clear references.
        if (serviceBound) {
            serviceBound = false
            try {
                activity?.unbindService(serviceConnection)
            } catch (exception: RuntimeException) {
                // A failed unbind is only logged at debug level and the screen goes on.
                Logger2.debug(exception, "Failed to unbind UjetChatService")
            }
        }
    }

    // ChatActivityView

    override fun isActive(): Boolean = isAdded

    override fun getViewContainer(): ViewContainer? = viewContainer

    override fun getRootView(): View? = view

    override fun showDialog(title: String?, message: String?, positive: String?) {
        val ctx = activity ?: return
        // At most one dialog is kept: the previous one is dismissed before the new one is shown,
        // and the positive button has no listener, so it just closes the dialog.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
            .setPositiveButton(positive, null).show()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun showVerification(verification: BiometricsVerification) {
        biometricsButton?.visibility = View.GONE
        // The biometrics button is hidden while the verification smart action is shown.
        SmartActionDialogs.showSmartAction(verification, parentFragmentManager, RequestType.VERIFY, false)
    }

    override fun hideVerification() {
        biometricsButton?.visibility = View.GONE
    }

    override fun showFallbackText(text: String?) {
        // The fallback text, setStatus and showSubtitle all write the same subtitle view, so the
        // last call wins.
        subtitleView?.text = text
    }

    override fun showAgentName(name: String?) {
        agentNameView?.text = name
    }

    override fun showAgentAvatar(avatarUrl: String?) {
        val avatar = agentAvatarView ?: return
        Graffiti.with(avatar.context).from(avatarUrl).into(avatar)
    }

    override fun setStatus(status: String?, typing: Boolean) {
        subtitleView?.text = status
        // The typing flag shows or hides the shared typing indicator.
        setLoading(typing)
    }

    override fun showSubtitle(subtitle: String?) {
        subtitleView?.text = subtitle
    }

    override fun showTitle(title: String?) {
        titleView?.text = title
    }

    /**
     * Reads back whatever text the subtitle view last received.
     */
    override fun getStatusTextFallback(): String? = subtitleView?.text?.toString()

    override fun clearInput() {
        // The text field is looked up by id inside the input bar on every call; if it is missing,
        // only the draft is reset.
        draftText = ""
        inputBar?.findViewById<TextView>(R.id.message_edit_text)?.text = ""
    }

    override fun getInputText(): String =
        inputBar?.findViewById<TextView>(R.id.message_edit_text)?.text?.toString() ?: draftText

    override fun setSendEnabled(enable: Boolean) {
        // Acts on the same text field as setInputEnabled, so the two calls override each other.
        inputBar?.findViewById<View>(R.id.message_edit_text)?.isEnabled = enable
    }

    override fun setTypingEnabled(enable: Boolean) = setInputEnabled(enable)

    override fun setInputEnabled(enable: Boolean) {
        inputBar?.findViewById<View>(R.id.message_edit_text)?.isEnabled = enable
    }

    override fun setAttachEnabled(enable: Boolean) {
        // Photo and video both map to this single photo button, so whichever of setPhotoEnabled
        // and setVideoEnabled is called last decides.
        inputBar?.setSendPhotoEnabled(enable)
    }

    override fun setPhotoEnabled(enable: Boolean) = setAttachEnabled(enable)

    override fun setVideoEnabled(enable: Boolean) = setAttachEnabled(enable)

    override fun setHistoryVisible(visible: Boolean) {
        recyclerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing or hiding the send button shows or hides the whole chat input.
     */
    override fun setSendButtonVisible(visible: Boolean) = showChatInput(visible)

    override fun showChatInput(show: Boolean) {
        val ctx = activity ?: return
        inputBar?.setChatInputVisible(ctx, show)
    }

    override fun showKeyboard() {
        val input = inputBar?.findViewById<View>(R.id.message_edit_text) ?: return
        // Focus comes first, because the soft keyboard is shown for the focused field.
        input.requestFocus()
        (input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun hideKeyboard() {
        val root = view ?: return
        (root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(root.windowToken, 0)
    }

    override fun showWarning(message: String?) {
        val ctx = activity ?: return
        // A null or empty message shows nothing; showErrorRes and showResult both end here, and
        // showResult drops its code.
        if (!message.isNullOrEmpty()) {
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showErrorRes(@StringRes errorRes: Int) = showWarning(getString(errorRes))

    /**
     * A plain notice is a dialog whose only button is OK.
     */
    override fun showNotice(title: String?, message: String?) = showDialog(title, message, getString(android.R.string.ok))

    override fun showResult(code: Int, message: String?) = showWarning(message)

    override fun showHint(hint: String?) {
        inputBar?.setHint(hint)
    }

    override fun showProgress() = setLoading(true)

    override fun hideProgress() = setLoading(false)

    override fun setLoading(show: Boolean) {
        val container = typingContainer ?: return
        val indicator = typingIndicator ?: return
        // The parent checks make adding and removing idempotent, since adding a view that already
        // has a parent throws; showProgress, hideProgress, setStatus and setProgress all share
        // this one indicator.
        if (show && indicator.parent == null) {
            container.addView(indicator)
        } else if (!show && indicator.parent != null) {
            container.removeView(indicator)
        }
    }

    override fun setVisible(visible: Boolean) {
        // INVISIBLE keeps the screen's layout space, unlike GONE.
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setLocked(locked: Boolean) {
        // Locking disables the text field, removes the end button and disables the close button,
        // but does not hide the close button.
        setInputEnabled(!locked)
        setMenuEnabled(!locked)
        closeButton?.isEnabled = !locked
    }

    override fun setCloseEnabled(enable: Boolean) {
        // Controls the close button's visibility; setLocked is what enables or disables it.
        closeButton?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun showCloseButton(message: String?, visible: Boolean) {
        closeMessageView?.text = message
        // The message is shown only when it is visible and not null; resetViews calls this with
        // null and false to hide both the message and the button.
        closeMessageView?.visibility = if (visible && message != null) View.VISIBLE else View.GONE
        setCloseEnabled(visible)
    }

    override fun setMenuEnabled(show: Boolean) {
        menuEnabled = show
        view?.findViewById<View>(R.id.chat_end_button)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setWaitingVisible(visible: Boolean) {
        waitingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setVaVisible(visible: Boolean) {
        vaIndicatorView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setBiometricsVisible(visible: Boolean) {
        biometricsButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTimeoutVisible(visible: Boolean) {
        timeoutView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTransferState(transferred: Boolean) {
        val bar = inputBar ?: return
        // Named after the last agent who has written, the one handing the chat on.
        val text = getString(R.string.ujet_chat_notification_transfer_start, messageAdapter?.messages?.agents?.lastOrNull()?.name)
        // Both states use the same text: a finished transfer shows it in the finished view, and an
        // ongoing one in the banner.
        if (transferred) bar.showTransferFinishedView(text) else bar.showTransferBanner(text)
    }

    override fun showMessages(messages: ChatMessageList?) {
        messageAdapter?.messages = messages
        // Replacing the list is followed by the same refresh, scroll and quick-reply update that
        // resumeChat does.
        resumeChat()
    }

    override fun resumeChat() {
        val adapter = messageAdapter ?: return
        adapter.onDismiss()
        scrollToBottom()
        // The quick reply buttons follow the last message, and null is passed when there are no
        // messages.
        inputBar?.updateQuickReplyButtons(adapter.messages?.messages?.lastOrNull())
    }

    override fun clearHistory() {
        messageAdapter?.messages?.clear()
        messageAdapter?.onDismiss()
    }

    override fun scrollToBottom() {
        val count = messageAdapter?.itemCount ?: 0
        // The last index is count minus one: with 12 rows the list scrolls to position 11, and an
        // empty list does not scroll.
        if (count > 0) recyclerView?.scrollToPosition(count - 1)
    }

    /**
     * Hides the close button and its message, the waiting, VA, timeout and biometrics views, and
     * the typing indicator; the input, title and messages are left as they are.
     */
    override fun resetViews() {
        showCloseButton(null, false)
        setWaitingVisible(false)
        setVaVisible(false)
        setTimeoutVisible(false)
        setBiometricsVisible(false)
        setLoading(false)
    }

    override fun startChatSession() {
        val ctx = activity ?: return
        // A running service is left alone. Otherwise it is started, and bound here only when the
        // screen is resumed and not yet bound; a paused screen binds it in onResume, where it now
        // counts as running.
        if (!ServiceRunningChecker.isServiceRunning(ctx, UjetChatService::class.java)) {
            ctx.startService(Intent(ctx, UjetChatService::class.java))
            if (isResumed && !serviceBound) {
                ctx.bindService(Intent(ctx, UjetChatService::class.java), serviceConnection, 0)
                serviceBound = true
            }
        }
    }

    override fun dismissChat() {
        // The screen stays open; only the keyboard and the service link go.
        hideKeyboard()
        unbindChatService()
    }

    override fun finish() {
        // Unbinding before finishing means the service no longer holds this presenter as its chat
        // view.
        unbindChatService()
        activity?.finish()
    }

    override fun showEndOfChatScreen() {
        val ctx = activity ?: return
        Toast.makeText(ctx, R.string.ujet_chat_notification_ended, Toast.LENGTH_LONG).show()
    }

    override fun showRateScreen(chatEnded: Boolean) {
        val ctx = activity ?: return
        // The rate screen is started from the finishing activity after the service is unbound;
        // showFinalScreen does the same for the survey.
        unbindChatService()
        ctx.finish()
        UjetCsatActivity.Launcher.start(ctx)
    }

    override fun showFinalScreen(chatEnded: Boolean) {
        val ctx = activity ?: return
        unbindChatService()
        ctx.finish()
        UjetSurveyActivity.UjetSurveyLauncher.start(ctx)
    }

    override fun showAfterHours(message: String?, closeOnly: Boolean) {
        // With closeOnly, the close button and message are shown and the input is hidden;
        // otherwise the close button is hidden and the input stays. A null message falls back to
        // the after-hours text.
        showCloseButton(message ?: getString(R.string.ujet_chat_va_after_hours_deflect), closeOnly)
        showChatInput(!closeOnly)
    }

    override fun showOverCapacity() {
        // The chat wait the channel menu stored (seconds), in whole minutes and at least 1, as ChatMessageMapper counts it.
        val minutes = ((chatPresenter?.localRepository?.chatRepository?.chatWaitTime ?: 0) / 60).coerceAtLeast(1)
        // For example, a stored 150 gives 2 minutes through integer division, while 30 or no value
        // gives 1; the close button is shown with this text.
        showCloseButton(getString(R.string.ujet_chat_va_overcap_deflect, minutes), true)
    }

    override fun setSubMenuAvailable(available: Boolean) {
        subMenuAvailable = available
    }

    override fun showEmailDialog(channelId: String?) {
        // The channel id is used as the deflection type, with an empty string when it is null, and
        // no email or menu path is passed.
        showEmailDeflection(null, null, channelId ?: "")
    }

    override fun showEmailDeflection(email: String?, menuPath: String?, deflectionType: String?) {
        // The email fragment receives the email and deflection type as arguments and is handed to
        // FragmentUtils.replaceFragment under the tag EmailFragment.
        val fragment = EmailFragment().apply {
            arguments = bundleOf(
                "customer_email" to email,
                "email_deflection_type" to deflectionType
            )
        }
        FragmentUtils.replaceFragment(this, fragment, "EmailFragment")
    }

    override fun deflectToQueue(escalationId: Int, deflectionType: String?) {
        val ctx = activity ?: return
        // startService on a running service delivers this intent to it again, carrying the
        // escalation id as menu_id, rather than creating a second service.
        ctx.startService(Intent(ctx, UjetChatService::class.java).putExtra("menu_id", escalationId))
    }

    // ChatServiceInteractor: the input bar and the bound chat service

    override fun getDraftText(): String = draftText

    override fun setDraftText(draft: String) {
        draftText = draft
    }

    /**
     * Blank text, or no bound service, is not allowed.
     */
    override fun isTextAllowed(text: String?): Boolean = !text.isNullOrBlank() && chatService != null

    /**
     * Values from 0 to 99 show the indicator; 100 and negative values hide it, so 45 shows it and
     * 100 removes it.
     */
    override fun setProgress(progress: Int) = setLoading(progress in 0..99)

    override fun send(sendables: SendableChatMessage): Boolean {
        // Returns false without a bound service, so the caller can tell that the message was not
        // handed on.
        val service = chatService ?: return false
        sending = true
        service.sendMessage(sendables)
        sending = false
        return true
    }

    override fun sendMessage(text: String) {
        val service = chatService ?: return
        // Each pending message takes the next local id from the service's counter, for example 8
        // when the counter stood at 7, and is stamped with the current time.
        send(EndUserChatMessage.createPending(service.localIdGenerator.counter.incrementAndGet(), Date(), text))
    }

    override fun showTyping() = startTimer()

    override fun startTimer() {
        // Sets typing even while no service is bound; the transport is told only when it exists.
        if (!typing) {
            typing = true
            chatService?.chatTransport?.onTypingStarted()
        }
    }

    override fun cancelTyping() {
        if (typing) {
            typing = false
            chatService?.chatTransport?.onTypingStopped()
        }
    }

    override fun stopTimer() = cancelTyping()

    override fun isSending(): Boolean = sending

    override fun isEmpty(): Boolean = draftText.isEmpty()

    override fun showPlaceholder(placeholder: String?) = showHint(placeholder)

    override fun retry() {
        // Retry and refresh both ask the chat controller to refresh the chat.
        chatService?.chatController?.refreshChat()
    }

    override fun refresh() {
        chatService?.chatController?.refreshChat()
    }

    override fun endChat(endedBy: String) {
        // The endedBy value is only logged and is not passed to the service.
        Logger2.info("Chat ended by %s", endedBy)
        chatService?.stopChat(false)
    }

    override fun stop() {
        // Stops the bound service itself; nothing happens when none is bound.
        chatService?.stopSelf()
    }

    override fun markDeflected() {
        deflected = true
    }

    // ChatInputBarLayout.ChatInputBarListener

    override fun onCobrowseButtonClicked() {
        // The co-browse request goes through the ViewContainer built in onCreate.
        viewContainer?.postSessionInitiateAlert()
    }

    override fun onQuickReplyClicked(message: VirtualAgentQuickReplyButtonsChatMessage, quickReplyButton: QuickReplyButton) {
        // The button title is sent as an ordinary text message.
        sendMessage(quickReplyButton.title)
    }

    override fun onPhotoIconClicked() {
        // Uses the verification built in onCreate; without it, the photo smart action is not
        // shown.
        val verifier = verification ?: return
        SmartActionDialogs.showSmartAction(verifier, parentFragmentManager, RequestType.PHOTO, true)
    }

    override fun showEscalateConfirmation() {
        showDialog(null, getString(R.string.ujet_chat_va_continue_va), getString(android.R.string.ok))
    }

    /**
     * Null when there is no presenter.
     */
    override fun isChatPreviewAvailable(): Boolean? = chatPresenter?.pendingFlag

    override fun onSendChatMessagePreview(message: String) {
        val service = chatService ?: return
        // Previews draw from the same local id counter as sent messages, so every preview advances
        // the ids.
        service.chatTransport?.sendMessagePreview(
            EndUserChatMessage.createPending(service.localIdGenerator.counter.incrementAndGet(), Date(), message))
    }

    override fun onChatMessageSend(message: String) {
        sendMessage(message)
        // The field and the draft are cleared after sending.
        clearInput()
    }

    override fun onSetChatInput(chatInput: String) {
        // Every change to the input text is passed on to the presenter.
        chatPresenter?.onInputTextChanged(chatInput)
    }

    /** What the message rows report: quick replies are sent, failed messages resent. */
    private val actionListener = object : ChatMessageAdapter.ChatActionListener {
        override fun onMessageClicked(message: ChatMessage?) {
            // Tapping a message only hides the keyboard.
            hideKeyboard()
        }

        override fun onQuickReplyClicked2(message: VirtualAgentQuickReplyChatMessage, button: QuickReplyButton) {
            sendMessage(button.title)
        }

        override fun onContentCardClicked(contentCard: ContentCard) {
            Logger2.debug("Content card clicked")
        }

        override fun onMessageResend(message: SendableChatMessage) {
            // The failed message itself is sent again, and the result of send is ignored.
            send(message)
        }

        override fun onScrollToBottom() = scrollToBottom()
    }
}
