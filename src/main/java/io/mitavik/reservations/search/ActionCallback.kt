/*
 * Binds one search result to an action so that trigger() can run it without arguments.
 */
package io.mitavik.reservations.search

import search.SearchResult

internal class ActionCallback(
    private val action: (SearchResult) -> Unit,
    private val result: SearchResult
) {
    fun trigger() { action(result) }
}
