/*
 * Gathers the per-element chat styles into one root object, each nullable property tagged with its
 * key, with the input bar and its field nested under user_input_bar.
 */
package co.lorbemex.android.ui.domain

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Several property names differ from their keys, such as timeStamps for timestamp, so the
 * annotation strings must be kept when renaming; as a data class with var properties, equals and
 * hashCode follow current field values.
 */
data class ChatStyles(
        @SerializedName("back_button")
        var backButton: BackButtonStyle? = null,

        @SerializedName("header")
        var header: ChatHeaderStyle? = null,

        @SerializedName("end_chat_button")
        var endChatButton: EndButtonStyle? = null,

        @SerializedName("timestamp")
        var timeStamps: TimeStampStyle? = null,

        @SerializedName("system_message")
        var systemMessages: SystemMessageStyle? = null,

        @SerializedName("agent_message_bubble")
        var agentMessageBubbles: AgentMessageStyle? = null,

        @SerializedName("consumer_message_bubble")
        var consumerMessageBubbles: ConsumerMessageStyle? = null,

        @SerializedName("user_input_bar")
        var userInputBar: ChatInputBarStyle? = null,

        @SerializedName("content_card")
        var contentCard: ContentCardStyle? = null)
