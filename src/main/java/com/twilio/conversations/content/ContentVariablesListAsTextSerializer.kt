/*
 * Decodes a content-variables field that arrives as text holding a JSON object, turning each entry
 * into a ContentTemplateVariable. Encoding throws.
 */
package com.twilio.conversations.content

import com.twilio.util.json
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object ContentVariablesListAsTextSerializer : KSerializer<List<ContentTemplateVariable>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ContentTemplateVariablesList", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: List<ContentTemplateVariable>) {
        // Encoding is not supported
        error("Never used")
    }

    override fun deserialize(decoder: Decoder): List<ContentTemplateVariable> {
        // The field is a string rather than a nested object, so it is read as text first and then
        // parsed again. For example, the text {"1":"Name"} yields one variable with key 1 and
        // label Name.
        val jsonString = decoder.decodeString()
        val obj = json.decodeFromString<JsonObject>(jsonString)
        // Each value must be a JSON primitive; a nested object or array makes jsonPrimitive throw.
        return obj.map { (key, value) ->
            ContentTemplateVariable(
                    key = key,
                    label = value.jsonPrimitive.content
            )
        }
    }
}
