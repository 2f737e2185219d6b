/*
 * Turns a per-result contentType function into a per-index one, using the index to pick the result
 * from items.
 */
package io.mitavik.reservations.search.components

import search.SearchResult

internal class SearchListItemsDefault3(
    private val contentType: Function1<SearchResult, Nothing?>,
    private val items: List<SearchResult>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
