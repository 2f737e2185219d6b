/*
 * Renders the payment methods list from a list the caller replaces wholesale. Each row shows a
 * method's description and, unless it is the spacer type, its icon and a click handler. The
 * handler reports the method and its current adapter position to the listener.
 */
package com.mitavik.android.client.fragment.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.databinding.BillingMethodRowBinding
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import payment.options.iconResFor

/**
 * The payment methods list: saved methods, then a spacer row, then the "add" rows the view model
 * builds. Tapping a row other than the spacer reports the method and its position.
 */
class BillingMethodContract(
    private val listener: BillingMethodSelectListener
) : RecyclerView.Adapter<BillingMethodContract.BillingMethodViewHolder>() {

    interface BillingMethodSelectListener {
        fun onBillingMethodSelect(billingMethod: BillingMethod, position: Int)
    }

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach the rows
     * until submitBillingMethods is called again.
     */
    private val billingMethods = ArrayList<BillingMethod>()

    fun submitBillingMethods(items: List<BillingMethod>) {
        billingMethods.clear()
        billingMethods.addAll(items)
        // The whole list is replaced, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingMethodViewHolder =
        BillingMethodViewHolder(BillingMethodRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BillingMethodViewHolder, position: Int) {
        holder.bind(billingMethods[position], listener)
    }

    override fun getItemCount(): Int = billingMethods.size

    class BillingMethodViewHolder(private val binding: BillingMethodRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(billingMethod: BillingMethod, listener: BillingMethodSelectListener) {
            binding.billingMethodDescription.text = billingMethod.description
            // The spacer is recognised by billingType equal to the SPACE_TYPE type string.
            val spacer = billingMethod.billingType == BillingMethodTypes.SPACE_TYPE.type
            binding.billingMethodSelectedirvw.visibility = if (spacer) View.GONE else View.VISIBLE
            // The details line is hidden on every row, spacer or not.
            binding.billingMethodDetails.visibility = View.GONE
            if (!spacer) {
                binding.billingMethodSelectedirvw.setImageResource(billingMethod.iconResFor())
                // bindingAdapterPosition is read at click time, so it reflects the row's current
                // position rather than the one it had when bound.
                binding.root.setOnClickListener { listener.onBillingMethodSelect(billingMethod, bindingAdapterPosition) }
            } else {
                // Clearing the listener is needed because holders are recycled; a spacer reusing a
                // method row would otherwise keep that row's click handler.
                binding.root.setOnClickListener(null)
            }
        }
    }
}
