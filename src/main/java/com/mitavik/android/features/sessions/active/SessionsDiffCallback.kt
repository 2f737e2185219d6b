/*
 * Compares two snapshots of ActionInfo sessions for DiffUtil. Rows are matched by masterId, and a
 * matched pair counts as unchanged only when zone presence, zone id, internal zone code and start
 * and stop times all agree.
 */
package com.mitavik.android.features.sessions.active

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.Equality

class SessionsDiffCallback(
    private val oldList: List<ActionInfo>,
    private val newList: List<ActionInfo>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Identity rests on masterId alone, so a session whose other fields change is reported as a
     * change rather than as a removal and an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].masterId == newList[newItemPosition].masterId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when {
            oldList.isEmpty() -> false
            newList.isEmpty() -> false
            oldList[oldItemPosition] == null && newList[newItemPosition] == null -> true
            oldList[oldItemPosition] == null && newList[newItemPosition] != null -> false
            oldList[oldItemPosition] != null && newList[newItemPosition] == null -> false
            // Once both items are non-null, two sessions without a zone count as equal and no
            // further field is checked. A zone on only one side means the contents changed.
            oldList[oldItemPosition].zone == null && newList[newItemPosition].zone == null -> true
            oldList[oldItemPosition].zone == null && newList[newItemPosition].zone != null -> false
            oldList[oldItemPosition].zone != null && newList[newItemPosition].zone == null -> false

            // contents count as the same only when all of these fields match
            !Equality.areEqual(oldList[oldItemPosition].zone!!.zoneId, newList[newItemPosition].zone!!.zoneId) -> false
            !Equality.areEqual(oldList[oldItemPosition].internalZoneCode, newList[newItemPosition].internalZoneCode) -> false
            !Equality.areEqual(oldList[oldItemPosition].startDateUtc, newList[newItemPosition].startDateUtc) -> false
            !Equality.areEqual(oldList[oldItemPosition].stopDateUtc, newList[newItemPosition].stopDateUtc) -> false

            else -> true
        }
    }
}
