/*
 * Text message typed by the end user. Instances come only from the companion factories:
 * createPending before a sid and sequence exist, and createSent once they are known. toJson builds
 * a payload with type "text", the local id and the content.
 */
package co.lorbemex.android.commons.domain.chat.message

import androidx.annotation.IntRange
import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class EndUserChatMessage : SendableChatMessage {

    val message: String

    override fun messageByEndUser(): Boolean = true

    private constructor(
        @IntRange(from = 1) localId: Int,
        timestamp: Date,
        message: String
    ) : super(localId, timestamp) {
        this.message = message
    }

    private constructor(
        @IntRange(from = 1) localId: Int,
        sid: String,
        timestamp: Date,
        message: String,
        sequence: Long
    ) : super(localId, sid, timestamp, sequence) {
        this.message = message
    }

    /**
     * On a JSONException the warning is logged and the keys already put are returned, so callers
     * never receive null.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("type", "text")
            json.put("local_id", localId)
            json.put("content", message)
        } catch (e: JSONException) {
            logger.w(e, "failed convert end user message to json")
        }
        return json
    }

    companion object {
        @JvmStatic
        fun createPending(
            localId: Int,
            timestamp: Date,
            message: String
        ): EndUserChatMessage = EndUserChatMessage(localId, timestamp, message)

        @JvmStatic
        fun createSent(
            localId: Int,
            sid: String,
            timestamp: Date,
            message: String,
            sequence: Long
        ) = EndUserChatMessage(localId, sid, timestamp, message, sequence)
    }
}
