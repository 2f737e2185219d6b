package co.lorbemex.android

import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * One participant of a call as the call payload lists it under "participants": the end user, an
 * agent or a virtual agent, with its own status (e.g. "connected", "finished").
 */
class CallParticipant {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("user_id")
    private var userId: Int? = null

    @SerializedName("agent")
    private var agent: Agent? = null

    fun getType(): String? = type

    fun getStatus(): String? = status

    fun getUserId(): Int? = userId

    fun getAgent(): Agent? = agent
}
