/*
 * Feeds the DesignScreens constants, in declaration order, into a RecyclerView. Rows are inflated
 * as DesignScreenViewHolder and bound by position, and a tap passes that row's constant to the
 * constructor's callback.
 */
package confirmation.ui.composables

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.ImageTextBinding

import io.mitavik.ui.graph.display.DesignScreens

internal class ScreenAdapter(
    private val onClickListener: (DesignScreens) -> Unit
) :
    RecyclerView.Adapter<DesignScreenViewHolder>() {

    /**
     * Snapshot of the enum values; its order sets the row order and its size is getItemCount.
     */
    private val screens = DesignScreens.values()

    override fun onBindViewHolder(
        holder: DesignScreenViewHolder,
        position: Int
    ) {
        holder.bindScreen(screens[position])
        holder.itemView.setOnClickListener {
            onClickListener(screens[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DesignScreenViewHolder {
        val binding: ImageTextBinding =
            ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DesignScreenViewHolder(binding)
    }

    override fun getItemCount() = screens.size
}
