package co.lorbemex.android

import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Call payload parsed from JSON; fields map to the server names in SerializedName.
 */
class Call2 : Communication {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("status")
    private var statusValue: String? = null

    /**
     * The call's status, read from its wire value; null for an unknown or missing one.
     */
    val status: CallStatus?
        get() = CallStatus.fromWireValue(statusValue)

    @SerializedName("key")
    private var key: String? = null

    @SerializedName("participants")
    private var participants: List<CallParticipant>? = null

    @SerializedName("fail_reason")
    private var failReason: String? = null

    @SerializedName("voip_provider")
    private var voipProvider: String? = null

    @SerializedName("announcement_interval")
    private var announcementInterval = 0

    @SerializedName("end_user_sid")
    private var endUserSid: String? = null

    @SerializedName("agent_sid")
    private var agentSid: String? = null

    @SerializedName("region")
    private var region: String? = null

    @SerializedName("scheduled_at")
    private var scheduledAt: String? = null

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("recording_permitted")
    private var isRecordingPermitted = false

    @SerializedName("selected_menu")
    private var selectedMenu: SelectedMenu? = null

    @SerializedName("escalating")
    private var escalating = false

    @SerializedName("auto_advance")
    private var autoAdvance = false

    //region Queries

    constructor()

    /**
     * Builds a minimal call with the given id and the type name for code 1, for use before full
     * data arrives.
     */
    constructor(callId: Int) {
        setId(callId)
        type = CallTypes.toCallTypeName(1)
    }

    fun isRecordingPermitted(): Boolean {
        return isRecordingPermitted
    }

    override fun getChannelName(): String = "call"

    override fun getStatusText(): String = "calls"

    fun getAnnouncementInterval(): Int {
        return announcementInterval
    }

    fun getEndUserId(): Int {
        // Returns -1 when there are no participants, no end_user who has not finished, or that
        // participant has no user id.
        val callEvents = participants ?: return -1
        val callEnd = callEvents
            .firstOrNull { callEvent -> "end_user" == callEvent.getType() && "finished" != callEvent.getStatus() }
        callEnd?.let {
            it.getUserId()?.let { sid ->
                return sid
            }
        }
        return -1
    }

    fun getFailReason(): String? {
        return failReason
    }

    fun getParticipants(): List<CallParticipant>? {
        return participants
    }

    fun getRegion(): String? {
        return region
    }

    fun getScheduledAt(): String? {
        return scheduledAt
    }

    fun getSelectedMenuId(): Int {
        // 0 stands for no selected menu.
        return selectedMenu?.let { it.id.toInt() } ?: 0
    }

    fun getStatus2(): CallStatus? {
        return status
    }

    fun getCallType(): Int {
        return CallTypes.parseCallType(type)
    }

    fun getVoipProvider(): String? {
        return voipProvider
    }

    /** The call's key; the call transport connects the provider's channel with it. */
    fun getKey(): String? = key

    /** The call's participants (end user, agents, virtual agents) with their own status. */
    fun getCommunications(): List<CallParticipant>? = participants

    /** The agent of the last agent participant, if any. */
    val lastAgent: Agent?
        get() = participants?.lastOrNull { it.getType() == "agent" }?.getAgent()

    /** True while the call is being escalated to another agent or queue. */
    fun isEscalating(): Boolean = escalating

    /** Whether the audible messages of a waiting call go on to the next one by themselves. */
    fun isAutoAdvance(): Boolean = autoAdvance
    //endregion

    //region Helpers

    fun canCancel(): Boolean {
        // Voicemail calls and calls whose type code is 2 cannot be cancelled.
        return !isVoicemail && CallTypes.parseCallType(type) != 2
    }

    /**
     * True only when no human agent is on the call, a virtual agent has finished, none is still
     * connected, and every agent participant has finished.
     */
    val isVirtualAgentHandled: Boolean
        get() = agent == null &&
            virtualAgent != null &&
            participants?.isNotEmpty() == true &&
            participants?.find {
            it.getType() == "virtual_agent" && it.getStatus() == "finished"
        } != null && participants?.find {
            it.getType() == "virtual_agent" && it.getStatus() == "connected"
        } == null && participants?.none {
            it.getType() == "agent" && it.getStatus() != "finished"
        } == true

    val isActive: Boolean
        get() {
            // An unknown or null status counts as inactive.
            val status = status ?: return false
            return status === CallStatus.Scheduled
                || status === CallStatus.Queued
                || status === CallStatus.Assigned
                || status === CallStatus.VaAssigned
                || status === CallStatus.Connecting
                || status === CallStatus.Connected
                || status === CallStatus.VaConnected
                || status === CallStatus.Voicemail
        }

    val isFinalStatus: Boolean
        get() = status?.isTerminal() ?: false

    /**
     * Any of the three voicemail stages counts; an unknown status does not.
     */
    val isVoicemail: Boolean
        get() {
            val status = status
            return if (status != null) {
                status === CallStatus.Voicemail
                    || status === CallStatus.VoicemailReceived
                    || status === CallStatus.VoicemailRead
            } else {
                false
            }
        }

    override fun toString(): String {
        return "$type@$id"
    }
    //endregion

    @SerializedName("events")
    private var eventList: List<Event>? = null

    /** The call's events; an active one that has not finished holds back escalation checks. */
    val events: List<Event>?
        get() = eventList

    /** True once an agent has taken the call (an agent participant connected or finished). */
    val isAnswered: Boolean
        get() = participants?.any {
            it.getType() == "agent" && (it.getStatus() == "connected" || it.getStatus() == "finished")
        } == true

    /** One event of the call as listed under "events". */
    class Event {
        @SerializedName("status")
        val status: String? = null

        @SerializedName("active")
        val isActive: Boolean = false
    }
}
