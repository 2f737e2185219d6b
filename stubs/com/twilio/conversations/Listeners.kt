// Stand-in for the listener interfaces of Twilio Conversations' Android SDK (com.twilio.conversations), which no
// registry reachable here serves. Only the callbacks the support SDK's TwilioChatTransport overrides or passes.
package com.twilio.conversations

import com.twilio.util.ErrorInfo

fun interface CallbackListener<T> {
    fun onSuccess(result: T)
    fun onError(errorInfo: ErrorInfo) {}
}

fun interface StatusListener {
    fun onSuccess()
    fun onError(errorInfo: ErrorInfo) {}
}

interface ConversationsClientListener {
    fun onConversationAdded(conversation: Conversation) {}
    fun onConversationUpdated(conversation: Conversation, reason: Conversation.UpdateReason) {}
    fun onConversationDeleted(conversation: Conversation) {}
    fun onConversationSynchronizationChange(conversation: Conversation) {}
    fun onError(errorInfo: ErrorInfo) {}
    fun onUserUpdated(user: User, updateReason: User.UpdateReason) {}
    fun onUserSubscribed(user: User) {}
    fun onUserUnsubscribed(user: User) {}
    fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus) {}
    fun onNewMessageNotification(conversationSid: String, messageSid: String, messageIndex: Long) {}
    fun onAddedToConversationNotification(conversationSid: String) {}
    fun onRemovedFromConversationNotification(conversationSid: String) {}
    fun onNotificationSubscribed() {}
    fun onNotificationFailed(errorInfo: ErrorInfo) {}
    fun onConnectionStateChange(connectionState: ConversationsClient.ConnectionState) {}
    fun onTokenExpired() {}
    fun onTokenAboutToExpire() {}
}

interface ConversationListener {
    fun onMessageAdded(message: Message) {}
    fun onMessageUpdated(message: Message, updateReason: Message.UpdateReason) {}
    fun onMessageDeleted(message: Message) {}
    fun onParticipantAdded(participant: Participant) {}
    fun onParticipantUpdated(participant: Participant, reason: Participant.UpdateReason) {}
    fun onParticipantDeleted(participant: Participant) {}
    fun onTypingStarted(conversation: Conversation, participant: Participant) {}
    fun onTypingEnded(conversation: Conversation, participant: Participant) {}
    fun onSynchronizationChanged(conversation: Conversation) {}
}
