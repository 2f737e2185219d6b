/*
 * Switches between the list and an optional empty view. The adapter observer, setAdapter and
 * setEmptyView all call update, which recomputes both visibilities from the adapter's item count.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that shows [setEmptyView]'s view in its place while its adapter has no items. */
class EmptyViewRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        update()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer leaves the old adapter first, so a replaced adapter no longer drives this
        // view.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        update()
    }

    private fun update() {
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        // With no empty view the list stays visible even when empty. With 0 items and an empty
        // view set, the empty view is VISIBLE and the list GONE.
        visibility = if (empty && emptyView != null) View.GONE else View.VISIBLE
    }
}
