/*
 * Models one chat interaction: its communication type and id, transcript version, assignment time,
 * time zone and list of Entries. Only the id and the entries have getters; the other fields are
 * read only inside equals, hashCode and toString. So two interactions that differ only in, say,
 * timezone are still unequal.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

class ChatInteraction @Keep constructor(
    @SerializedName("comm_type") private var commType: String? = null,
    @SerializedName("comm_id") private val commId: Int? = null,
    @SerializedName("transcript_version") private val transcriptVersion: String? = null,
    @SerializedName("assigned_at") private val assignedAt: String? = null,
    @SerializedName("timezone") private val timezone: String? = null,
    @SerializedName("entries") private var entries: List<Entries>? = null
) {

    /**
     * Null when no comm_id was set.
     */
    fun getCommId(): Int? {
        return commId
    }

    fun getEntries(): List<Entries>? {
        return entries
    }

    /**
     * Compares all six fields. The entries lists are equal only when they have the same size and
     * every pair of Entries, taken in order, is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatInteraction) return false

        val that = other as ChatInteraction?

        if (commType != that!!.commType) return false
        if (commId != that.commId) return false
        if (transcriptVersion != that.transcriptVersion) return false
        if (assignedAt != that.assignedAt) return false
        if (timezone != that.timezone) return false
        if (entries != that.entries) return false

        return true
    }

    /**
     * Folds the same six fields as equals with factor 31, and a null field adds 0, so equal
     * interactions hash alike.
     */
    override fun hashCode(): Int {
        var result = commType?.hashCode() ?: 0
        result = 31 * result + (commId?.hashCode() ?: 0)
        result = 31 * result + (transcriptVersion?.hashCode() ?: 0)
        result = 31 * result + (assignedAt?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (entries?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatInteraction(" +
                "commType=" + commType +
                ", commId=" + commId +
                ", transcriptVersion=" + transcriptVersion +
                ", assignedAt=" + assignedAt +
                ", timezone=" + timezone +
                ", entries=" + entries +
                ")"
    }
}
