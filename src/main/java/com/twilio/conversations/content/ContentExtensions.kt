/*
 * Maps a content JSON object to the ContentData subtype named by dataType, for example twilio/text
 * or twilio/card, decoding it with the shared json instance. Each decoded value has its rawData
 * replaced by the object's full JSON text. Any unlisted type becomes ContentDataRaw holding only
 * that text, so unknown types still produce a value. A decoding failure for a listed type is not
 * caught here and reaches the caller.
 */
package com.twilio.conversations.content

import com.twilio.util.json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@Suppress("ComplexMethod")
public fun JsonObject.toContentData(dataType: String): ContentData = when (dataType) {
    "twilio/text" -> {
        json.decodeFromJsonElement<ContentData.Text>(this).copy(rawData = this.toString())
    }

    "twilio/media" -> {
        json.decodeFromJsonElement<ContentData.Media>(this).copy(rawData = this.toString())
    }

    "twilio/location" -> {
        json.decodeFromJsonElement<ContentData.Location>(this).copy(rawData = this.toString())
    }

    "twilio/quick-reply" -> {
        json.decodeFromJsonElement<ContentData.QuickReply>(this).copy(
            rawData = this.toString(),
        )
    }

    "twilio/list-picker" -> {
        json.decodeFromJsonElement<ContentData.ListPicker>(this).copy(
            rawData = this.toString(),
        )
    }

    "twilio/card" -> {
        json.decodeFromJsonElement<ContentData.DataCard>(this).copy(
            rawData = this.toString(),
        )
    }

    "twilio/call-to-action" -> {
        json.decodeFromJsonElement<ContentData.CallToAction>(this).copy(
            rawData = this.toString(),
        )
    }

    else -> ContentData.ContentDataRaw(rawData = this.toString())
}
