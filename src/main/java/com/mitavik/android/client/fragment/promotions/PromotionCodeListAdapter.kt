/*
 * Shows a read-only list of PromotionCode entries, inflating a LinearRowBinding row for each and
 * binding it by position through PromotionCodeViewHolder. The item count follows the list size,
 * and the list is kept by reference.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearRowBinding
import io.mitavik.api.shared.models.zone.PromotionCode

class PromotionCodeListAdapter(
    private var promotionCodes: ArrayList<PromotionCode>
) : RecyclerView.Adapter<PromotionCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionCodeViewHolder {
        return PromotionCodeViewHolder(
            LinearRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: PromotionCodeViewHolder, position: Int) {
        holder.bind(promotionCodes[position])
    }

    override fun getItemCount(): Int = promotionCodes.size
}
