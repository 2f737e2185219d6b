/*
 * Reads the variants field as a generic JsonObject and converts each entry with toContentData. The
 * entry key is passed in so each result keeps its variant name. Serializing always throws.
 */
package com.twilio.conversations.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Deserializes a JSON object of content variants into ContentData keyed by variant name.
 */
internal object ContentVariantsSerializer : KSerializer<Map<String, ContentData>> {
    /**
     * Borrowing JsonObject's descriptor lets the decoder accept an arbitrary object here.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Map<String, ContentData>) {
        // Encoding is not supported
        error("Never used")
    }

    override fun deserialize(decoder: Decoder): Map<String, ContentData> {
        val json = decoder.decodeSerializableValue(JsonObject.serializer())
        // Every variant value must itself be a JSON object, or jsonObject throws.
        return json.map { it.key to it.value.jsonObject.toContentData(it.key) }.toMap()
    }
}
