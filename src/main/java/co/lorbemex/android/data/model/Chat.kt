package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.Communication
import co.lorbemex.android.RequestStatus
import co.lorbemex.android.commons.libs.uson.SerializedName

data class Chat @Keep constructor(
    @SerializedName("status") var status: String? = null,
    @SerializedName("status_text") private val statusText: String? = null,
    @SerializedName("channel_sid") private val channelSid: String? = null,
    @SerializedName("timeout_at") private val timeoutAt: String? = null,
    @SerializedName("provider_type") val providerType: String? = null,
    @SerializedName("provider_channel_id") private val providerChannelId: String? = null,
    @SerializedName("region") private val region: String? = null
) : Communication() {
    val collectionName = "chats"
    val itemName = "chat"

    /** The agent asked the end user to verify (biometrics or device credential) in this chat. */
    @SerializedName("verification_required")
    val isBiometricsRequired: Boolean = false

    /** Who ended the chat ("end_user", "agent", "timeout", ...), once it has ended. */
    @SerializedName("ended_by")
    private val endedBy: String? = null

    /** The address an email deflection of this chat goes to. */
    @SerializedName("email_address")
    val emailAddress: String? = null

    val isEndedByEndUser: Boolean
        get() = endedBy == "end_user"

    /**
     * Reports the constant "chat", not any server-sent value.
     */
    override fun getChannelName(): String = itemName

    override fun equals(other: Any?): Boolean {
        val that = other as? Chat ?: return false
        // Two chats are equal if they have the same id, chat status, channel id, agent and provider type.
        val channelId = getChannelId()
        val thatChannelId = that.getChannelId()
        // A null channel id and an empty one count as the same value, so a chat whose id is still
        // unset matches one that came back as "".
        return (id == that.id &&
            getChatStatus() == that.getChatStatus() &&
            (channelId.isNullOrEmpty() && thatChannelId.isNullOrEmpty() ||
                channelId != null && channelId.isNotEmpty() && channelId == thatChannelId) &&
            (agent == null && that.agent == null || agent == that.agent) &&
            providerType == that.providerType)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + getChatStatus().hashCode()
        // An empty string hashes to 0, the same as null, matching equals.
        result = 31 * result + getChannelId().hashCode()
        result = 31 * result + agent.hashCode()
        result = 31 * result + providerType.hashCode()
        return result
    }

    /**
     * Returns the constant "chats", not the server's status_text; that value is read through
     * getStatusText2.
     */
    override fun getStatusText(): String = collectionName

    /**
     * A null or unrecognised status is reported as Queued, never as null, so callers always get a
     * RequestStatus.
     */
    fun getChatStatus(): RequestStatus {
        return RequestStatus.values()
            .firstOrNull { it.apiValue == status } ?: RequestStatus.Queued
    }

    fun getStatusText2(): String? {
        return statusText
    }

    /**
     * The provider channel id wins when present; channelSid is used only when it is null.
     */
    fun getChannelId(): String? = providerChannelId ?: channelSid

    fun getRegion(): String? = region

    /**
     * An empty timeout_at counts as having no timeout, the same as a missing one.
     */
    fun hasTimeout(): Boolean = !timeoutAt.isNullOrEmpty()
}
