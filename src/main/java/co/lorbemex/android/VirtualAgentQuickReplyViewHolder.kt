/*
 * Binds virtual agent chat messages into a layout picked once at construction from the quick reply
 * buttons style. Each bind styles the message bubble, then hides the quick reply list and all five
 * inline buttons, because a recycled holder may still show them from its last message. After that,
 * a quick reply list message shows up to five buttons and hides the bubble, avatar, name and
 * timestamp. A quick reply buttons message shows its bubble only when it has text. Button clicks
 * go through the companion function to the adapter's chat session.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import co.lorbemex.android.app.chat.ChatStatusSource
import co.lorbemex.android.commons.domain.chat.message.QuickReplyButton
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyButtonsChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyChatMessage
import co.lorbemex.android.commons.domain.chat.message.VirtualAgentQuickReplyListChatMessage
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.modulemanager.common.ui.UjetStylesOptions
import co.lorbemex.android.ui.style.UjetStyle
import co.lorbemex.android.ui.style.UjetViewStyler
import co.lorbemex.android.ui.util.StyleUtil
import com.google.android.material.button.MaterialButton
import cx.ujet.android.markdown.widgets.MarkdownTextView

/**
 * Only INDIVIDUAL picks the individual pills layout; a null customStylesOptions or any other style
 * gives the grouped pills layout.
 */
class VirtualAgentQuickReplyViewHolder(
    adapter: ChatStatusSource,
    parent: ViewGroup,
    context: Context,
    ujetStyle: UjetStyle
) : ChatMessageViewHolder(
    adapter, context, ujetStyle,
    ChatMessageViewHolder2.ChatViewFactory.inflate(
        context, parent,
        if (ujetStyle.customStylesOptions?.chatQuickReplyButtonsStyle ==
            UjetStylesOptions.Companion.QuickReplyButtonsStyle.INDIVIDUAL) {
            R.layout.ujet_view_chat_message_virtual_agent_individual_pills
        } else {
            R.layout.ujet_view_chat_message_virtual_agent_grouped_pills
        }
    )
) {

    // Index i of the shown quick reply buttons maps to entry i here, so there are never more than
    // five buttons on screen.
    private val inlineButtonIds = listOf(
        R.id.inline_button_1,
        R.id.inline_button_2,
        R.id.inline_button_3,
        R.id.inline_button_4,
        R.id.inline_button_5
    )

    fun bind(
        message: VirtualAgentChatMessage,
        showAgentName: Boolean,
        showAvatar: Boolean,
        showTimestamp: Boolean
    ) {
        val timestamp: TextView = itemView.findViewById(R.id.timestamp)
        val content: MarkdownTextView = itemView.findViewById(R.id.message)

        // Styling is applied before bindMessageText, and the view is made visible here so that
        // later branches can hide it again.
        content.apply {
            UjetViewStyler.styleRemoteChatText(ujetStyle, this)
            UjetViewStyler.styleRemoteChatLinkText(ujetStyle, this)
            bindMessageText(content, message.message, isReceived = true)
            visibility = View.VISIBLE
        }

        val agentMessageStyle =
            getConfiguration().stylesOptions?.chatStyles?.agentMessageBubbles

        // With no usable custom background, the default virtual agent drawable is used and tinted
        // with the border colour; the custom radius and border are then laid on top of it.
        if (!StyleUtil.isBackgroundStyleAvailable(
                context,
                agentMessageStyle?.backgroundColor,
                agentMessageStyle?.cornerRadius,
                agentMessageStyle?.border
            )
        ) {
            content.background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ujet_chat_message_background_virtual_agent
                )
            // SRC_IN keeps the drawable's shape and replaces its colour with the tint.
            content.background.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ujetStyle.chatVirtualAgentMessageBubbleBorderColor,
                    BlendModeCompat.SRC_IN
                )
            // A background that is not a GradientDrawable is passed on as null.
            StyleUtil.applyCornerRadiusToDefaultStyle(
                agentMessageStyle?.cornerRadius,
                content.background as? GradientDrawable
            )
            StyleUtil.applyBorderWidthToDefaultStyle(
                context,
                agentMessageStyle?.border?.color,
                agentMessageStyle?.border?.width,
                ujetStyle.chatVirtualAgentMessageBubbleBorderColor,
                content.background as? GradientDrawable
            )
        }
        StyleUtil.updateFontStyle(
            context,
            content,
            agentMessageStyle?.font
        )

        // This runs whether or not the default background was applied above.
        StyleUtil.updateBackgroundStyle(
            content,
            agentMessageStyle?.backgroundColor,
            agentMessageStyle?.cornerRadius,
            agentMessageStyle?.border
        )

        bindTimestamp(itemView, message, showTimestamp)

        val quickReplyList = itemView.findViewById<View>(R.id.quick_reply_list)
        // Every bind starts with the list and all five buttons hidden, so a message with no
        // buttons shows none.
        quickReplyList.visibility = View.GONE

        inlineButtonIds.forEach { inlineButtonId ->
            itemView.findViewById<View>(inlineButtonId).visibility = View.GONE
        }

        // This runs before the when block, so the list branch's hiding of the avatar and name
        // wins.
        bindAgentMessageLayout(itemView, message, showAgentName, showAvatar)

        when (message) {
            is VirtualAgentQuickReplyListChatMessage -> {
                if (message.quickReplyButtonsVisible) {
                    // The list becomes visible only once there is at least one button to show. For
                    // example, seven buttons show the first five, and zero buttons leave the list
                    // hidden.
                    message.quickReplyButtons.take(5).forEachIndexed { index, inlineButton ->
                        quickReplyList.visibility = View.VISIBLE
                        itemView.findViewById<MaterialButton>(inlineButtonIds[index]).run {
                            visibility = View.VISIBLE
                            // Individual styling takes the index so that each position can be
                            // styled on its own; grouped pills all share the primary button style.
                            if (ujetStyle.customStylesOptions?.chatQuickReplyButtonsStyle ==
                                UjetStylesOptions.Companion.QuickReplyButtonsStyle.INDIVIDUAL) {
                                UjetViewStyler.styleChatQuickReplyIndividualButton(ujetStyle, index, this)
                            } else {
                                UjetViewStyler.stylePrimaryButton(ujetStyle, this)
                            }
                            text = inlineButton.title
                            maxLines = 2
                            // The listener captures this bind's message and button, and a later
                            // bind replaces it.
                            setOnClickListener {
                                onInlineButtonClick(this@VirtualAgentQuickReplyViewHolder, message, inlineButton, it)
                            }

                            AccessibilityUtil.addButtonRoleToToggleButton(
                                this,
                                this@VirtualAgentQuickReplyViewHolder.context.getString(R.string.ujet_chat_activate_text_talkback)
                            )
                        }
                    }
                }

                // A list message shows only its buttons.
                itemView.findViewById<View>(R.id.agent_avatar_background).visibility = View.GONE
                timestamp.visibility = View.GONE
                itemView.findViewById<View>(R.id.agent_name).visibility = View.GONE
                content.visibility = View.GONE
            }
            is VirtualAgentQuickReplyButtonsChatMessage -> {
                // Message types other than these two keep the visibility set by the earlier steps.
                if (message.message.isEmpty()) {
                    content.visibility = View.GONE
                    timestamp.visibility = View.GONE
                } else {
                    content.visibility = View.VISIBLE
                    timestamp.visibility = View.VISIBLE
                }
            }
        }

        val textBorderPadding =
            StyleUtil.getTextPaddingWithInBorder(
                context,
                agentMessageStyle?.cornerRadius,
                agentMessageStyle?.border
            )
        // A null border padding adds nothing. For example, a start padding of 12 plus a border
        // padding of 4 gives 16.
        val itemPadding = textBorderPadding ?: 0
        // Added to the padding updateBackgroundStyle set above; it sets that padding afresh
        // whenever the border gives a padding, so a rebound holder does not gain it twice.
        content.setPaddingRelative(
            content.paddingStart + itemPadding,
            content.paddingTop + itemPadding,
            content.paddingEnd + itemPadding,
            content.paddingBottom + itemPadding
        )

        val accessibilityOverlay = itemView.findViewById<View>(R.id.main_container)
        val virtualAgentTalkBackLabel = context.getString(R.string.ujet_chat_virtual_agent)
        // The adapter position is used as the message id for the accessibility overlay.
        AccessibilityUtil.addChatUserRole(
            virtualAgentTalkBackLabel,
            accessibilityOverlay,
            content,
            timestamp,
            messageId = adapterPosition
        )
    }

    companion object {
        fun onInlineButtonClick(
            holder: VirtualAgentQuickReplyViewHolder,
            message: VirtualAgentChatMessage,
            inlineButton: QuickReplyButton,
            view: View
        ) {
            // With no chat session the click does nothing; otherwise the button is reported along
            // with its message.
            val chatStatusListener = holder.adapter.chatSession
            chatStatusListener?.onQuickReplyClicked2(
                message as VirtualAgentQuickReplyChatMessage, inlineButton
            )

        }
    }
}
