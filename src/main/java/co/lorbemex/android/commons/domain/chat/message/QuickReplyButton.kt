/*
 * Quick reply buttons form a closed hierarchy, each with a title and an optional payload. fromJson
 * builds one from a JSON string and uses its action field to pick the subclass.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.log.Logger
import org.json.JSONException
import org.json.JSONObject

sealed class QuickReplyButton(val title: String, val payload: String? = null) {
    companion object {
        private val logger = EntryPointFactory.provideEntryPoint(
            Logger::class.java
        )

        /**
         * Returns null when parsing fails, which is logged; this covers malformed text or a
         * missing title or action. It also returns null when the action matches neither case
         * below. For example, {"title":"Yes","action":"quick_reply"} gives a QuickReplyTextButton
         * titled Yes.
         */
        @JvmStatic
        fun fromJson(jsonString: String): QuickReplyButton? {
            var button: QuickReplyButton? = null
            try {
                val json = JSONObject(jsonString)
                val title = json.getString("title")
                when (json.getString("action")) {
                    "quick_reply" -> button = QuickReplyTextButton(title)
                    "escalation" -> button = EscalationButton(title)
                }
            } catch (e: JSONException) {
                logger.e(
                    e,
                    "Can't parse quick reply button"
                )
            }
            return button
        }
    }
}
