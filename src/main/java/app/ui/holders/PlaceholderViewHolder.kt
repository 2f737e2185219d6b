/*
 * Wraps a placeholder item layout as a RecyclerView row holder that does no binding of its own.
 */
package app.ui.holders

import com.mitavik.android.client.databinding.PlaceholderItemBinding
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(
    private var binding: PlaceholderItemBinding
) : RecyclerView.ViewHolder(binding.root)
