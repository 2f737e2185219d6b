/*
 * Converts java.util.Date to and from ISO 8601 text through DateUtils, so date fields in content
 * JSON decode as Date objects and encode back as strings.
 */
package com.twilio.conversations.content

import com.twilio.conversations.internal.DateUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

internal object DateAsTextSerializer : KSerializer<Date> {

    /**
     * Declared as a string primitive, so the encoded form is a plain JSON string.
     */
    override val descriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        val dateStr = decoder.decodeString()
        return DateUtils.parseIso8601DateTime(dateStr)
    }

    override fun serialize(encoder: Encoder, value: Date) {
        val dateStr = DateUtils.formatIso8601DateTime(value, null)
        encoder.encodeString(dateStr)
    }
}
