/*
 * Binds one redemption instruction to a reused row view: a numbered title, the instruction text
 * and an optional image loaded with Coil.
 */
package com.mitavik.android.client.fragment.reservationdetails

import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.ItemRowBinding
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.utils.extensions.isNotNullOrEmpty

class ZoneRedemptionInstructionViewHolder(
    private var binding: ItemRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(zoneRedemptionInstructions: ZoneRedemptionInstructions) {
        binding.run {
            // The number comes from the holder's layout position plus one, so the row at position
            // 0 reads as instruction 1 and numbering follows on-screen order.
            title.text = root.context.getString(R.string.zone_instruction_title, (layoutPosition + 1).toString())
            subtitle.text = zoneRedemptionInstructions.instruction
            // With no image URL the view is cleared, so a recycled holder does not keep the
            // previous row's image.
            if (zoneRedemptionInstructions.imageUrl.isNotNullOrEmpty()) {
                val imageUrl = zoneRedemptionInstructions.imageUrl
                redeemInstructionImageview.load(imageUrl)
            } else {
                redeemInstructionImageview.load(null as String?)
            }
        }
    }
}
