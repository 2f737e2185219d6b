/*
 * Shows billing methods in a RecyclerView, one radio row per entry of billingMethods in list
 * order. Each row gets its own method plus the payment options, selected id and click listener
 * that every row shares, so the view holder alone decides how a row looks and whether it is
 * checked.
 */
package com.mitavik.android.client.fragment.payments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RadioItemBinding
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import ui.viewholder.PaymentMethodViewHolder

/**
 * The payment sheet's method list: one radio row per saved method, the selected one checked.
 */
class PaymentMethodsAdapter(
    private val billingMethods: ArrayList<BillingMethod>,
    private val paymentOptions: PaymentOptionsResponse,
    private val selectedBillingMethodId: Int,
    private val listener: PaymentMethodViewHolder.PaymentClickListener
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    /**
     * Rows are inflated without attaching to the parent, because the RecyclerView attaches them
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder =
        PaymentMethodViewHolder(RadioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        // Position indexes billingMethods directly, so the list's size must match what the adapter
        // last reported.
        holder.bind(billingMethods[position], paymentOptions, selectedBillingMethodId, listener)
    }

    override fun getItemCount(): Int = billingMethods.size
}
