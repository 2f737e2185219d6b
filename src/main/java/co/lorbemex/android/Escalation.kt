/*
 * Holds one escalation record parsed from the JSON keys named in SerializedName. Every field
 * defaults to null, so partial records still build. Only the status can be read from outside.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

data class Escalation(
    @SerializedName("id") private val id: Int? = null, // Escalation record id
    @SerializedName("comm_id") private val communicationId: Int? = null, // Communication id
    @SerializedName("comm_type") private val communicationType: String? = null, // Communication type when escalate
    @SerializedName("status") private val status: String? = null, // Escalation status
    @SerializedName("deflection") private val deflection: String? = null, // Deflection information
    @SerializedName("from_virtual_agent_id") private val fromVirtualAgentId: Int? = null,
    @SerializedName("created_at") private val createdAt: String? = null,
    @SerializedName("updated_at") private val updatedAt: String? = null
) {
    /**
     * Returns null when the record carried no status.
     */
    fun getStatus(): String? {
        return status
    }
}
