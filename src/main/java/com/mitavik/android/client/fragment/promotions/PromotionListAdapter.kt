/*
 * Shows promotion codes as check-box rows. The single listener is handed to each view holder when
 * it is created, while each bind passes only that position's code, so a row's checked state comes
 * from the code's isActive flag and not from the recycled row.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.databinding.PromotionRowBinding
import io.mitavik.api.shared.models.zone.PromotionCode

/**
 * Selectable promotion list; rows already marked active start checked.
 */
class PromotionListAdapter(
    private val promotionCodes: ArrayList<PromotionCode>,
    private val listener: PromotionViewHolder.PromotionActionListener
) : RecyclerView.Adapter<PromotionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder =
        PromotionViewHolder(PromotionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        // Position indexes promotionCodes directly, so the list's size must match the adapter's
        // last reported count.
        holder.bind(promotionCodes[position])
    }

    override fun getItemCount(): Int = promotionCodes.size
}
