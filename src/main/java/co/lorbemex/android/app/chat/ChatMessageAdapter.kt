/*
 * Feeds a RecyclerView with a chat transcript: optional header views, then every message in the
 * shared message list, then optional footer views. Each message's exact class is looked up in the
 * companion table to get a view-type code. onCreateViewHolder turns that code into a holder, and
 * onBindViewHolder casts the message back, then styles and binds it. Binding needs
 * updateMessageFlags to have run first. That method groups consecutive messages into sessions of
 * one sender within three minutes and stores START and END phases per message index, which decide
 * timestamps and bubble corners. onResult and onDismiss rebuild those phases before notifying the
 * view.
 */
package co.lorbemex.android.app.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.lorbemex.android.ActionCallback
import co.lorbemex.android.ChatDocumentMessageViewHolder
import co.lorbemex.android.ChatEndedViewHolder
import co.lorbemex.android.ChatGreetingViewHolder
import co.lorbemex.android.ChatMessageList
import co.lorbemex.android.ChatMessageViewHolder2
import co.lorbemex.android.ContentCardChatViewHolder
import co.lorbemex.android.DividerViewHolder
import co.lorbemex.android.EndUserChatMessageViewHolder
import co.lorbemex.android.EndUserDocumentViewHolder
import co.lorbemex.android.HeaderFooterViewHolder
import co.lorbemex.android.HumanAgentMessageView
import co.lorbemex.android.HumanAgentPhotoViewHolder
import co.lorbemex.android.HumanAgentVideoViewHolder
import co.lorbemex.android.PhotoChatViewHolder
import co.lorbemex.android.R
import co.lorbemex.android.SessionPhase
import co.lorbemex.android.SystemMessageViewHolder
import co.lorbemex.android.VideoChatMessageViewHolder
import co.lorbemex.android.VirtualAgentDocumentViewHolder
import co.lorbemex.android.VirtualAgentDocumentViewHolder2
import co.lorbemex.android.VirtualAgentPhotoViewHolder
import co.lorbemex.android.VirtualAgentQuickReplyViewHolder
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.domain.chat.message.ChatEndedMessage
import co.lorbemex.android.commons.domain.chat.message.ContentCardChatMessage
import co.lorbemex.android.commons.domain.chat.message.DividerMarkerChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.EndUserPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.FooterChatMessage
import co.lorbemex.android.commons.domain.chat.message.GreetingChatMessage
import co.lorbemex.android.commons.domain.chat.message.HeaderChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.NotificationMessage
import co.lorbemex.android.commons.domain.chat.message.QuickReplyButton
import co.lorbemex.android.commons.domain.chat.message.TransferStartedMessage
import co.lorbemex.android.commons.domain.chat.message.VideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyButtonsChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyListChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.commons.extensions.loadOrSetInvisible
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.modulemanager.common.ui.domain.AgentMessageStyle
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil
import cx.ujet.android.markdown.widgets.MarkdownTextView
import java.util.ArrayList
import java.util.EnumSet
import java.util.LinkedHashMap
import kotlin.reflect.KClass

/**
 * The adapter is its own ActionCallback and ChatStatusSource, and it passes itself to every holder
 * it creates, so holders reach the listener and the ready state through it. The message list,
 * listener and readyFlag are public vars set from outside. The adapter reads messages only through
 * count, getMessage and isEmpty.
 */
internal class ChatMessageAdapter(context: FragmentActivity, private val ujetStyle: UjetStyle) : RecyclerView.Adapter<ChatMessageViewHolder2>(), ActionCallback,
    ChatStatusSource {
    /**
     * Stores the activity as a plain Context; this is the instance handed to every view holder
     * constructor.
     */
    private val context: Context = context
    /**
     * When null, the adapter counts zero messages and every message lookup yields null, so only
     * header and footer rows can appear.
     */
    var messages: ChatMessageList? = null
    /**
     * Returned by getChatSession and called by onMessageClick; its other methods cover quick
     * replies, content cards, resends and scrolling.
     */
    var listener : ChatActionListener? = null

    /**
     * Session phases keyed by message index, not adapter position, which is shifted by the header
     * rows. onBindViewHolder treats an index with no entry as both START and END.
     * updateMessageFlags clears and rebuilds the whole map.
     */
    private val messageFlags = LinkedHashMap<Int, EnumSet<SessionPhase>>()

    /**
     * Returned as-is by isChatEnabled, so callers can see true, false or null.
     */
    var readyFlag : Boolean? = null

    /**
     * Header views take the adapter positions before the messages and footer views the positions
     * after them. Both sizes feed getItemCount and every position-to-index calculation.
     */
    private val headerViews = ArrayList<View>()
    private val footerViews = ArrayList<View>()

    /**
     * Part of ChatStatusSource; returns null while no listener has been set.
     */
    override fun getChatSession(): ChatActionListener? {
        return listener
    }

    /**
     * Flags are rebuilt before the refresh because binding reads them. Every row is then rebound,
     * since any message's phases may have changed.
     */
    override fun onDismiss() {
        updateMessageFlags()

        notifyDataSetChanged()
    }

    /**
     * Passes readyFlag through unchanged, including null.
     */
    override fun isChatEnabled(): Boolean? {
        return readyFlag
    }

    /**
     * Walks the messages once, in order, tracking the current session's start time, sender agent
     * and end-user flag. A message opens a session (START) when it comes more than 180000 ms after
     * the session's first message, or when its sender agent or end-user flag differs. It closes a
     * session (END) when it is last, or when the next message would open a new session by the same
     * test. Example, one sender with a session begun at T and messages at T, T+100000 and
     * T+200000: the second gets END because 200000 > 180000, and the third gets START and END.
     */
    private fun updateMessageFlags() {
        // Clear old flags
        messageFlags.clear()
        // A null list counts as zero messages, which leaves the map empty.
        val messageCount = messages?.count ?: 0
        // Because this starts at 0, the first message opens a session as soon as its timestamp
        // exceeds 180000 ms, which holds for epoch-millisecond times.
        var currentSessionTimestamp = 0L
        var currentSessionAgent: Agent? = null
        var currentSessionByEndUser = false
        for (index in 0 until messageCount) {
            // Each message gets a fresh empty set; phases are added below, and the set is stored
            // only when the message lookup is non-null.
            val messageFlagsSet = EnumSet.noneOf(SessionPhase::class.java)
            val message = messages?.getMessage(index)
            if (message != null) {
                // Holds the following message for the quick-reply check just below.
                val nextMessage = messages?.getMessage(index + 1)
                // Session interval: 3 min
                if (message.timestamp.time - currentSessionTimestamp > 180000
                    || message.getSenderAgent() != currentSessionAgent
                    || message.messageByEndUser() != currentSessionByEndUser
                ) {
                    messageFlagsSet.add(SessionPhase.START)
                    // The window is measured from the session's first message, not from the
                    // previous one. A steady stream of closely spaced messages from one sender
                    // therefore still splits once 180000 ms have passed since that first message.
                    currentSessionTimestamp = message.timestamp.time
                    currentSessionAgent = message.getSenderAgent()
                    currentSessionByEndUser = message.messageByEndUser()
                }

                // Handle the case which is bot message following bot quick reply buttons message
                if (nextMessage is VirtualAgentChatMessage
                    || nextMessage is VirtualAgentDocumentChatMessage
                    || nextMessage is VirtualAgentPhotoChatMessage
                    || nextMessage is VirtualAgentVideoChatMessage
                ) {
                    // Only a next message that passes the outer type checks, is a
                    // quick-reply-buttons message and has blank text marks the current message END
                    // here. Any other next message leaves END to the test further down.
                    if (nextMessage is VirtualAgentQuickReplyButtonsChatMessage && nextMessage.message.isBlank()) {
                        messageFlagsSet.add(SessionPhase.END)
                    }
                }

                // The last message always ends its group.
                if (index == messageCount - 1) {
                    messageFlagsSet.add(SessionPhase.END)
                } else {
                    // Session interval: 3 min
                    val nextMessage = messages?.getMessage(index + 1) ?: continue
                    // These are this message's sender and end-user flag. After any START they
                    // equal the session's tracked values.
                    val sessionSenderAgent: Agent? = message.getSenderAgent()
                    val sessionByEndUser = message.messageByEndUser()
                    // Example: a session starts at T and the next message comes at T+180001. Since
                    // 180001 > 180000, this message gets END. At exactly T+180000 it does not,
                    // unless the sender changes.
                    if (nextMessage.timestamp.time - currentSessionTimestamp > 180000
                        || nextMessage.getSenderAgent() != sessionSenderAgent
                        || nextMessage.messageByEndUser() != sessionByEndUser
                    ) {
                        messageFlagsSet.add(SessionPhase.END)
                    }
                }
                // Stored under the message index, the same key onBindViewHolder uses after
                // subtracting the header rows.
                messageFlags[index] = messageFlagsSet
            }
        }
    }

    // RecyclerView override functions
    override fun getItemCount(): Int = (messages?.count ?: 0) + headerViews.size + footerViews.size

    /**
     * Returns the message's localId widened to Long, or 0 when the message or its localId is null.
     */
    override fun getItemId(position: Int): Long = messages?.getMessage(position)?.localId?.toLong() ?: 0L

    // RecyclerView.Adapter override functions
    override fun getItemViewType(position: Int): Int {
        // The checks run in order: position 0 is a header whenever headers exist, then comes the
        // trailing footer block, then message rows. Example with 1 header, 5 messages and 2
        // footers: itemCount is 8, position 0 gives 99, positions 6 and 7 give 100, and position 3
        // reads message index 2.
        return when {
            // header
            position == 0 && headerViews.isNotEmpty() -> 99
            // footer
            position >= itemCount - footerViews.size && footerViews.isNotEmpty() -> 100
            else -> {
                // Header rows shift message indices down by the header count. The lookup below
                // uses the exact runtime class, so a subclass with no entry of its own maps to
                // 1000, as does a missing message.
                val msgIndex = position - headerViews.size
                // Unmapped message types fall back to the system message view holder
                messages?.getMessage(msgIndex)?.let { messageTypes[it::class] } ?: 1000
            }
        }
    }

    /**
     * Each code from getItemViewType selects one holder class. Every holder receives this adapter
     * as callback, plus the parent and the context, and all except the header/footer holder also
     * get the style. Any code not listed, including 1000, becomes SystemMessageViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder2 {
        return when (viewType) {
            // Codes 99 and 100 share this holder, which takes no style; its content view is
            // supplied later in onBindViewHolder.
            99 -> HeaderFooterViewHolder(this, parent, context)
            100 -> HeaderFooterViewHolder(this, parent, context)
            0 -> HumanAgentMessageView(this, parent, context, ujetStyle)
            1 -> EndUserChatMessageViewHolder(this, parent, context, ujetStyle)
            2 -> ChatGreetingViewHolder(this, parent, context, ujetStyle)
            3 -> PhotoChatViewHolder(this, parent, context, ujetStyle)
            4 -> VideoChatMessageViewHolder(this, parent, context, ujetStyle)
            // Code 5 is shared by three virtual-agent classes in messageTypes, so this one holder
            // is created for VirtualAgentChatMessage and both quick-reply classes.
            5 -> VirtualAgentQuickReplyViewHolder(this, parent, context, ujetStyle)
            8 -> EndUserDocumentViewHolder(this, parent, context, ujetStyle)
            9 -> ChatDocumentMessageViewHolder(this, parent, context, ujetStyle)
            10 -> VirtualAgentDocumentViewHolder(this, parent, context, ujetStyle)
            11 -> VirtualAgentPhotoViewHolder(this, parent, context, ujetStyle)
            12 -> ChatEndedViewHolder(this, parent, context, ujetStyle)
            13 -> HumanAgentPhotoViewHolder(this, parent, context, ujetStyle)
            14 -> HumanAgentVideoViewHolder(this, parent, context, ujetStyle)
            15 -> VirtualAgentDocumentViewHolder2(this, parent, context, ujetStyle)
            16 -> ContentCardChatViewHolder(this, parent, context, ujetStyle)
            17 -> DividerViewHolder(this, parent, context, ujetStyle)
            else -> SystemMessageViewHolder(this, parent, context, ujetStyle)
        }
    }

    /**
     * Maps the position back to a message index, reads that index's phases, then dispatches on the
     * holder's class and casts the message to the class that holder expects; a failed cast returns
     * without binding. Most agent branches share one sequence: read agentMessageBubbles from the
     * holder's configuration, apply a default background, then the custom background, bind
     * content, timestamp and layout, and finally tag accessibility roles.
     */
    override fun onBindViewHolder(holder: ChatMessageViewHolder2, position: Int) {
        val messageIndex = position - headerViews.size
        val message = messages?.getMessage(messageIndex)
        val messageFlagsSet = messageFlags[messageIndex]
        // Missing flags count as START, since null != false is true. Header, footer and unflagged
        // rows therefore always get showTimestamp true, while a flagged row gets it only when it
        // opens a session.
        val showTimestamp = messageFlagsSet?.contains(SessionPhase.START) != false
        // The same null rule applies to END: true means the row closes its group and its bubble
        // corners are overridden.
        val overrideChatBubbleRadius = messageFlagsSet?.contains(SessionPhase.END) != false
        // True only for a non-null list that is empty; a null list gives false.
        val isEmptyMessage = messages?.isEmpty() == true
        // Set before the type dispatch, so rows that return early on a failed cast still forward
        // clicks, passing the possibly null message.
        holder.itemView.setOnClickListener {
            onMessageClick(message, it)
        }

        when (holder) {
            is EndUserChatMessageViewHolder -> {
                // No styling is done here for end-user text; the holder's bind gets the message
                // and both phase flags.
                val endUserChatMessage = message as? EndUserChatMessage ?: return
                holder.bind(endUserChatMessage, showTimestamp, overrideChatBubbleRadius)
            }
            is EndUserDocumentViewHolder -> {
                val endUserDocumentChatMessage =
                    message as? EndUserDocumentChatMessage ?: return
                holder.bindDocument(endUserDocumentChatMessage, isEmptyMessage, showTimestamp, overrideChatBubbleRadius)
            }
            is PhotoChatViewHolder -> {
                // EndUserPhotoChatMessage, code 3, is the only class mapped to this holder.
                val endUserPhotoChatMessage = message as? EndUserPhotoChatMessage ?: return
                holder.bind(endUserPhotoChatMessage, showTimestamp, overrideChatBubbleRadius)
            }
            is VideoChatMessageViewHolder -> {
                // VideoChatMessage, code 4, is bound by the holder's own method with both phase
                // flags.
                val videoChatMessage = message as? VideoChatMessage ?: return
                holder.bindVideoMessage(videoChatMessage, showTimestamp, overrideChatBubbleRadius)
            }
            is HumanAgentMessageView -> {
                val humanAgentChatMessage = message as? HumanAgentChatMessage ?: return
                // The text view is looked up by id on every bind.
                val messageTextView: MarkdownTextView = holder.itemView.findViewById(R.id.message)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // The bundled agent bubble is installed only when the configuration gives no
                // usable background color, radius or border. It is tinted with the style's
                // human-agent color, and its corners follow the configured radius.
                if (!StyleUtil.isBackgroundStyleAvailable(
                        holder.context,
                        agentMessageBubbles?.backgroundColor,
                        agentMessageBubbles?.cornerRadius,
                        agentMessageBubbles?.border
                    )
                ) {
                    messageTextView.background =
                        ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_agent)
                    // SRC_IN keeps the drawable's alpha and shape but replaces its colors with the
                    // given bubble color.
                    messageTextView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        holder.ujetStyle.chatHumanAgentMessageBubbleColor, BlendModeCompat.SRC_IN)
                    // The as? cast yields null for any drawable that is not a GradientDrawable,
                    // and that null is passed on unchanged.
                    StyleUtil.applyCornerRadiusToDefaultStyle(
                        agentMessageBubbles?.cornerRadius, messageTextView.background as? GradientDrawable)
                }
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, messageTextView)
                UjetViewStyler.styleRemoteChatLinkText(holder.ujetStyle, messageTextView)
                // The third argument is true for human-agent text here and false for greetings
                // below.
                holder.bindMessageText(messageTextView, humanAgentChatMessage.message, true)
                // Font and background overrides run after the text is bound, on the same view.
                StyleUtil.updateFontStyle(holder.context, messageTextView, agentMessageBubbles?.font)
                StyleUtil.updateBackgroundStyle(
                    messageTextView,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                // overrideChatBubbleRadius goes to the timestamp binding, while showTimestamp goes
                // to the layout binding that follows.
                holder.bindTimestamp(
                    holder.itemView,
                    humanAgentChatMessage,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, humanAgentChatMessage, isEmptyMessage, showTimestamp
                )
                // A null result from the border padding calculation becomes 0, which leaves the
                // padding unchanged.
                val textPadding = StyleUtil.getTextPaddingWithInBorder(
                    holder.context,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                ) ?: 0
                // Adds the same amount to all four sides of the view's current relative padding;
                // for example, a start padding of 12 plus 4 gives 16.
                messageTextView.setPaddingRelative(
                    messageTextView.paddingStart + textPadding,
                    messageTextView.paddingTop + textPadding,
                    messageTextView.paddingEnd + textPadding,
                    messageTextView.paddingBottom + textPadding
                )
                // Gives screen readers the human-agent role label and uses the holder's adapter
                // position as the message id.
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_human_agent),
                    holder.itemView.findViewById(R.id.main_container),
                    messageTextView,
                    holder.itemView.findViewById(R.id.timestamp),
                    messageId = holder.adapterPosition
                )
            }
            is ChatDocumentMessageViewHolder -> {
                val documentChatMessage =
                    message as? HumanAgentDocumentChatMessage ?: return
                val documentContainer: View = holder.itemView.findViewById(R.id.document_container)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // Unlike the text branch, there is no availability check here: the custom values,
                // the fallback agent drawable and the human-agent bubble color all go to
                // applyDefaultStyle.
                StyleUtil.applyDefaultStyle(
                    holder.context,
                    holder.ujetStyle,
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border,
                    ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_agent),
                    holder.ujetStyle.chatHumanAgentMessageBubbleColor,
                    null
                )
                // The custom background is applied on the container after the default style.
                StyleUtil.updateBackgroundStyle(
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                val documentTextView: TextView = holder.itemView.findViewById(R.id.file_name)
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, documentTextView)
                // The agent name is read from the message and passed alongside it.
                holder.bindDocument(
                    holder.itemView, documentChatMessage, documentChatMessage.agentName,
                    isEmptyMessage,
                    showTimestamp,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, documentChatMessage, isEmptyMessage, showTimestamp
                )
                // Marked as a document with its type label and isActionIgnored = true, which text
                // rows do not pass.
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_human_agent),
                    documentContainer,
                    documentTextView,
                    holder.itemView.findViewById(R.id.timestamp),
                    documentType = holder.context.getString(R.string.ujet_chat_type_document),
                    isDocument = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is HumanAgentPhotoViewHolder -> {
                val humanAgentPhotoChatMessage = message as? HumanAgentPhotoChatMessage ?: return
                val imageView =
                    holder.itemView.findViewById<ImageView>(R.id.photo_image_view)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // A null or non-positive configured radius becomes 0f and selects the dimension
                // resource. A positive value such as 8 goes through dpToPx and is truncated to
                // Int.
                val cornerRadius = agentMessageBubbles?.cornerRadius?.toFloat() ?: 0f
                val cornerRadiusInPx = if (cornerRadius > 0f) {
                    holder.ujetStyle.dpToPx(cornerRadius).toInt()
                } else {
                    holder.getDimension(R.dimen.ujet_chat_corner_radius)
                }
                // Loads photoUrl into the image view using the computed pixel radius.
                imageView.loadOrSetInvisible(
                    humanAgentPhotoChatMessage.photoUrl,
                    cornerRadiusInPx
                )
                // The configured background and border are drawn on the image view itself.
                StyleUtil.updateBackgroundStyle(
                    imageView,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border)
                holder.bindTimestamp(holder.itemView, humanAgentPhotoChatMessage, overrideChatBubbleRadius)
                holder.bindAgentMessageLayout(
                    holder.itemView, humanAgentPhotoChatMessage, isEmptyMessage, showTimestamp
                )
                // Photo rows have no message text view, so the timestamp view and the image label
                // are passed by name.
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_human_agent),
                    imageView,
                    timestamp = holder.itemView.findViewById(R.id.timestamp),
                    imageType = holder.context.getString(R.string.ujet_chat_type_image),
                    isImage = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is HumanAgentVideoViewHolder -> {
                // Styled like human-agent documents: the video shows in document_container with a
                // file_name text and is tagged as video for accessibility.
                val humanAgentVideoChatMessage =
                    message as? HumanAgentVideoChatMessage ?: return
                val documentContainer = holder.itemView.findViewById<View>(R.id.document_container)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                StyleUtil.applyDefaultStyle(
                    holder.context,
                    holder.ujetStyle,
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border,
                    ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_agent),
                    holder.ujetStyle.chatHumanAgentMessageBubbleColor,
                    null
                )
                StyleUtil.updateBackgroundStyle(
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                val documentTextView: TextView = holder.itemView.findViewById(R.id.file_name)
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, documentTextView)
                holder.bindDocument(
                    holder.itemView,
                    humanAgentVideoChatMessage,
                    humanAgentVideoChatMessage.agentName,
                    isEmptyMessage,
                    showTimestamp,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, humanAgentVideoChatMessage, isEmptyMessage, showTimestamp
                )
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_human_agent),
                    documentContainer,
                    timestamp = holder.itemView.findViewById(R.id.timestamp),
                    videoType = holder.context.getString(R.string.ujet_chat_type_video),
                    isVideo = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is VirtualAgentQuickReplyViewHolder -> {
                // Any VirtualAgentChatMessage passes this cast. Messages of the other two code-5
                // classes get past it only if they are subclasses of VirtualAgentChatMessage;
                // otherwise the branch returns.
                val quickReplyButtonsChatMessage =
                    message as? VirtualAgentChatMessage ?: return
                holder.bind(
                    quickReplyButtonsChatMessage,
                    isEmptyMessage,
                    showTimestamp,
                    overrideChatBubbleRadius
                )
            }
            is VirtualAgentDocumentViewHolder -> {
                val documentChatMessage =
                    message as? VirtualAgentDocumentChatMessage ?: return
                val documentContainer: View = holder.itemView.findViewById(R.id.document_container)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // Virtual-agent documents fall back to the virtual-agent drawable. Where
                // human-agent rows pass the bubble color, these pass the style's virtual-agent
                // border color.
                StyleUtil.applyDefaultStyle(
                    holder.context,
                    holder.ujetStyle,
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border,
                    ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_virtual_agent),
                    holder.ujetStyle.chatVirtualAgentMessageBubbleBorderColor,
                    null
                )
                StyleUtil.updateBackgroundStyle(
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                val documentTextView: TextView = holder.itemView.findViewById(R.id.file_name)
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, documentTextView)
                holder.bindDocument(
                    holder.itemView, documentChatMessage, documentChatMessage.agentName,
                    isEmptyMessage,
                    showTimestamp,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, documentChatMessage, isEmptyMessage, showTimestamp
                )
                // Uses the virtual-agent role label instead of the human-agent one.
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_virtual_agent),
                    documentContainer,
                    documentTextView,
                    holder.itemView.findViewById(R.id.timestamp),
                    documentType = holder.context.getString(R.string.ujet_chat_type_document),
                    isDocument = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is VirtualAgentPhotoViewHolder -> {
                val virtualAgentPhotoChatMessage =
                    message as? VirtualAgentPhotoChatMessage ?: return
                val imageView =
                    holder.itemView.findViewById<ImageView>(R.id.photo_image_view)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // Same radius rule as human-agent photos: a positive configured value goes through
                // dpToPx, anything else uses the dimension resource.
                val cornerRadius = agentMessageBubbles?.cornerRadius?.toFloat() ?: 0f
                val cornerRadiusInPx = if (cornerRadius > 0f) {
                    holder.ujetStyle.dpToPx(cornerRadius).toInt()
                } else {
                    holder.getDimension(R.dimen.ujet_chat_corner_radius)
                }
                imageView.loadOrSetInvisible(
                    virtualAgentPhotoChatMessage.photoUrl,
                    cornerRadiusInPx
                )
                StyleUtil.updateBackgroundStyle(
                    imageView,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border)
                // The timestamp is bound with the END flag, and the layout binding below gets the
                // START flag.
                holder.bindTimestamp(
                    holder.itemView,
                    virtualAgentPhotoChatMessage,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, virtualAgentPhotoChatMessage, isEmptyMessage, showTimestamp
                )
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_virtual_agent),
                    imageView,
                    timestamp = holder.itemView.findViewById(R.id.timestamp),
                    imageType = holder.context.getString(R.string.ujet_chat_type_image),
                    isImage = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is VirtualAgentDocumentViewHolder2 -> {
                // This holder binds VirtualAgentVideoChatMessage, code 15, using the document
                // container with virtual-agent styling and a video accessibility label.
                val virtualAgentVideoChatMessage =
                    message as? VirtualAgentVideoChatMessage ?: return
                val documentContainer: View = holder.itemView.findViewById(R.id.document_container)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                StyleUtil.applyDefaultStyle(
                    holder.context,
                    holder.ujetStyle,
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border,
                    ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_virtual_agent),
                    holder.ujetStyle.chatVirtualAgentMessageBubbleBorderColor,
                    null
                )
                StyleUtil.updateBackgroundStyle(
                    documentContainer,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                val documentTextView: TextView = holder.itemView.findViewById(R.id.file_name)
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, documentTextView)
                holder.bindDocument(
                    holder.itemView, virtualAgentVideoChatMessage,
                    virtualAgentVideoChatMessage.agentName,
                    isEmptyMessage,
                    showTimestamp,
                    overrideChatBubbleRadius
                )
                holder.bindAgentMessageLayout(
                    holder.itemView, virtualAgentVideoChatMessage, isEmptyMessage, showTimestamp
                )
                AccessibilityUtil.addChatUserRole(
                    holder.context.getString(R.string.ujet_chat_virtual_agent),
                    documentContainer,
                    timestamp = holder.itemView.findViewById(R.id.timestamp),
                    videoType = holder.context.getString(R.string.ujet_chat_type_video),
                    isVideo = true,
                    isActionIgnored = true,
                    messageId = holder.adapterPosition
                )
            }
            is DividerViewHolder -> {
                val dividerChatMessage =
                    message as? DividerMarkerChatMessage ?: return
                // The ?.apply skips the text and styling when the layout has no divider_text view.
                holder.itemView.findViewById<TextView>(R.id.divider_text)?.apply {
                    text = dividerChatMessage.message
                    UjetViewStyler.styleTertiaryText(holder.ujetStyle, this)
                    UjetViewStyler.overrideTypeface(holder.ujetStyle, this)
                }
                // Divider rows get this accessibility update with null as the third argument,
                // instead of a role from addChatUserRole.
                AccessibilityUtil.updateAccessibilityAction(holder.itemView, true, null)
            }
            is ChatGreetingViewHolder -> {
                val greetingChatMessage =
                    message as? GreetingChatMessage ?: return
                val messageTextView: MarkdownTextView = holder.itemView.findViewById(R.id.message)
                val agentMessageBubbles: AgentMessageStyle? =
                    holder.getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles
                // Same default-bubble fallback as human-agent text, except that the configured
                // corner radius is not applied to the fallback drawable.
                if (!StyleUtil.isBackgroundStyleAvailable(
                        holder.context,
                        agentMessageBubbles?.backgroundColor,
                        agentMessageBubbles?.cornerRadius,
                        agentMessageBubbles?.border
                    )
                ) {
                    messageTextView.background = ContextCompat.getDrawable(holder.context, R.drawable.ujet_chat_message_background_agent)
                    messageTextView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        holder.ujetStyle.chatHumanAgentMessageBubbleColor, BlendModeCompat.SRC_IN)
                }
                UjetViewStyler.styleRemoteChatText(holder.ujetStyle, messageTextView)
                UjetViewStyler.styleRemoteChatLinkText(holder.ujetStyle, messageTextView)
                holder.bindMessageText(messageTextView, greetingChatMessage.message, false)
                StyleUtil.updateFontStyle(holder.context, messageTextView, agentMessageBubbles?.font)
                StyleUtil.updateBackgroundStyle(
                    messageTextView,
                    agentMessageBubbles?.backgroundColor,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                )
                val textPadding = StyleUtil.getTextPaddingWithInBorder(
                    holder.context,
                    agentMessageBubbles?.cornerRadius,
                    agentMessageBubbles?.border
                ) ?: 0
                messageTextView.setPaddingRelative(
                    messageTextView.paddingStart + textPadding,
                    messageTextView.paddingTop + textPadding,
                    messageTextView.paddingEnd + textPadding,
                    messageTextView.paddingBottom + textPadding
                )
                // Greetings set the timestamp text directly through updateTimestampText rather
                // than bindTimestamp, so overrideChatBubbleRadius is not used in this branch.
                val timestampTextView: TextView = holder.itemView.findViewById(R.id.timestamp)
                holder.updateTimestampText(timestampTextView, greetingChatMessage.timestamp)
                holder.bindAgentMessageLayout(
                    holder.itemView, greetingChatMessage, isEmptyMessage, showTimestamp
                )
                // The role label comes from the message's own userRole instead of a string
                // resource.
                AccessibilityUtil.addChatUserRole(
                    greetingChatMessage.userRole,
                    holder.itemView.findViewById(R.id.main_container),
                    messageTextView,
                    timestampTextView,
                    messageId = holder.adapterPosition
                )
            }
            is SystemMessageViewHolder -> {
                // Only transfer-started and notification messages supply text for this holder. Any
                // other message, including one from an unmapped class, returns without binding.
                val messageStr = when (message) {
                    is TransferStartedMessage -> message.message
                    is NotificationMessage -> message.message
                    else -> return
                }
                holder.showMessage(messageStr)
            }
            is ChatEndedViewHolder -> {
                // Binding uses only the message; neither phase flag is passed.
                val chatEndedMessage = message as? ChatEndedMessage ?: return
                holder.bindMessage(chatEndedMessage)
            }
            is ContentCardChatViewHolder -> {
                // Content cards get neither phase flag nor any styling from this adapter.
                val contentCardMessage = message as? ContentCardChatMessage ?: return
                holder.bind(contentCardMessage)
            }
            is HeaderFooterViewHolder -> {
                // Position 0 always takes the first header, and any other position is treated as a
                // footer, with index = position - headers - messages. Example with 1 header and 5
                // messages: position 7 gives 7 - 1 - 5 = 1, the second footer.
                val view = when {
                    position == 0 -> headerViews.first()
                    else -> {
                        var footerIndex = position - headerViews.size
                        footerIndex -= messages?.count ?: 0
                        footerViews[footerIndex]
                    }
                }
                // The chosen header or footer view is handed to the holder as the row's content.
                holder.setContent(view)
            }
        }
    }

    /**
     * Phases are rebuilt first, then messagesInserted rows are announced as inserted at positions
     * 0 through messagesInserted - 1. Rows already shown are not rebound by this notification, so
     * their timestamps and corners keep their earlier phases.
     */
    override fun onResult(messagesInserted: Int) {
        updateMessageFlags()

        notifyItemRangeInserted(0, messagesInserted)
    }

    /**
     * The message may be null when the position had none. It goes to the listener unchanged, and
     * nothing is sent when no listener is set. The row's accessibility action is updated either
     * way.
     */
    private fun onMessageClick(message: ChatMessage?, itemView: View) {
        with(message) {
            listener?.onMessageClicked(this)
        }

        AccessibilityUtil.updateAccessibilityAction(itemView, true)
    }

    /**
     * Implemented outside this adapter and exposed through getChatSession; onMessageClicked is the
     * only method called in this file.
     */
    interface ChatActionListener {
        fun onMessageClicked(message: ChatMessage?)
        fun onQuickReplyClicked2(message: VirtualAgentQuickReplyChatMessage, button: QuickReplyButton)
        fun onContentCardClicked(contentCard: ContentCard)
        fun onMessageResend(message: SendableChatMessage)
        fun onScrollToBottom()
    }

    /**
     * One table shared by all adapters, keyed by exact KClass, so subclasses need entries of their
     * own. Three virtual-agent classes share code 5. The header and footer classes map to 99 and
     * 100, the same codes getItemViewType assigns to header and footer rows by position. Every
     * code in the table has a case in onCreateViewHolder.
     */
    companion object {
        @JvmField
        val messageTypes: HashMap<KClass<out ChatMessage>, Int> = hashMapOf(
            HumanAgentChatMessage::class to 0,
            EndUserChatMessage::class to 1,
            GreetingChatMessage::class to 2,
            EndUserPhotoChatMessage::class to 3,
            VideoChatMessage::class to 4,
            VirtualAgentChatMessage::class to 5,
            VirtualAgentQuickReplyListChatMessage::class to 5,
            VirtualAgentQuickReplyButtonsChatMessage::class to 5,
            EndUserDocumentChatMessage::class to 8,
            HumanAgentDocumentChatMessage::class to 9,
            VirtualAgentDocumentChatMessage::class to 10,
            VirtualAgentPhotoChatMessage::class to 11,
            ChatEndedMessage::class to 12,
            HumanAgentPhotoChatMessage::class to 13,
            HumanAgentVideoChatMessage::class to 14,
            VirtualAgentVideoChatMessage::class to 15,
            ContentCardChatMessage::class to 16,
            DividerMarkerChatMessage::class to 17,
            HeaderChatMessage::class to 99,
            FooterChatMessage::class to 100
        )
    }
}
