// Stand-in for Twilio Conversations' Kotlin extension com.twilio.conversations.extensions.MessageBuilder (no
// registry reachable here serves the SDK): sets the body on the conversation's message builder and builds the
// unsent message.
package com.twilio.conversations.extensions

import com.twilio.conversations.Conversation

class MessageBuilder(private val builder: Conversation.MessageBuilder) {
    var body: String? = null

    fun build(): Conversation.UnsentMessage {
        body?.let { builder.setBody(it) }
        return builder.build()
    }
}
