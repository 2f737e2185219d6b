/*
 * Built with ChatMessage's no-argument constructor; adds no fields or behavior.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.ChatMessage

class FooterChatMessage : ChatMessage()
