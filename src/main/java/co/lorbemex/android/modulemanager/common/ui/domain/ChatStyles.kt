/*
 * Gathers the chat screen's per-element style objects in one place; every section is nullable and
 * starts as null.
 */
package co.lorbemex.android.modulemanager.common.ui.domain

/**
 * As a data class, copy() is shallow, so a copy shares its nested style objects and their mutable
 * fields.
 */
data class ChatStyles(
    var backButton: BackButtonStyle? = null,
    var header: ChatHeaderStyle? = null,
    var endChatButton: EndButtonStyle? = null,
    var systemMessages: SystemMessageStyle? = null,
    var timeStamps: TimeStampStyle? = null,
    var agentMessageBubbles: AgentMessageStyle? = null,
    var consumerMessageBubbles: ConsumerMessageStyle? = null,
    var userInputBar: ChatInputBarStyle? = null,
    var contentCard: ContentCardStyle? = null
)
