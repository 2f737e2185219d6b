/*
 * Binds a More menu section row, giving its one text view the section's title and the section's
 * color as text color.
 */
package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintSingleTextBinding
import app.ui.moremenu.SectionItem

/** Shows a More menu section header. */
class SectionViewHolder(private val binding: ConstraintSingleTextBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SectionItem) {
        binding.text.text = item.title
        binding.text.setTextColor(item.color)
    }
}
