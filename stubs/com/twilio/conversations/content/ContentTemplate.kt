// Stand-in for the content template model of Twilio Conversations' Android SDK (com.twilio.conversations.content;
// the SDK is not served by any registry reachable here), as the copied content client decodes it with its own
// serializers: a template's sid and name, its dates, its variables (sent as a JSON object inside a string) and its
// variants (content type -> content). Wire names in Twilio's snake_case.
package com.twilio.conversations.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class ContentTemplate(
    @SerialName("sid") val sid: String,
    @SerialName("friendly_name") val friendlyName: String = "",
    @SerialName("date_created") @Serializable(with = DateAsTextSerializer::class) val dateCreated: Date,
    @SerialName("date_updated") @Serializable(with = DateAsTextSerializer::class) val dateUpdated: Date,
    @SerialName("variables") @Serializable(with = ContentVariablesListAsTextSerializer::class)
    val variables: List<ContentTemplateVariable> = emptyList(),
    @SerialName("variants") @Serializable(with = ContentVariantsSerializer::class)
    val variants: Map<String, ContentData> = emptyMap(),
)

/** A template variable: its key (e.g. "1") and the label it stands for. */
data class ContentTemplateVariable(val key: String, val label: String)

/** Paging of a templates answer: the token of the next page, null on the last. */
@Serializable
data class ContentTemplatesMeta(@SerialName("next_token") val nextToken: String? = null)
