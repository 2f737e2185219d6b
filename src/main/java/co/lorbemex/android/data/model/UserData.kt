/*
 * Describes the user attached to a transcript entry by name, numeric id and avatar URL. It has a
 * getter for each field and value-based equality over all three.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

class UserData @Keep constructor(
    @SerializedName("name") private var name: String? = null,
    @SerializedName("id") private var id: Int? = null,
    @SerializedName("avatar_url") private var avatarUrl: String? = null
) {

    fun getAvatarUrl(): String? {
        return avatarUrl
    }

    fun getId(): Int? {
        return id
    }

    fun getName(): String? {
        return name
    }

    /**
     * Compares name, id and avatarUrl; a field that is null on both sides counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false

        val userData = other as UserData?

        if (name != userData!!.name) return false
        if (id != userData.id) return false
        if (avatarUrl != userData.avatarUrl) return false

        return true
    }

    /**
     * Name goes in first and avatarUrl last, each step multiplied through by 31, so swapping
     * values between fields usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserData(" +
                "name=" + name +
                ", id=" + id +
                ", avatarUrl=" + avatarUrl +
                ")"
    }
}
