/*
 * Binds one promotion code to a row, showing its text and active state and reporting each check
 * change to the listener as an add or a remove.
 */
package com.mitavik.android.client.fragment.promotions

import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.databinding.PromotionRowBinding
import io.mitavik.api.shared.models.zone.PromotionCode

/**
 * A promotion row with a check box; checking it adds the code to the session's selection and
 * unchecking removes it.
 */
class PromotionViewHolder(
    private val binding: PromotionRowBinding,
    private val listener: PromotionActionListener
) : RecyclerView.ViewHolder(binding.root) {

    interface PromotionActionListener {
        fun onPromotionAdded(promoCode: PromotionCode)
        fun onPromotionRemoved(promoCode: PromotionCode)
    }

    fun bind(promotionCode: PromotionCode) {
        binding.textView.text = promotionCode.promoCode
        // The old listener is cleared before isChecked is set, so restoring a recycled row's state
        // for a new code does not fire the previous code's callback and report an add or remove
        // the user never made.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = promotionCode.isActive
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            promotionCode.isActive = checked
            if (checked) listener.onPromotionAdded(promotionCode) else listener.onPromotionRemoved(promotionCode)
        }
    }
}
