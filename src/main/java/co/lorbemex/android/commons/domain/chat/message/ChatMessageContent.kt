/*
 * Flat holder for the content of a chat message in serialized form, where each field is bound to
 * the key in its SerializedName annotation. Every var here has a private setter, so other code can
 * only read the values. One class covers many kinds of content (text, media, agents, escalation,
 * buttons and cards), and most fields are nullable.
 */
package co.lorbemex.android.commons.domain.chat.message

import co.lorbemex.android.commons.domain.Deflection
import co.lorbemex.android.commons.domain.Document
import co.lorbemex.android.commons.domain.Image
import co.lorbemex.android.commons.domain.Video
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import co.lorbemex.android.commons.domain.chat.ContentCard
import co.lorbemex.android.commons.libs.uson.SerializedName

class ChatMessageContent {
    @SerializedName("content")
    val content: String = ""

    /**
     * The getter turns a null backing value into an empty string, so callers always get a non-null
     * identity.
     */
    @SerializedName("memberIdentity")
    var memberIdentity: String = ""
        private set
        get() = field ?: ""

    @SerializedName("media_id")
    var mediaId: Int? = null
        private set

    @SerializedName("document")
    var document: Document? = null
        private set

    @SerializedName("image")
    var image: Image? = null
        private set

    @SerializedName("video")
    var video: Video? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    /**
     * Defaults to false rather than null, unlike most fields here.
     */
    @SerializedName("timeout")
    var timeout: Boolean = false
        private set

    /**
     * Defaults to 0, while the message classes in this package annotate localId with a minimum of
     * 1.
     */
    @SerializedName("local_id")
    var localId: Int = 0
        private set

    @SerializedName("reason")
    var reason: String? = null
        private set

    @SerializedName("memberName")
    var memberName: String? = null
        private set

    @SerializedName("deflection")
    var deflection: Deflection? = null
        private set

    @SerializedName("buttons")
    var buttons: List<String>? = null
        private set

    @SerializedName("event")
    var event: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * agent and toAgent use the plain Agent type, while toVirtualAgent uses the VirtualAgent
     * subtype, which also carries a status.
     */
    @SerializedName("agent")
    var agent: Agent? = null
        private set

    @SerializedName("to_agent")
    var toAgent: Agent? = null
        private set

    @SerializedName("to_virtual_agent")
    var toVirtualAgent: VirtualAgent? = null
        private set

    @SerializedName("escalation_id")
    var escalationId: Int? = null
        private set

    @SerializedName("escalation_reason")
    var escalationReason: String? = null
        private set

    /**
     * A MutableList of the same ContentCard type that ContentCardChatMessage takes as a List.
     */
    @SerializedName("cards")
    var cards: MutableList<ContentCard>? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set
}
