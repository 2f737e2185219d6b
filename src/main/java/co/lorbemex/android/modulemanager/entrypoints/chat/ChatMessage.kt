package co.lorbemex.android.modulemanager.entrypoints.chat

import java.util.HashMap

import org.json.JSONObject

/**
 * An interface for a message body which is sent over the transport.
 */
interface ChatMessage {
    /**
     * Encodes this message as a Json Object.
     */
    fun toJson(): JSONObject

    /**
     * Converts this message into a Map<String, Any>.
     */
    fun toMap(): HashMap<String, Any> = hashMapOf()
}
