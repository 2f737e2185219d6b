/*
 * Maps a list index to contentType of the item there; an index outside items throws.
 */
package io.mitavik.reservations.search

private class ItemsLookupFirst(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
