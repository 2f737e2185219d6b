/*
 * Outgoing notification message that serializes to a JSON object of type noti, with the event and
 * an optional detail object.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.chat.message.base.SendableChatMessage
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class SendableNotificationMessage constructor(
    localId: Int,
    timestamp: Date,
    private val event: String,
    private val detail: JSONObject? = null
) : SendableChatMessage(localId, timestamp) {
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("type", "noti")
            jsonObject.put("event", event)
            // Detail is added only when present, so the key is left out rather than set to null. A
            // JSON failure is logged and the partly built object is returned.
            if (detail != null) {
                jsonObject.put("detail", detail)
            }
        } catch (e: JSONException) {
            logger.w(
                e,
                "failed convert notification message to json"
            )
        }
        return jsonObject
    }
}
