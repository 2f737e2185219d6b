package co.lorbemex.android.commons.domain.chat.message

/**
 * Special reply button type which is sent to an end user.
 */
class EscalationButton(title: String) : QuickReplyButton(title, null)
