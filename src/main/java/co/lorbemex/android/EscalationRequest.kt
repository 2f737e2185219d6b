package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Escalation body naming the channel to deflect to; the field is omitted semantics aside, null
 * when unset.
 */
internal data class EscalationRequest(
    @SerializedName("deflection_channel")
    val deflectionChannel: String? = null
) {
    companion object {
        // Request to switch to the virtual agent
        @JvmField
        val VIRTUAL_AGENT = EscalationRequest("virtual_agent")
    }
}
