/*
 * Fills one row with a promotion's code, end date, usage count and description, formatting the
 * date and count through string resources.
 */
package com.mitavik.android.client.fragment.promotions

import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import app.ui.binding.LinearRowBinding
import io.mitavik.api.shared.models.zone.PromotionCode

class PromotionCodeViewHolder(
    private var binding: LinearRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(promotionCode: PromotionCode) = with(promotionCode) {
        binding.textView.text = promoCode
        binding.warningTextView.text = itemView.context.getString(R.string.ends_on, endDate)
        // usageCount is turned into text before formatting, so the resource receives a string
        // rather than a number.
        binding.valueTextView.text = itemView.context.getString(R.string.num_usages, usageCount.toString())
        binding.subtitleView.text = description
    }
}
