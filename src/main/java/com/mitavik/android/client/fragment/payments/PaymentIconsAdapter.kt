/*
 * Shows a fixed list of drawable ids as square icons, each in a bare ImageView built in code
 * rather than inflated. The size is computed once per holder and the drawable is set on bind.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of accepted payment icons on the payment sheet.
 */
class PaymentIconsAdapter(
    private val iconResIds: List<Int>,
    private val context: Context
) : RecyclerView.Adapter<PaymentIconsAdapter.IconViewHolder>() {

    class IconViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        /**
         * 32 dp converted to pixels and truncated. For example, density 2.75 gives 88 px.
         */
        val size = (context.resources.displayMetrics.density * 32).toInt()
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            // adjustViewBounds lets the drawable keep its aspect ratio inside the fixed square.
            adjustViewBounds = true
        }
        return IconViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.imageView.setImageResource(iconResIds[position])
    }

    override fun getItemCount(): Int = iconResIds.size
}
