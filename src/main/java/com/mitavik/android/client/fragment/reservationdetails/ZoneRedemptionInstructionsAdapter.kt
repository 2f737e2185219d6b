/*
 * Shows a fixed list of zone redemption instructions in a RecyclerView, inflating one row binding
 * per holder and handing the instruction at each position to the holder's bind.
 */
package com.mitavik.android.client.fragment.reservationdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.databinding.ItemRowBinding
import io.mitavik.api.shared.models.ZoneRedemptionInstructions

class ZoneRedemptionInstructionsAdapter(
    private val lotInstructions: List<ZoneRedemptionInstructions>
) : RecyclerView.Adapter<ZoneRedemptionInstructionViewHolder>() {

    override fun onBindViewHolder(holder: ZoneRedemptionInstructionViewHolder, position: Int) {
        holder.bind(lotInstructions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneRedemptionInstructionViewHolder {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds holder views itself.
        val view = ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ZoneRedemptionInstructionViewHolder(view)
    }

    override fun getItemCount(): Int = lotInstructions.size
}
