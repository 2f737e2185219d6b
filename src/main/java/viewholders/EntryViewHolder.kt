package viewholders

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintImageTextBinding
import app.ui.moremenu.EntryItem

/** Shows a More menu entry; a tap hands the entry's title to the listener. */
class EntryViewHolder(private val binding: ConstraintImageTextBinding) : RecyclerView.ViewHolder(binding.root) {

    interface EntryClickListener {
        fun onClick(title: String)
    }

    fun bind(item: EntryItem, listener: EntryClickListener) {
        binding.image.setImageResource(item.icon)
        binding.title.text = item.title
        binding.subtitle.text = item.subTitle
        binding.subtitle.isVisible = item.subTitle != null
        binding.root.setOnClickListener { listener.onClick(item.title) }
    }
}
