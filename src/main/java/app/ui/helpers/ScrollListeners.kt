/*
 * Creates a SwipeRefreshScrollListener for the refresh layout, registers it on this list and
 * returns it.
 */
package app.ui.helpers

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun RecyclerView.attachSwipeRefreshScrollListener(refreshLayout: SwipeRefreshLayout): SwipeRefreshScrollListener {
    return SwipeRefreshScrollListener(refreshLayout).also(this::addOnScrollListener)
}
