/*
 * Groups string constants that name the nexmo and twilio chat modules and their conversations
 * entries.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

internal object Constants {
    const val NEXMO_CHAT_MODULE = "nexmo_chat"
    const val NEXMO_CONVERSATIONS = "nexmo_conversations"

    const val TWILIO_CHAT_MODULE = "twilio_chat"
    const val TWILIO_CONVERSATIONS = "twilio_conversations"
}
