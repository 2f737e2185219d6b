/*
 * Decodes a content action JSON object into the ContentData.Action subtype selected by its "type"
 * field. The input is first read as a generic JsonObject and then decoded again with the shared
 * json instance into the matching subtype. Each result keeps the full JSON text as rawData.
 */
package com.twilio.conversations.content

import com.twilio.util.json
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive

internal object ContentActionSerializer : KSerializer<ContentData.Action> {

    /**
     * Reuses the JsonObject descriptor so that the format treats the input as a plain JSON object,
     * matching the decodeSerializableValue call.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): ContentData.Action {
        val jsonObject = decoder.decodeSerializableValue(JsonObject.serializer())
        // A missing "type" key gives null, which falls through to Other; a "type" that is an
        // object or array makes jsonPrimitive throw.
        val actionType = jsonObject["type"]?.jsonPrimitive?.content

        // Unknown or missing types become Other carrying only the raw JSON, so new action types do
        // not make decoding fail.
        return when (actionType) {
            "PHONE_NUMBER" -> {
                // copy overwrites whatever rawData was decoded with the original object text.
                json.decodeFromJsonElement<ContentData.Action.Phone>(jsonObject).copy(
                    rawData = jsonObject.toString(),
                )
            }

            "URL" -> {
                json.decodeFromJsonElement<ContentData.Action.Url>(jsonObject).copy(
                    rawData = jsonObject.toString(),
                )
            }

            "QUICK_REPLY" -> {
                json.decodeFromJsonElement<ContentData.Action.Reply>(jsonObject).copy(
                    rawData = jsonObject.toString(),
                )
            }

            else -> ContentData.Action.Other(jsonObject.toString())
        }
    }

    override fun serialize(encoder: Encoder, value: ContentData.Action) {
        throw IllegalStateException("Never used")
    }
}
