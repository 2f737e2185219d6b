/*
 * Binds the shared parts of chat message rows: timestamps, agent names, message text, end-user and
 * agent avatars, and resend controls. Subclasses pass in their inflated row view, and each bind
 * method looks up its own child views by id, so a view used without a null check must exist in
 * that row's layout. Styling comes from two sources in turn: the UjetStyle given to the
 * constructor first, then the chat styles from getConfiguration(), which change border colors,
 * icon size, position and visibility when they are set. bindAgentMessageLayout builds a
 * ChatHeaderConfig for each message type and ends by calling bindAgentName, and bindTimestamp
 * hands the text formatting to updateTimestampText.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.ChatMessageStatus
import co.lorbemex.android.commons.domain.chat.message.GreetingChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.HumanAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentDocumentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentPhotoChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentVideoChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import co.lorbemex.android.commons.extensions.getValueOrDefault
import co.lorbemex.android.commons.extensions.loadOrSetDefault
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.modulemanager.common.ui.domain.AgentMessageStyle
import co.lorbemex.android.modulemanager.common.ui.domain.ConsumerMessageStyle
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil

import cx.ujet.android.markdown.UjetMarkdown
import cx.ujet.android.markdown.widgets.MarkdownTextView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds the context and UjetStyle that every bind method reads; the adapter goes to the parent,
 * and bindResendButton reads it as adapter for chat state and the chat session.
 */
@Suppress("TooManyFunctions")
abstract class ChatMessageViewHolder(
        adapter: ChatStatusSource,
        val context: Context,
        val ujetStyle: UjetStyle,
        itemView: View
) : ChatMessageViewHolder2(adapter, itemView) {

    /**
     * Value holder for the agent header: the name, the avatar border color, the drawable to fall
     * back on, and an optional avatar URL; equals and hashCode use all four fields.
     */
    class ChatHeaderConfig(
            val agentName: String?, @param:ColorInt val avatarBorderColor: Int, @param:DrawableRes val defaultAvatarDrawable: Int,
            val avatarUrl: String?
    ) {
        /**
         * Compares the fields one by one, treating two null names or two null URLs as equal, and
         * returns false at the first field that differs.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ChatHeaderConfig) return false

            val that = o as ChatHeaderConfig?

            if (if (agentName != null) agentName != that!!.agentName else that!!.agentName != null)
                return false
            return if (avatarBorderColor != that.avatarBorderColor) false
            else if (if ((avatarUrl != null)) avatarUrl != that.avatarUrl else (that.avatarUrl != null)) false else defaultAvatarDrawable == that.defaultAvatarDrawable
        }

        /**
         * Uses the usual 31-multiplier fold with 0 for nulls; for example, a null name, color 5, a
         * null URL and drawable 7 give 0, then 5, then 155, then 31*155+7 = 4812.
         */
        override fun hashCode(): Int {
            var result = (agentName?.hashCode() ?: 0)
            result = 31 * result + avatarBorderColor
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            result = 31 * result + defaultAvatarDrawable
            return result
        }

        override fun toString(): String {
            return "ChatHeaderConfig(agentName=" + agentName +
                    ", avatarBorderColor=" + avatarBorderColor +
                    ", avatarUrl=" + avatarUrl +
                    ", defaultAvatarDrawable=" + defaultAvatarDrawable +
                    ")"
        }
    }

    /**
     * Shows the formatted time when showTimestamp is true and collapses the view otherwise, so a
     * hidden timestamp takes no space in the row.
     */
    fun bindTimestamp(messageView: View, chatMessage: ChatMessage, showTimestamp: Boolean) {
        val timestampTextView = messageView.findViewById<TextView>(R.id.timestamp)
        if (showTimestamp) {
            timestampTextView.visibility = View.VISIBLE
            updateTimestampText(timestampTextView, chatMessage.timestamp)
        } else {
            timestampTextView.visibility = View.GONE
        }

        // Runs whether the timestamp is shown or hidden, so the accessibility action is updated in
        // both cases.
        AccessibilityUtil.updateAccessibilityAction(
                timestampTextView,
                true,
                null
        )
    }

    /**
     * Sets the agent name view to one of three states: GONE when names are off, VISIBLE with
     * styled text for the last message, and INVISIBLE, which keeps the space, for the others.
     */
    fun bindAgentName(view: View, agentName: String?, showAgentName: Boolean,
                      isLastMessage: Boolean) {
        val agentNameTextView = view.findViewById<TextView>(R.id.agent_name)
        // Rows without an agent_name view are left alone.
        agentNameTextView?.let {
            val visibility: Int
            if (!showAgentName) {
                visibility = View.GONE
            } else if (isLastMessage) {
                // Styling and the text are applied only in the visible branch, so hidden names
                // keep whatever text and style they had before.
                UjetViewStyler.styleSecondaryText(ujetStyle, it)
                UjetViewStyler.overrideTypeface(ujetStyle, it)
                it.text = agentName
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
            it.visibility = visibility
        }
    }

    /**
     * Picks one of four ways to render: markdown, template spans, linked URLs, or plain text,
     * checked in that order.
     */
    fun bindMessageText(messageTextView: MarkdownTextView, messageText: String, isReceived: Boolean) {
        val markdown = UjetMarkdown
        // Rendered markdown is shown unless the text holds a "{{ ... | ... }}" template
        val renderedText = markdown.transform(messageText)
        val templateStartIdx = messageText.indexOf("{{")
        val templateDividerIdx = messageText.indexOf(" | ")
        val templateEndIdx = messageText.indexOf("}}")
        // Markdown is used only for received text whose transform result differs from the input
        // and which has no "{{", " | ", "}}" in that order; for example, "{{a | b}}" gives indices
        // 0 < 2 < 7 and skips to the template branch, while "**hi**" takes the markdown branch if
        // transform changes it.
        if (renderedText != messageText && (templateStartIdx == -1 || templateDividerIdx == -1 || templateEndIdx == -1 ||
                        templateStartIdx >= templateDividerIdx || templateDividerIdx >= templateEndIdx) && isReceived) {
            messageTextView.setMarkdownText(renderedText, messageText)
        } else if (TextSpanFormatter.hasTemplateMarkup(messageText)) {
            val applicationContext = context.applicationContext
            // The application context is passed here instead of the view holder's context, and the
            // view is made clickable so the styled spans can react to taps.
            messageTextView.text = TextSpanFormatter.buildStyledText(applicationContext, messageText, null)
            messageTextView.isClickable = true
        } else if (Validators.containsUrl(messageText)) {
            TextLinker.linkify(messageTextView, messageText, null)
        } else {
            messageTextView.text = messageText
        }
    }

    /**
     * Formats the date as hours, minutes and an AM/PM marker in the current locale and the default
     * time zone; for example, 14:05 local time shows as "2:05 PM" in an English locale.
     */
    fun updateTimestampText(timestampTextView: TextView, timestamp: Date) {
        // May be null when no timestamp font is configured; it is handed to updateFontStyle in
        // that form.
        val font = getConfiguration().stylesOptions?.chatStyles?.timeStamps?.font
        val locale = LocaleUtil.getCurrentLocale(timestampTextView.context)
        val timeZone = Calendar.getInstance().timeZone
        val format: DateFormat = SimpleDateFormat("h:mm a", locale)
        format.timeZone = timeZone
        timestampTextView.text = format.format(timestamp)
        UjetViewStyler.styleTertiaryText(ujetStyle, timestampTextView)
        UjetViewStyler.overrideTypeface(ujetStyle, timestampTextView)
        // The configured font is applied last, after the UjetStyle text style and typeface
        // override, so it is the final font change made here.
        StyleUtil.updateFontStyle(context, timestampTextView, font)
    }

    /**
     * Shows, styles and sizes the avatar on the user's own messages, then sets its final
     * visibility from the configured icon and from whether this is the last message.
     */
    fun bindEndUserAvatar(messageView: View, isLastMessage: Boolean) {
        val endUserAvatarBackground = messageView.findViewById<View>(R.id.end_user_avatar_background)
        val avatarImageView = messageView.findViewById<ImageView>(R.id.end_user_avatar)
        val messageBubbles: ConsumerMessageStyle? = getConfiguration().stylesOptions?.chatStyles?.consumerMessageBubbles
        val context = context

        // Starts visible so that every later branch works from a known state, since rows can be
        // reused.
        setEndUserAvatarVisibility(messageView, View.VISIBLE)
        UjetViewStyler.applyAvatarBorderColor(ujetStyle, ujetStyle.chatHumanAgentMessageBubbleBorderColor, endUserAvatarBackground)

        UjetViewStyler.applyAvatarBackgroundColor(ujetStyle, avatarImageView)
        // A non-empty configured border color replaces the default border color set just above.
        if (messageBubbles?.border?.color?.isNotEmpty() == true) {
            StyleUtil.applyAvatarBorderColor(ujetStyle,messageBubbles.border?.color, endUserAvatarBackground)
        }

        // A result of 0 means the configured icon name did not resolve to a drawable, and the
        // avatar is hidden.
        val icon = StyleUtil.getDrawableResIdByName(context, messageBubbles?.icon?.icon)
        if (icon != 0) {
            avatarImageView.setImageResource(icon)
            val messageContainer = messageView.findViewById<LinearLayout>(R.id.message_container)
            messageContainer?.let {
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The message container is given a WRAP_CONTENT size and an end margin of half the
                // avatar size, but only when an icon was found.
                layoutParams.marginEnd =
                        getDimension(R.dimen.ujet_chat_message_avatar_size_half)
                it.layoutParams = layoutParams
            }
        } else {
            setEndUserAvatarVisibility(messageView, View.GONE)
        }

        // Runs even when the icon was not found. The width is the configured size in dp converted
        // to pixels, and the height comes from getValueOrDefault keyed on isLastMessage, choosing
        // between that width and 0.
        messageBubbles?.icon?.size?.let {
            val layoutParams = endUserAvatarBackground.layoutParams
            val newWidth = ujetStyle.dpToPx(it.toFloat()).toInt()
            layoutParams.width = newWidth
            layoutParams.height = layoutParams.getValueOrDefault(isLastMessage, newWidth, 0)
            endUserAvatarBackground.layoutParams = layoutParams
        }

        val icon1 = messageBubbles?.icon
        // Nothing is changed for the last message with a visible or unset icon, so it keeps the
        // state set above, which is GONE if no drawable was found.
        if ((icon1 == null || icon1.visible) && isLastMessage) {
            // Avatar should be displayed for the most recent cons message
        } else if ((icon1 == null || icon1.visible) && icon != 0) {
            // Avatar is hidden but keeps its space
            setEndUserAvatarVisibility(messageView, View.INVISIBLE)
        } else {
            // Reached when the icon is hidden by configuration, or when it is visible but no
            // drawable was found and this is not the last message.
            setEndUserAvatarVisibility(messageView, View.GONE)
        }
    }

    /**
     * Lays out and styles an agent message row: it chooses the avatar border and default image by
     * message type, applies the configured icon size and position, sets the avatar visibility and
     * padding, and finally binds the agent name.
     */
    fun bindAgentMessageLayout(
            messageView: View,
            message: ChatMessage,
            showAvatar: Boolean,
            showAgentName: Boolean
    ) {

        // Human-agent and greeting messages use the human-agent bubble border color and sample
        // drawable, while virtual-agent messages use colorPrimary and the virtual-agent drawable;
        // any other type throws IllegalArgumentException.
        val headerConf: ChatHeaderConfig = when (message) {
            is HumanAgentChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.chatHumanAgentMessageBubbleBorderColor,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_agent_sample)
            is HumanAgentPhotoChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.chatHumanAgentMessageBubbleBorderColor,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_agent_sample)
            is HumanAgentDocumentChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.chatHumanAgentMessageBubbleBorderColor,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_agent_sample)
            is HumanAgentVideoChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.chatHumanAgentMessageBubbleBorderColor,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_agent_sample)
            is VirtualAgentChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.colorPrimary,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_virtual_agent_default)
            is VirtualAgentPhotoChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.colorPrimary,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_virtual_agent_default)
            is VirtualAgentDocumentChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.colorPrimary,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_virtual_agent_default)
            is VirtualAgentVideoChatMessage -> ChatHeaderConfig(message.agentName, ujetStyle.colorPrimary,
                    avatarUrl = message.agentAvatarUrl,
                    defaultAvatarDrawable = R.drawable.ujet_virtual_agent_default)
            is GreetingChatMessage -> ChatHeaderConfig(null, ujetStyle.chatHumanAgentMessageBubbleBorderColor,
                    avatarUrl = null,
                    defaultAvatarDrawable = R.drawable.ujet_agent_sample)
            else -> throw IllegalArgumentException("Invalid message passed into getHeaderConf(): $message")
        }

        // Despite its name, this holds the agent avatar background view in this method.
        val endUserAvatarBackground = messageView.findViewById<View>(R.id.agent_avatar_background)
        val avatarImageView = messageView.findViewById<ImageView>(R.id.agent_avatar)
        val messageTextView = messageView.findViewById<MarkdownTextView>(R.id.message)
        val documentContainer = messageView.findViewById<View>(R.id.document_container)
        val photoImageView = messageView.findViewById<View>(R.id.photo_image_view)
        val messageBubbles: AgentMessageStyle? = getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles

        // Greeting messages hide the avatar but keep its space.
        val shouldHideAvatar = message is GreetingChatMessage
        endUserAvatarBackground.visibility = if (shouldHideAvatar) View.INVISIBLE else View.VISIBLE
        avatarImageView.visibility = if (shouldHideAvatar) View.INVISIBLE else View.VISIBLE
        UjetViewStyler.applyAvatarBorderColor(ujetStyle, headerConf.avatarBorderColor, endUserAvatarBackground)

        UjetViewStyler.applyAvatarBackgroundColor(ujetStyle, avatarImageView)

        // Loads the avatar URL, with the type's default drawable and colorPrimary passed as the
        // other arguments.
        avatarImageView.loadOrSetDefault(headerConf.avatarUrl, headerConf.defaultAvatarDrawable, ujetStyle.colorPrimary)

        if (messageBubbles?.border?.color?.isNotEmpty() == true) {
            StyleUtil.applyAvatarBorderColor(ujetStyle, messageBubbles.border?.color, endUserAvatarBackground)
        }

        // The configured border width, or 0 if unset, plus 2dp in pixels; for example, a width of
        // 3 plus a dpToPx(2f) of 4 gives 7, which later offsets cards and photos.
        var borderWidth = messageBubbles?.border?.width ?: 0
        borderWidth += ujetStyle.dpToPx(2f).toInt()
        val position = messageBubbles?.icon?.position

        // The position is compared without regard to case, so "left", "LEFT" and "Left" all count
        // as left-aligned.
        val leftAligned = position?.lowercase() == AgentMessageStyle.Position.LEFT.name.lowercase()

        val defaultPadding = getDimension(R.dimen.ujet_chat_message_padding)

        // Runs only when an icon size is configured and the icon is visible. It pulls the avatar
        // up by half its size so it overlaps the top of the bubble, then moves the content aside
        // by that same half-size.
        messageBubbles?.icon?.size?.let {
            val icon = messageBubbles.icon
            if ((icon != null && icon.visible) == true) {

                // A return here leaves bindAgentMessageLayout entirely, skipping the visibility,
                // padding and name steps below.
                val size = messageBubbles.icon ?: return
                val newWidth = ujetStyle.dpToPx((size.size ?: return).toFloat()).toInt()
                val newHeight = getValueOrDefault(showAgentName, newWidth, 0).toInt()
                // Half the configured size in pixels; for example, a size of 40 gives dpToPx(20f),
                // which is used as the negative top margin and as the start margin of the content.
                val anchorMargin = ujetStyle.dpToPx((size.size ?: return).toFloat() / 2).toInt()

                val avatarLayoutParams = RelativeLayout.LayoutParams(newWidth, newHeight)
                // The avatar's top is aligned to the first view that this row has: the text, then
                // the photo, then the document container.
                val aboveTarget = messageTextView ?: photoImageView ?: documentContainer
                avatarLayoutParams.addRule(RelativeLayout.ALIGN_TOP, aboveTarget?.id ?: 0)
                avatarLayoutParams.topMargin = -anchorMargin
                endUserAvatarBackground.layoutParams = avatarLayoutParams

                //get param for moving message
                val messageLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                messageLayoutParams.marginStart = anchorMargin
                messageLayoutParams.addRule(RelativeLayout.BELOW, R.id.agent_name)
                messageTextView?.layoutParams = messageLayoutParams

                //get param for moving cards
                val cardsLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                // Cards sit below the overlapping avatar by the half-size plus the border width
                // computed above.
                cardsLayoutParams.topMargin = anchorMargin + borderWidth
                cardsLayoutParams.marginStart = anchorMargin
                documentContainer?.layoutParams = cardsLayoutParams

                val photoLayoutParams = photoImageView?.let {
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT)
                }

                photoLayoutParams?.topMargin = cardsLayoutParams.topMargin
                photoLayoutParams?.marginStart = anchorMargin
                // Photos are given a 120dp end margin so that the image does not span the full row
                // width.
                photoLayoutParams?.marginEnd = ujetStyle.dpToPx(120f).toInt()

                photoImageView?.layoutParams = photoLayoutParams

                // Left-aligned avatars keep the default start padding, while the others use the
                // half-size so the text clears the avatar.
                messageTextView?.setPaddingRelative(
                        if (leftAligned) defaultPadding else anchorMargin,
                        defaultPadding,
                        defaultPadding,
                        defaultPadding)
            }
        }

        // Runs after the sizing block and replaces the layout params it set, placing the avatar
        // beside the content instead of over it.
        if ((messageBubbles?.icon?.position?.lowercase() == AgentMessageStyle.Position.LEFT.name.lowercase())) {
            val agentAvatarCircle = messageView.findViewById<TextView>(R.id.agent_name)

            // Falls back to 20dp when no size is configured.
            val newWidth = ujetStyle.dpToPx(messageBubbles?.icon?.size?.toFloat() ?: 20F).toInt()
            val newHeight = getValueOrDefault(showAgentName, newWidth, 0)

            val avatarLayoutParams = RelativeLayout.LayoutParams(newWidth, newHeight)
            avatarLayoutParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.ujet_chat_message_avatar_size)
            endUserAvatarBackground.layoutParams = avatarLayoutParams

            val nameLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            nameLayoutParams.addRule(RelativeLayout.END_OF, R.id.agent_avatar_background)
            nameLayoutParams.marginStart = getDimension(R.dimen.ujet_chat_message_avatar_size_half)
            agentAvatarCircle.layoutParams = nameLayoutParams
            val messageLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            messageLayoutParams.addRule(RelativeLayout.END_OF, R.id.agent_avatar_background)
            messageLayoutParams.addRule(RelativeLayout.BELOW, R.id.agent_name)
            messageLayoutParams.marginStart = getDimension(R.dimen.ujet_chat_message_avatar_size_half)
            messageTextView?.layoutParams = messageLayoutParams
            // The text and the document container share one LayoutParams object, so a later change
            // to either one's params also affects the other.
            documentContainer?.layoutParams = messageLayoutParams

            val photoLayoutParams = photoImageView?.let {
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
            }

            photoLayoutParams?.addRule(RelativeLayout.END_OF, R.id.agent_avatar_background)
            photoLayoutParams?.addRule(RelativeLayout.BELOW, R.id.agent_name)
            photoLayoutParams?.marginStart = getDimension(R.dimen.ujet_chat_message_avatar_size_half)
            photoLayoutParams?.marginEnd = ujetStyle.dpToPx(120f).toInt()
            photoImageView?.layoutParams = photoLayoutParams
        }

        // Avatar should be displayed for the most recent agent message
        if (messageBubbles?.icon != null && messageBubbles.icon?.visible == false) {
            endUserAvatarBackground.visibility = View.GONE
            avatarImageView.visibility = View.GONE
        } else if (!showAvatar) {

            // Avatar is hidden but keeps its space
            endUserAvatarBackground.visibility = View.INVISIBLE
            avatarImageView.visibility = View.INVISIBLE
        }

        // Raises each side of the text padding to at least the default padding, keeping any larger
        // value such as the anchor margin set above.
        messageTextView?.setPaddingRelative(
                defaultPadding.coerceAtLeast(messageTextView.paddingStart),
                defaultPadding.coerceAtLeast(messageTextView.paddingTop),
                defaultPadding.coerceAtLeast(messageTextView.paddingEnd),
                defaultPadding.coerceAtLeast(messageTextView.paddingBottom)
        )

        // showAvatar is passed as isLastMessage, so the name text is set and shown only on rows
        // where the avatar is shown.
        bindAgentName(messageView, headerConf.agentName, showAgentName, showAvatar)
    }

    /**
     * Shows the resend controls for messages that failed to send, and hides them for every other
     * status.
     */
    fun bindResendButton(
            chatMessage: SendableChatMessage,
            resendButton: ImageButton,
            resendMessageView: TextView
    ) {
        // The && binds tighter than ||, so the branch runs for Failed, or for Sending while
        // isChatEnabled() returns false; a null from isChatEnabled() does not count as disabled
        // here.
        if (chatMessage.messageStatus == ChatMessageStatus.Failed ||
                chatMessage.messageStatus == ChatMessageStatus.Sending && adapter.isChatEnabled() == false) {
            // A message still sending while chat is disabled is treated as failed
            chatMessage.messageStatus = ChatMessageStatus.Failed
            resendButton.visibility = View.VISIBLE
            UjetViewStyler.overrideTypeface(ujetStyle, resendMessageView)
            resendMessageView.visibility = View.VISIBLE
            resendButton.setImageResource(R.drawable.ujet_ic_resend)
            // The click does nothing when there is no chat session or chat is not enabled;
            // otherwise it hides the controls, marks the message Resent, and passes it to the
            // session.
            resendButton.setOnClickListener Click@{
                val listener = adapter.getChatSession()
                if (listener == null || adapter.isChatEnabled() != true) {
                    return@Click
                }
                resendButton.visibility = View.GONE
                resendMessageView.visibility = View.GONE
                chatMessage.messageStatus = ChatMessageStatus.Resent
                listener.onMessageResend(chatMessage)
            }
        } else {
            // Resend controls are hidden for every other status
            resendButton.visibility = View.GONE
            resendMessageView.visibility = View.GONE
        }
    }

    /**
     * Shared by bindEndUserAvatar and by callers that have no view holder instance.
     */
    companion object {
        /**
         * Makes the helper callable from Java as a static method on the class.
         */
        @JvmStatic
        fun setEndUserAvatarVisibility(
                messageView: View,
                visibility: Int
        ) {
            // The avatar background and the image always get the same visibility, so they never
            // get out of step.
            val endUserAvatarBackground = messageView.findViewById<View>(R.id.end_user_avatar_background)
            val avatarImageView = messageView.findViewById<ImageView>(R.id.end_user_avatar)
            endUserAvatarBackground.visibility = visibility
            avatarImageView.visibility = visibility
        }
    }

}
