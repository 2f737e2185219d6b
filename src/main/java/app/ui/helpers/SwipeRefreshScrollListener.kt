/*
 * Keeps a swipe-refresh layout enabled only while its list is scrolled to the top, checking again
 * on every scroll event.
 */
package app.ui.helpers

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshScrollListener(
    private val refreshLayout: SwipeRefreshLayout
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshLayout.isEnabled = !recyclerView.canScrollVertically(-1)
    }
}
