/*
 * Holds one page of chat interactions together with its Pagination, read from the keys named in
 * the @SerializedName annotations. Equality and hashing are by value and reach down through the
 * nested ChatInteraction lists.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

class ChatHistory @Keep constructor(
    @SerializedName("chats") private var chats: List<ChatInteraction>? = null,
    @SerializedName("pagination") var pagination: Pagination? = null
) {

    /**
     * Returns the stored list itself, which is null when no chats were set.
     */
    fun getChats(): List<ChatInteraction>? {
        return chats
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatHistory) return false

        val that = other as ChatHistory?

        if (chats != that!!.chats) return false
        if (pagination != that.pagination) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chats?.hashCode() ?: 0
        result = 31 * result + (pagination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatHistory(" +
                "chats=" + chats +
                ", pagination=" + pagination +
                ")"
    }
}
