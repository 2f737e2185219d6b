/*
 * Adapts an event-level contentType function to an index-level one by reading items[it]. An
 * out-of-range index throws.
 */
package io.mitavik.reservations.search.components

import search.SearchResult

internal class UpcomingEventsSectionDefault3(
    private val contentType: Function1<SearchResult.CompactEvent, Nothing?>,
    private val items: List<SearchResult.CompactEvent>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
