/*
 * Holds one content card as nullable fields, each bound to the key in its SerializedName
 * annotation, and is Serializable so a card can be passed as a whole.
 */
package co.lorbemex.android.commons.domain.chat

import co.lorbemex.android.commons.libs.uson.SerializedName

import java.io.Serializable
import java.util.HashMap

/**
 * Every property defaults to null, so a card built with no arguments is empty; eventParams is a
 * HashMap exposed as it is.
 */
data class ContentCard(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("button") val button: String? = null,
    @SerializedName("auto_reply") val autoReply: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("event_params") val eventParams: HashMap<String, Any>? = null
) : Serializable
