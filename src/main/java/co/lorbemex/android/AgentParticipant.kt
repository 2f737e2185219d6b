/*
 * Holds one call participant parsed from serialized data, each field mapped by its SerializedName
 * key. Every field is nullable with a null default, so an absent key leaves null. Equality,
 * hashing and the string form all cover the same nine fields, the private ones included, and
 * isAgent classifies the participant by its type string.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.libs.uson.SerializedName

internal class AgentParticipant(

    @SerializedName("id")
    val participantId: Int? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("entry_type")
    private val entry: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("hold")
    val hold: Boolean? = null,

    @SerializedName("placed_hold")
    private val placedHold: Boolean? = null,

    @SerializedName("client_muted")
    private val clientMuted: Boolean? = null,

    @SerializedName("connected_at")
    private val connectedAt: String? = null,

    @SerializedName("user")
    val agent: Agent? = null
) {
    /**
     * Two instances are equal only when all nine fields match, private ones included; two nulls
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AgentParticipant) return false

        if (participantId != other.participantId) return false
        if (type != other.type) return false
        if (entry != other.entry) return false
        if (status != other.status) return false
        if (hold != other.hold) return false
        if (placedHold != other.placedHold) return false
        if (clientMuted != other.clientMuted) return false
        if (connectedAt != other.connectedAt) return false
        if (agent != other.agent) return false

        return true
    }

    /**
     * Folds the same nine fields as equals with multiplier 31 and 0 for null, so equal objects
     * hash alike; an instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = participantId?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (entry?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (hold?.hashCode() ?: 0)
        result = 31 * result + (placedHold?.hashCode() ?: 0)
        result = 31 * result + (clientMuted?.hashCode() ?: 0)
        result = 31 * result + (connectedAt?.hashCode() ?: 0)
        result = 31 * result + (agent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UjetAgent(participantId=$participantId, type=$type, entry=$entry, status=$status, " +
            "hold=$hold, placedHold=$placedHold, clientMuted=$clientMuted, connectedAt=$connectedAt, " +
            "agent=$agent)"
    }

    /**
     * True only for the exact strings "agent" or "virtual_agent"; a null type gives false.
     */
    fun isAgent() = type == "agent" || type == "virtual_agent"
}
