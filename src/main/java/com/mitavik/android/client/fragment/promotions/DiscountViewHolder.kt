package com.mitavik.android.client.fragment.promotions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchRowBinding

class DiscountViewHolder(
    private var binding: SwitchRowBinding,
    private var discountItemOnClick: DiscountItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Extra rows show the description in place of the switch.
     */
    fun bind(discountItem: DiscountItem) = with(discountItem) {
        binding.titleView.text = discountItem.code
        binding.switchView.isChecked = discountItem.selected
        if (discountItem.extra) {
            binding.textView.visibility = View.VISIBLE
            binding.switchView.visibility = View.GONE
        } else {
            binding.textView.visibility = View.GONE
            binding.switchView.isChecked = discountItem.selected
        }

        // Set on every bind so a recycled holder reports its current item. A click switches a row
        // with a switch on or off (extra rows stay selected) before reporting.
        binding.root.setOnClickListener {
            if (!discountItem.extra) discountItem.selected = !discountItem.selected
            binding.switchView.isChecked = discountItem.selected
            discountItemOnClick.onDiscountClick(discountItem)
        }
    }

    interface DiscountItemClickListener {
        fun onDiscountClick(discountItem: DiscountItem)
    }
}
