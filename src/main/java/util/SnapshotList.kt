package util

/**
 * A copy of the collection's current elements, unaffected by later changes to it.
 */
fun <T> Collection<T>.toSnapshotList(): List<T> = ArrayList(this)
