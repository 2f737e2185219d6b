package co.lorbemex.android.commons.domain.chat.message

/**
 * Special reply button type which is sent to an end user.
 * Clicking the button deflect a chat to virtual agent.
 */
class DeflectToVirtualAgentButton(
    title: String,
    val escalationId: Int
) : QuickReplyButton(title, null)
