/*
 * Adds nothing to ChatMessage; built through its no-argument constructor, like FooterChatMessage.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage

class HeaderChatMessage : ChatMessage()
