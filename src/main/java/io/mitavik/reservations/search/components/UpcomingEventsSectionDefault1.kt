/*
 * Returns null for any upcoming event, matching the contentType shape
 * UpcomingEventsSectionDefault3 takes.
 */
package io.mitavik.reservations.search.components

import search.SearchResult

// Non-capturing lambda
internal object UpcomingEventsSectionDefault1 : Function1<SearchResult.CompactEvent, Nothing?> {
    override fun invoke(it: SearchResult.CompactEvent): Nothing? = null
}
