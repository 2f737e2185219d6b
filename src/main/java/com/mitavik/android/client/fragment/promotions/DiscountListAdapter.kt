/*
 * Feeds a list of DiscountItem rows to a RecyclerView using the switch_row layout, one
 * DiscountViewHolder per row. Every holder gets the same click listener, and the list is kept by
 * reference, so changes a holder makes to an item's selected flag are seen by whoever owns the
 * list.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import app.ui.binding.SwitchRowBinding

class DiscountListAdapter(
    private var discountItems: ArrayList<DiscountItem>,
    private var discountItemOnClick: DiscountViewHolder.DiscountItemClickListener
) : RecyclerView.Adapter<DiscountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.switch_row, parent, false)

        return DiscountViewHolder(SwitchRowBinding.bind(view), discountItemOnClick)
    }

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
        holder.bind(discountItems[position])
    }

    override fun getItemCount(): Int = discountItems.size
}
