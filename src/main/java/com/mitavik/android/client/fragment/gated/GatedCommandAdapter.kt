/*
 * Shows every GatedParkingCommand as one row in a RecyclerView: each row is inflated from the
 * two-text layout, wrapped in a GatedCommandViewHolder that shares the single click listener, and
 * filled by position from the commands array.
 */
package com.mitavik.android.client.fragment.gated

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import app.ui.binding.TwoTextItemBinding

class GatedCommandAdapter(
    private var commands: Array<GatedParkingCommand>,
    private var gatedItemOnClick: GatedCommandViewHolder.GatedItemClickListener,
) : RecyclerView.Adapter<GatedCommandViewHolder>() {

    override fun onBindViewHolder(holder: GatedCommandViewHolder, position: Int) {
        // Position indexes the array directly, so rows appear in the array's order.
        holder.bind(commands[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatedCommandViewHolder {
        return GatedCommandViewHolder(
            TwoTextItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.two_text_item, parent,
                    false
                )
            ), gatedItemOnClick
        )
    }

    override fun getItemCount(): Int {
        return commands.size
    }
}
