/*
 * Returns null for any search result, matching the contentType shape SearchListItemsDefault3
 * takes.
 */
package io.mitavik.reservations.search.components

import search.SearchResult

// Non-capturing lambda
internal object SearchListItemsDefault1 : Function1<SearchResult, Nothing?> {
    override fun invoke(it: SearchResult): Nothing? = null
}
