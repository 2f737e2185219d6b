/*
 * Holds one decoded page of content templates and the meta object returned with it.
 */
package com.twilio.conversations.content

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal data class ContentTemplatesResponse (
    @SerialName("templates") val templates: List<ContentTemplate>,
    @SerialName("meta") val meta: ContentTemplatesMeta
)
