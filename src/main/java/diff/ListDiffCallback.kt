/*
 * Uses equals for both item identity and content, so an edited row counts as a different item.
 * DiffUtil then reports it as a removal plus an insertion, not as a change.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

/** Compares two lists of rows by equality, for DiffUtil. */
class ListDiffCallback<T>(private val oldList: List<T>, private val newList: List<T>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
}
