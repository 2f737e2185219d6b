package standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Every row of [list]'s adapter, each bound on its own as the list would bind it when scrolled to; none without a list or adapter. */
fun rows(list: RecyclerView?): List<View> {
    @Suppress("UNCHECKED_CAST") val adapter = list?.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return emptyList()
    return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { vh -> adapter.bindViewHolder(vh, it) }.itemView }
}

/** The texts a view shows, its own or its children's, joined by spaces. */
fun View.texts(): String = if (this is TextView) text.toString()
    else if (this is ViewGroup) (0 until childCount).joinToString(" ") { getChildAt(it).texts() } else ""
