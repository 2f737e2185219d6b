/*
 * A row that shows either a billing method, with its icon and a styled description label, or a
 * placeholder, pending or error message. setupBillingInfo fills the details text and icon, then
 * shows and styles the label and hides the add-payment view. The three status methods overwrite
 * the details text and hide the icon and label, so a later setupBillingInfo call makes them
 * visible again.
 */
package io.mitavik.payments.views

import com.mitavik.android.client.databinding.BillingMethodItemBinding
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import io.mitavik.payments.PaymentStringRes
import io.mitavik.payments.PaymentsExtraResourceIds
import io.mitavik.repo.payments.models.billing.BillingMethod
import payment.options.iconResFor

class ZoneDetailPayment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Public so callers can reach the inflated views directly; inflated with attachToRoot true
     * into this layout.
     */
    var binding: BillingMethodItemBinding

    init {
        binding = BillingMethodItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The label reuses the details view's typeface with bold applied, and its color comes from
     * PaymentsExtraResourceIds.resourceId.
     */
    private fun showDescriptionStyled() {
        binding.paymentRow.billingMethodSelectedirvw.visibility = View.VISIBLE
        binding.paymentRow.billingMethodDescription.visibility = View.VISIBLE

        binding.paymentRow.addPayment.visibility = View.GONE
        binding.paymentRow.billingMethodDescription.text = context.getString(PaymentStringRes.descriptionLabel)
        binding.paymentRow.billingMethodDescription.setTextColor(
            context.getColor(PaymentsExtraResourceIds.resourceId)
        )
        binding.paymentRow.billingMethodDescription.setTypeface(
            binding.paymentRow.billingMethodDetails.typeface,
            Typeface.BOLD
        )
    }

    private fun setPaymentDescription(paymentDescription: String?) {
        binding.paymentRow.billingMethodDetails.text = paymentDescription
    }

    /**
     * Leaves the add-payment view's visibility as it was.
     */
    fun showPlaceholder() {
        binding.paymentRow.billingMethodDetails.text = context.getString(PaymentStringRes.placeholderText)
        binding.paymentRow.billingMethodSelectedirvw.visibility = View.GONE
        binding.paymentRow.billingMethodDescription.visibility = View.GONE
    }

    fun showPendingState() {
        binding.paymentRow.billingMethodDetails.text = context.getString(PaymentStringRes.pendingText)
        binding.paymentRow.billingMethodSelectedirvw.visibility = View.GONE
        binding.paymentRow.billingMethodDescription.visibility = View.GONE
    }

    fun showErrorState() {
        binding.paymentRow.billingMethodDetails.text = context.getString(PaymentStringRes.errorText)
        binding.paymentRow.billingMethodSelectedirvw.visibility = View.GONE
        binding.paymentRow.billingMethodDescription.visibility = View.GONE
    }

    /**
     * Expects a drawable resource id, resolved against this view's context.
     */
    fun setPaymentImage(paymentImage: Int) {
        binding.paymentRow.billingMethodSelectedirvw.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                paymentImage
            )
        )
    }

    fun setupBillingInfo(billingMethod: BillingMethod) {
        setPaymentDescription(billingMethod.getBillingDescription(resources))
        setPaymentImage(billingMethod.iconResFor())
        showDescriptionStyled()
    }
}
