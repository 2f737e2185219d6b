/*
 * Binds one SearchResult to a selection callback as a no-argument function. Calling it, or
 * dispatchClick, passes that stored result to selectResult.
 */
package io.mitavik.reservations.search

import search.SearchResult

internal class ItemClickAction(
    private val selectResult: (SearchResult) -> Unit,
    private val result: SearchResult,
) : () -> Unit {

    override fun invoke() {
        dispatchClick()
    }

    fun dispatchClick() {
        selectResult(result)
    }
}
