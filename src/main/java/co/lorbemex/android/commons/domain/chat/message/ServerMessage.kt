package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * A message that sent server
 * (eg. server applies VA to do a chat)
 */

class ServerMessage(
    messageId: Int,
    localId: Int,
    timestamp: Date
) : SendableChatMessage(localId, timestamp) {

    /**
     * It is reference ID for the Server.
     * when the message is converted into JSON, indicate which message is being applied
     */
    private var messageId: Int? = messageId

    /**
     * Serializes as a "server_message" with visibility fixed to "task_virtual_agent". The
     * "message_id" key references the message being applied. JSONObject.put with a null value
     * removes the key, so a null messageId leaves it out.
     */
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "type",
                "server_message"
            )
            jsonObject.put(
                "visibility",
                "task_virtual_agent"
            )
            jsonObject.put(
                "message_id",
                messageId
            )
        } catch (e: JSONException) {
            // On failure the partly built object is returned, not null.
            logger.w(
                e,
                "failed convert task va message to json"
            )
        }
        return jsonObject
    }
}
