// Stand-in for Twilio Conversations' value types (com.twilio.conversations Attributes, Message, Participant, User
// and the Kotlin extension MessageBuilder's Java builder), which no registry reachable here serves. Instances are
// views of the in-memory ConversationsService; only the members the support SDK reads.
package com.twilio.conversations

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Attributes(val jsonObject: JSONObject?) {
    override fun toString(): String = jsonObject?.toString() ?: "null"
}

class Message internal constructor(
    val sid: String,
    val conversationSid: String,
    val messageIndex: Long,
    val author: String,
    val body: String,
    val dateCreatedAsDate: Date,
) {
    /** ISO 8601 in UTC, as the Conversations service writes it. */
    val dateCreated: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(dateCreatedAsDate)

    enum class UpdateReason { BODY, ATTRIBUTES, DELIVERY_RECEIPT }
}

class Participant internal constructor(
    private val conversation: Conversation,
    val identity: String?,
) {
    val attributes: Attributes
        get() = Attributes(ConversationsService.participantAttributes(conversation.sid, identity ?: ""))

    fun setAttributes(attributes: Attributes, listener: StatusListener) {
        conversation.client.dispatch {
            if (ConversationsService.setParticipantAttributes(conversation.sid, identity ?: "", attributes.jsonObject)) {
                listener.onSuccess()
            } else {
                listener.onError(ConversationsService.notParticipant())
            }
        }
    }

    enum class UpdateReason { ATTRIBUTES, LAST_READ_MESSAGE_INDEX, LAST_READ_TIMESTAMP }
}

class User internal constructor(val identity: String) {
    enum class UpdateReason { FRIENDLY_NAME, ATTRIBUTES, REACHABILITY_ONLINE, REACHABILITY_NOTIFIABLE }
}
