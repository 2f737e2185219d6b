/*
 * Builds a chat preview that pairs a message with a GMT timestamp string. It offers the preview to
 * the module manager's ChatMessage entry point either as JSON or as a map, using the same two
 * keys. from() stamps the current time, and each instance fetches a Logger that is used only when
 * building the JSON fails.
 */
package co.lorbemex.android.commons.domain.chat.message

import android.annotation.SuppressLint

import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

data class ChatMessagePreview(
        val message: String,
        val timestamp: String
) : ChatMessage {

    private val logger: Logger

    init {
        // Resolved once per instance, at construction, so it is ready before toJson can run.
        this@ChatMessagePreview.logger = EntryPointFactory.provideEntryPoint(Logger::class.java)
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        // On a JSONException the error is logged as a warning and the JSON built so far is
        // returned, so a failure on the second key leaves only chat_preview.
        try {
            json.put("chat_preview", message)
            json.put("chat_preview_updated_at", timestamp)
        } catch (error: JSONException) {
            logger.w(error, "failed convert message preview to json")
        }

        return json
    }

    /**
     * Same keys and values as toJson, built directly as a HashMap with no try.
     */
    override fun toMap(): HashMap<String, Any> {
        return hashMapOf(
                "chat_preview" to message,
                "chat_preview_updated_at" to timestamp
        )
    }

    companion object {
        /**
         * The pattern writes a literal Z after the milliseconds, and GMT is set so the hour
         * matches it: 14 h 5 min 9.120 s UTC gives T14:05:09.120Z.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        fun from(message: String): ChatMessagePreview {
            // Stamps the current device time, formatted with the shared dateFormat.
            val timestamp = dateFormat.format(Calendar.getInstance().time)
            return ChatMessagePreview(message, timestamp)
        }
    }
}
