/*
 * Runs the SDK's chat channel under Robolectric against the support backend and the
 * ConversationsService that SupportRule provides. SupportChatFlow holds the shared steps, which
 * are used in order. startChat launches the SDK and builds UjetChatService with a menu id.
 * openChatScreen builds the chat activity the service starts and waits for it to bind. exchange
 * sends a message and waits for the agent's reply. Each subclass holds one scenario and reads
 * results from the service, the screen, the backend's recorded chats and the conversation's
 * messages.
 */
package co.lorbemex.android.app.chat

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lorbemex.android.R
import co.lorbemex.android.RequestStatus
import co.lorbemex.android.Ujet
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.common.chat.TaskVaMessageFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import co.lorbemex.android.twilio_chat.TwilioChatTransport
import java.util.Date
import org.json.JSONObject
import com.twilio.conversations.ConversationsService
import cx.ujet.android.markdown.widgets.MarkdownTextView
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.VirtualAgentQuickReplyViewHolder
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.service.UjetChatService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/**
 * The chat channel, started as the channel picker starts it (UjetChatService with the menu id), on the stand-ins. One
 * job per class: the SDK's singletons live as long as the JVM, which the build gives each test class.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SupportChatFlow {
    @get:Rule val rule = SupportRule()
    protected val app get() = rule.context as Application

    /**
     * The SDK is started from its entry, then the chat service as ChannelRouter starts it for a live channel; Android
     * lists the service as running and binds it.
     */
    protected fun startChat(menuId: Int): UjetChatService {
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(true).build())
        // The activity the start call asked for is built from its intent, as openMenu does for the
        // other SDK tests.
        Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val intent = Intent(app, UjetChatService::class.java).putExtra("menu_id", menuId)
        // buildService only makes the service object. create and startCommand run at the end,
        // after binding is wired to it.
        val controller = Robolectric.buildService(UjetChatService::class.java, intent)
        val component = ComponentName(app, UjetChatService::class.java)
        // Listing the service as running in the app's own process lets code that asks
        // ActivityManager for running services find it.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = component; process = app.packageName }))
        // Bind calls for this component are answered with this service instance's binder, so the
        // chat screen binds to the same service the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent))
        // startCommand takes the flags and the start id, here no flags and id 1.
        return controller.create().startCommand(0, 1).get()
    }

    /** The chat screen the service opens, with its chat fragment bound to the service. */
    protected fun openChatScreen(service: UjetChatService): UjetChatActivity {
        var started: Intent? = null
        // Each poll takes the next started intent until one is found, then keeps it, because
        // nextStartedActivity removes what it returns.
        check(idleUntil { started = started ?: shadowOf(app).nextStartedActivity; started?.component?.className == UjetChatActivity::class.java.name }) { "started $started" }
        val activity = Robolectric.buildActivity(UjetChatActivity::class.java, started).setup().get()
        // chatView is set on the service once the chat fragment has bound to it, and only then is
        // the screen ready to use.
        check(idleUntil { service.chatView != null }) { "requests ${rule.support.requests}" }
        return activity
    }

    /** Sends [text] from the chat screen's input bar once the transport is connected; the agent's reply is shown. */
    protected fun exchange(service: UjetChatService, activity: UjetChatActivity, text: String) {
        val input = activity.findViewById<EditText>(R.id.message_edit_text)
        // Typing before the transport connects would put the message in its queue, the case
        // SupportChatQueuedMessageTest covers. Waiting here keeps the exchange on the direct send
        // path.
        check(idleUntil { input.isEnabled && service.chatTransport?.getState() == ChatTransportState.CONNECTED }) {
            "transport ${service.chatTransport?.getState()}; requests ${rule.support.requests}"
        }
        input.setText(text)
        // An Enter key-down alone triggers the send; no key-up is dispatched.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Every agent reply these tests wait for contains "Dana here", and Dana is the agent
        // SupportChatStartTest finds on the chat.
        check(idleUntil { hasText(activity.findViewById(R.id.chat_recycler_view), "Dana here") }) { "messages ${service.messageStore.messages}" }
    }

    /**
     * Matches any TextView that contains the text, so a phrase inside a longer message counts.
     */
    protected fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text?.toString()?.contains(text) == true
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}

class SupportChatStartTest : SupportChatFlow() {
    @Test
    fun choosingChatCreatesItAndOpensTheChatScreen() {
        // Menu 11 is the menu the channel picker tests end on, and the chat must be created for
        // it.
        val service = startChat(11)
        val activity = openChatScreen(service)
        check(idleUntil { service.chatController?.chat?.id != null }) { "requests ${rule.support.requests}" }
        // The backend must hold exactly one chat, made for menu 11 and assigned to Dana, and its
        // id must be the one the service's controller holds.
        val chat = rule.support.chats.values.single()
        check(chat.menuId == 11 && chat.agent?.name == "Dana" && service.chatController?.chat?.id == chat.id)
        // The chat fragment must be registered under the tag ChatFragment, the tag other scenarios
        // look it up by.
        check(activity.supportFragmentManager.findFragmentByTag("ChatFragment") is ChatFragment)
    }
}

class SupportChatMessageTest : SupportChatFlow() {
    @Test
    fun aSentMessageReachesTheAgentWhoseReplyIsShown() {
        val service = startChat(20)
        val activity = openChatScreen(service)
        val input = activity.findViewById<EditText>(R.id.message_edit_text)
        check(idleUntil { input.isEnabled && service.chatTransport?.getState() == ChatTransportState.CONNECTED }) {
            "transport ${service.chatTransport?.getState()}; requests ${rule.support.requests}"
        }
        input.setText("My session did not extend")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val list = activity.findViewById<RecyclerView>(R.id.chat_recycler_view)
        // On failure the message lists both the SDK's message store and the conversation's bodies,
        // which shows whether the send reached the service.
        check(idleUntil { hasText(list, "Dana here") }) {
            "messages ${service.messageStore.messages}; conversation ${ConversationsService.messages(rule.support.chats.values.single().channelSid).map { it.body }}"
        }
        // The user's own message must be in the list as well as the reply.
        check(hasText(list, "My session did not extend"))
    }
}

class SupportChatQueuedMessageTest : SupportChatFlow() {
    /**
     * A message sent while the transport connects waits in its queue: the conversation, which the end user already
     * belongs to, reports itself synchronized before the transport has set it, and the message is sent once it has.
     * The queue's flush once sent the same message back to the queue without end, on the main thread: the transport's
     * logger counts the flush's sends and stops a flush that does not end.
     */
    @Test
    fun aMessageSentWhileTheTransportConnectsIsSentOnceItIsSet() {
        // The end user joins the conversation before the transport connects, which the doc comment
        // above requires.
        ConversationsService.createConversation("CH-waiting", "chat waiting", "end-user-9")
        // A token issued for that participant is accepted by the service, unlike the never-issued
        // token in the refused-client test.
        val token = ConversationsService.issueToken("end-user-9")
        // The logger delegates everything but d to Logger. Each synchronized log counts one flush
        // send, and other messages skip the count by short-circuit. The 100th such log makes
        // ++sends equal 100, so the check throws.
        val transport = transport("CH-waiting", token, object : Logger by Logger {
            var sends = 0
            override fun d(message: String, vararg args: Any?) =
                check(!message.startsWith("Conversation is fully synchronized") || ++sends < 100) { "the queue's flush does not end" }
        })
        // The send follows connect at once, while the transport is still connecting, so the
        // message goes to the queue.
        transport.connect()
        transport.send(object : ChatMessage {
            override fun toJson() = JSONObject().put("type", "text").put("content", "Are you there?")
        })
        // The message's arrival in the conversation shows that the queue was flushed.
        check(idleUntil { ConversationsService.messages("CH-waiting").any { "Are you there?" in it.body } }) {
            "transport ${transport.getState()}"
        }
    }

    /** A client the service refuses (its token was never issued) disconnects the transport, which says so. */
    @Test
    fun aRefusedClientDisconnectsTheTransport() {
        val states = ArrayList<ChatTransportState>()
        // The listener records every state, and the test ends when the last one recorded is
        // DISCONNECTED.
        val transport = transport("CH-refused", "never-issued") { states += it }
        transport.connect()
        check(idleUntil { states.lastOrNull() == ChatTransportState.DISCONNECTED }) { "states $states, transport ${transport.getState()}" }
    }

    /** A transport on [channel] whose token fetch gives [token]; its listener hands each state to [onState]. */
    private fun transport(channel: String, token: String, logger: Logger = Logger, onState: (ChatTransportState) -> Unit = {}) =
        TwilioChatTransport(app, channel, object : ChatTransportListener<ChatMessage> {
            // Only state changes are passed on; every other callback does nothing in these
            // transport tests.
            override fun onTransportStateChanged(state: ChatTransportState) = onState(state)
            override fun onMemberJoined(memberId: String) {}
            override fun onMemberLeft(memberId: String) {}
            override fun onTypingStarted(memberId: String) {}
            override fun onTypingEnded(memberId: String) {}
            override fun onMessageReceived(fromMemberId: String, messageId: String, messageBody: String, sentAt: Date, messageIndex: Long) {}
            override fun onMessageSent(chatMessage: ChatMessage) {}
            override fun onMessageSendFailed(chatMessage: ChatMessage) {}
        }, object : ChatAccessTokenFetcher {
            // The token fetch answers at once with the given token, whatever the task id.
            override fun fetch(taskId: String, onSuccess: (accessToken: String) -> Unit, onFailure: () -> Unit) = onSuccess(token)
        }, object : TaskVaMessageFetcher {
            // The virtual agent message fetch fails at once.
            override fun fetch(taskId: Int, onSuccess: (response: String) -> Unit, onFailure: () -> Unit) = onFailure()
        }, logger)
}

class SupportChatVerificationTest : SupportChatFlow() {
    /** A chat that asks for no verification starts none when its status changes to assigned. */
    @Test
    fun anAssignedChatWithoutVerificationStartsNone() {
        val service = startChat(20)
        val activity = openChatScreen(service)
        // Both connection and the Assigned status are waited for, because the verification would
        // start on that status change.
        check(idleUntil { service.chatTransport?.getState() == ChatTransportState.CONNECTED &&
            service.chatController?.chat?.getChatStatus() == RequestStatus.Assigned }) { "requests ${rule.support.requests}" }
        // A started verification marks its verifier (SmartActionDialogs) before it prompts.
        val fragment = activity.supportFragmentManager.findFragmentByTag("ChatFragment") as ChatFragment
        // A null presenter or verifier also fails this check, because null == false is false.
        check(fragment.chatPresenter?.biometricsVerification?.failed == false) { "a verification started" }
    }
}

class SupportChatEndTest : SupportChatFlow() {
    @Test
    fun endingTheChatFinishesItAndOpensTheRatingScreen() {
        val service = startChat(20)
        val activity = openChatScreen(service)
        exchange(service, activity, "Is my session extended?")
        // The rating is offered once both sides have spoken and the chat holds at least three messages.
        activity.findViewById<EditText>(R.id.message_edit_text).run {
            setText("Thanks, that is all")
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        // The end button is pressed only once the store holds at least four messages, more than
        // the three the rating needs.
        check(idleUntil { service.messageStore.messages.size >= 4 }) { "messages ${service.messageStore.messages}" }
        activity.findViewById<View>(R.id.chat_end_button).performClick()
        val chat = rule.support.chats.values.single()
        // The backend must record the chat as finished and as ended by the end user.
        check(idleUntil { chat.status == "finished" }) { "status ${chat.status}; ${rule.support.requests.takeLast(5)}" }
        check(chat.endedBy == "end_user")
        val started = mutableListOf<String?>()
        // The class of every started intent is collected, because other activities may start
        // before the rating screen.
        check(idleUntil { shadowOf(app).nextStartedActivity?.let { started += it.component?.className }; UjetCsatActivity::class.java.name in started }) {
            "started $started"
        }
        // The chat screen must be finishing once the rating screen has started.
        check(activity.isFinishing)
    }
}

class SupportChatMarkdownTest : SupportChatFlow() {
    @Test
    fun theAgentsMarkdownIsRenderedWithTheQuoteInItalics() {
        val service = startChat(20)
        val activity = openChatScreen(service)
        exchange(service, activity, "Where is my receipt?")
        val list = activity.findViewById<RecyclerView>(R.id.chat_recycler_view)
        // Only rows holding a MarkdownTextView with the id message are looked at, and exactly one
        // of them must contain the reply.
        val reply = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<MarkdownTextView?>(R.id.message) }
            .single { it.text.contains("Dana here") }
        val text = reply.text as Spanned
        // Exactly one italic span must exist, and it must cover the user's question quoted back in
        // the reply.
        val italic = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.ITALIC }
        check(text.subSequence(text.getSpanStart(italic), text.getSpanEnd(italic)).toString() == "Where is my receipt?") { "rendered $text" }
        // The asterisks are gone from the shown text but kept in the content description, which
        // holds the markdown source.
        check('*' !in text && reply.contentDescription.contains("*Where is my receipt?*"))
    }
}

class SupportChatVirtualAgentTest : SupportChatFlow() {
    @Test
    fun theAgentHandsTheChatToItsTaskVirtualAgentWhichAnswers() {
        // Menu 50 is the one whose agent hands the chat to a task virtual agent.
        val service = startChat(50)
        val activity = openChatScreen(service)
        val input = activity.findViewById<EditText>(R.id.message_edit_text)
        val list = activity.findViewById<RecyclerView>(R.id.chat_recycler_view)
        check(idleUntil { input.isEnabled && service.chatTransport?.getState() == ChatTransportState.CONNECTED })
        fun send(text: String) {
            input.setText(text)
            input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        send("I need a receipt")
        // The controller's taskVaEnabled turning true marks the handover after the first message.
        check(idleUntil { service.chatController?.taskVaEnabled == true }) { "messages ${service.messageStore.messages}" }
        // The handover notice is the string resource filled with the agent's name and the
        // assistant's name.
        check(idleUntil { hasText(list, app.getString(R.string.ujet_chat_task_va_started, "Rui", "Receipt assistant")) })
        send("For March 3")
        check(idleUntil { hasText(list, "Receipt assistant here") }) { "messages ${service.messageStore.messages}; ${rule.support.requests.takeLast(5)}" }
        // The assistant's answer must appear in a VirtualAgentQuickReplyViewHolder row, not as an
        // ordinary message.
        check((0 until list.childCount).map { list.getChildAt(it) }.any {
            list.getChildViewHolder(it) is VirtualAgentQuickReplyViewHolder && hasText(it, "Receipt assistant here")
        })
        val chat = rule.support.chats.values.single()
        // The second message must reach the backend's task virtual agent and never appear in the
        // conversation.
        check(chat.taskVaMessages.first().content.contains("For March 3"))
        check(ConversationsService.messages(chat.channelSid).none { it.body.contains("For March 3") })
    }
}

class SupportChatHistoryTest : SupportChatFlow() {
    @Test
    fun theEndUsersEarlierChatIsShownInTheNewOne() {
        // A finished chat for the same user on menu 20 is seeded before the new chat starts.
        val earlier = rule.support.finishedChat("user-1", 20)
        // The agent's participant identity is built as "user-" followed by the agent's id.
        val agent = "user-${earlier.agent!!.id}"
        ConversationsService.addParticipant(earlier.channelSid, agent)
        // The earlier message is posted as the agent, as JSON with a type and content.
        ConversationsService.postMessage(earlier.channelSid, agent, """{"type":"markdown","content":"Your receipt is on its way"}""")
        val service = startChat(20)
        val activity = openChatScreen(service)
        // The earlier chat's message appearing in the new chat's list shows that its history was
        // loaded.
        check(idleUntil { hasText(activity.findViewById(R.id.chat_recycler_view), "Your receipt is on its way") }) {
            "messages ${service.messageStore.messages}; ${rule.support.requests.takeLast(5)}"
        }
    }
}
