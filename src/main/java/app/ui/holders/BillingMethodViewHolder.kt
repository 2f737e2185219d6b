/*
 * Fills one RecyclerView row with a billing method and forwards taps on the row to a selection
 * listener. The adapter calls bind for each position. Bind first puts the views back to their base
 * state, then sets the unsaved badge, the description, the default label, the icon and the click
 * handler from the method and its index.
 */
package app.ui.holders

import adapters.BillingMethodContract.BillingMethodSelectListener
import paymentsbinding.BillingMethodItemBinding
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import payment.options.iconResFor

class BillingMethodViewHolder(
    private var binding: BillingMethodItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The clicked view is not used; only the method and its index are passed to the listener.
     */
    private fun onBillingMethodClick(
        listener: BillingMethodSelectListener,
        method: BillingMethod,
        index: Int,
        ignore: View
    ) {
        listener.onBillingMethodSelect(method, index)
    }

    /**
     * Holders are reused across rows, so each bind starts from this base state and takes nothing
     * from the item shown before.
     */
    private fun resetViews() {
        binding.content.defaultLabel.visibility = View.GONE
        binding.content.icon.visibility = View.VISIBLE
    }

    fun bind(billingMethod: BillingMethod, index: Int, billingMethodSelect: BillingMethodSelectListener) {
        resetViews()
        // An ID of zero marks a method that is not saved yet, which shows the badge.
        if (billingMethod.billingMethodId == 0) {
            binding.content.unsavedBadge.visibility = View.VISIBLE
        } else {
            binding.content.unsavedBadge.visibility = View.GONE
        }

        // For saved credit or PP methods, a PayPal name wins when present; every other case uses
        // the generic description.
        if (billingMethod.billingType == BillingMethodTypes.CREDIT_TYPE.type || billingMethod.billingType == BillingMethodTypes.PP_TYPE.type) {
            if(billingMethod.billingMethodId != 0) {
                binding.content.description.text =
                    billingMethod.payPal?.name ?: billingMethod.getBillingDescription(itemView.resources)
            } else {
                binding.content.description.text = billingMethod.getBillingDescription(itemView.resources)
            }
        } else {
            binding.content.description.text = billingMethod.getBillingDescription(itemView.resources)
        }
        // Only the first position is labelled as the default, for example index 0 but not index 1.
        if (index == 0) {
            binding.content.defaultLabel.text = itemView.context.resources.getString(R.string.default_str)
            binding.content.defaultLabel.visibility = View.VISIBLE
        } else {
            binding.content.defaultLabel.text = ""
            binding.content.defaultLabel.visibility = View.GONE
        }

        binding.content.icon.setImageDrawable(itemView.context.getDrawable(iconResFor(billingMethod)))
        // Only credit types get a description: the brand text followed by " image". Any other type
        // gets an empty string.
        binding.content.icon.contentDescription =
            if (billingMethod.billingType == BillingMethodTypes.CREDIT_TYPE.type)
                (billingMethod.creditCard?.cardBrand).toString() + " image"
            else
                ""
        // The listener is set again on every bind, so a reused row reports its current method and
        // index.
        itemView.setOnClickListener { view -> onBillingMethodClick(billingMethodSelect, billingMethod, index, view) }
    }

}
