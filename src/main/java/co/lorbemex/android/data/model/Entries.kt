/*
 * Models one entry in a chat transcript: a timestamp, a ChatMessageContent body, a role string and
 * the UserData attached to it. Each getter returns its field unchanged, and equality and hashing
 * cover all four fields.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.domain.chat.message.ChatMessageContent
import co.lorbemex.android.commons.libs.uson.SerializedName

class Entries @Keep constructor(
    @SerializedName("timestamp") private var timestamp: Long? = null,
    @SerializedName("body") private var body: ChatMessageContent? = null,
    @SerializedName("role") private var role: String? = null,
    @SerializedName("user_data") private var userData: UserData? = null
) {

    fun getBody(): ChatMessageContent? {
        return body
    }

    fun getRole(): String? {
        return role
    }

    fun getTimestamp(): Long? {
        return timestamp
    }

    fun getUserData(): UserData? {
        return userData
    }

    /**
     * Equal only when all four fields match. Body equality rests on ChatMessageContent's own
     * equals, and userData on UserData's field-by-field check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Entries) return false

        val entries = other as Entries?

        if (timestamp != entries!!.timestamp) return false
        if (body != entries.body) return false
        if (role != entries.role) return false
        if (userData != entries.userData) return false

        return true
    }

    /**
     * For example, timestamp 5 with every other field null gives 5, then 155, 4805 and 148955,
     * since each null field adds 0 after the multiply by 31.
     */
    override fun hashCode(): Int {
        var result = timestamp?.hashCode() ?: 0
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (userData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Entries(" +
                "timestamp=" + timestamp +
                ", body=" + body +
                ", role=" + role +
                ", userData=" + userData +
                ")"
    }
}
