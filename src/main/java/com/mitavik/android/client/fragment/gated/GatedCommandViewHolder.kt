/*
 * Fills one two-text row for a gated parking command and reports taps on it. bind picks the title
 * and hint strings by command, then installs a click handler that passes that command to the
 * listener given at construction.
 */
package com.mitavik.android.client.fragment.gated

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import app.ui.binding.TwoTextItemBinding

class GatedCommandViewHolder(
    private var binding: TwoTextItemBinding,
    private var gatedItemOnClick: GatedItemClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    interface GatedItemClickListener {
        fun onClick(gatedParkingCommand: GatedParkingCommand)
    }

    fun bind(gatedParkingCommand: GatedParkingCommand) {
        when (gatedParkingCommand) {
            GatedParkingCommand.GENERATE -> {
                binding.primaryText.text = itemView.context.getString(R.string.gated_generate_qr)
                binding.secondaryText.text = itemView.context.getString(R.string.gated_generate_qr_hint)
            }
            GatedParkingCommand.SCAN -> {
                binding.primaryText.text = itemView.context.getString(R.string.gated_scan_qr)
                binding.secondaryText.text = itemView.context.getString(R.string.gated_scan_qr_hint)
            }
        }
        // The handler is replaced on every bind, so a recycled row reports the command it shows
        // now, not one it showed earlier.
        binding.root.setOnClickListener {
            onRowClicked(this, gatedParkingCommand, it)
        }
    }

    private fun onRowClicked(holder: GatedCommandViewHolder, command: GatedParkingCommand, v: View) {
        holder.gatedItemOnClick.onClick(command)
    }
}
