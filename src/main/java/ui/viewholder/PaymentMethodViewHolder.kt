/*
 * Displays one saved billing method as a radio row. The subtitle shows the card's last four digits
 * or the billing type. When the payment options do not accept the method, a notice appears and the
 * controls are disabled. The radio is checked when the method's id matches the selected id. Both
 * the radio button and the whole container report the method through PaymentClickListener.
 */
package ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RadioItemBinding
import com.mitavik.android.client.R
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import payment.options.iconResFor

/**
 * PaymentMethodViewHolder is a ViewHolder for updating & displaying the payment method card info.
 */
class PaymentMethodViewHolder(private var binding: RadioItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned on every bind. The click handlers use the bind parameter instead.
     */
    private lateinit var listener: PaymentClickListener

    fun bind(
        billingMethod: BillingMethod,
        paymentOptions: PaymentOptionsResponse,
        selectedBillingMethodId: Int,
        bottomPaymentClickListener: PaymentClickListener
    ) {
        listener = bottomPaymentClickListener
        binding.checkedIcon.setImageResource(billingMethod.iconResFor())

        // An unaccepted method shows textView and disables the radio and subtitle. Both branches
        // set all three views, so a recycled row does not keep the previous state.
        val isMethodAccepted = BillingMethodQueries.isAccepted(paymentOptions, billingMethod)
        if (!isMethodAccepted) {
            binding.textView.visibility = View.VISIBLE
            binding.radioButton.isEnabled = false
            binding.subtitleView.isEnabled = false
        } else {
            binding.textView.visibility = View.GONE
            binding.radioButton.isEnabled = true
            binding.subtitleView.isEnabled = true
        }

        val creditCard = billingMethod.creditCard
        if (creditCard != null) {
            billingMethod.creditCard?.let {
                // A card shows its last4Digits through the payment_options_credit_card_number
                // string. Any other method shows its raw billingType.
                binding.subtitleView.text = itemView.context.resources
                    .getString(R.string.payment_options_credit_card_number, it.last4Digits.toString())
            }
        } else {
            binding.subtitleView.text = billingMethod.billingType
        }

        // Only the method whose billingMethodId equals selectedBillingMethodId is checked; a
        // selected id of 7 checks only the row for method 7.
        binding.radioButton.isChecked = selectedBillingMethodId == billingMethod.billingMethodId
        // A radio button checks itself on tap, so this handler only notifies the listener.
        binding.radioButton.setOnClickListener { view ->
            selectPayment(bottomPaymentClickListener, billingMethod, view)
        }
        // A tap elsewhere in the row has to check the radio explicitly before notifying.
        binding.container.setOnClickListener { view ->
            selectPaymentAndCheck(this, bottomPaymentClickListener, billingMethod, view)
        }
    }

    /**
     * Receives the billing method the user picked from either tap target.
     */
    interface PaymentClickListener {
        fun listPaymentClick(billingMethod: BillingMethod)
    }

    private fun selectPayment(
        listener: PaymentClickListener,
        billingMethod: BillingMethod,
        view: View
    ) {
        listener.listPaymentClick(billingMethod)
    }

    /**
     * Sets only this holder's radio button; no other row is touched here.
     */
    private fun selectPaymentAndCheck(
        holder: PaymentMethodViewHolder,
        listener: PaymentClickListener,
        billingMethod: BillingMethod,
        view: View
    ) {
        holder.binding.radioButton.isChecked = true
        listener.listPaymentClick(billingMethod)
    }
}
