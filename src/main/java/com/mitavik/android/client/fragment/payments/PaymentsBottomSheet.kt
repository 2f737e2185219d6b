/*
 * Shows a bottom sheet of saved billing methods, a grid of accepted payment icons, and buttons to
 * continue or to add a new method. Callbacks arrive through the constructor, so a sheet that the
 * system rebuilds without them closes itself. Billing methods load in a coroutine, then setupViews
 * fills the lists from the activity-scoped ParkViewModel. The lists and the continue button are
 * set up only when payment options exist; the add button is always wired.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerPageBinding
import app.ui2.navigateWithArgsSafely
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.options.iconResIds
import ui.viewholder.PaymentMethodViewHolder

class PaymentsBottomSheet(
    private val bottomSheetPaymentClickListener: PaymentMethodViewHolder.PaymentClickListener? = null,
    private val saveAndContinue: ClickSaveAndContinue? = null
) :
    BottomSheetDialogFragment() {
    private lateinit var binding: RecyclerPageBinding
    /**
     * Assigned in onCreateView only when an activity is available; it is read in onViewCreated and
     * setupViews.
     */
    private lateinit var parkViewModel: ParkViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            // Scoped to the activity, so the sheet reads the same selection and options as the
            // screen that opened it.
            parkViewModel = ViewModelProvider(it).get(ParkViewModel::class.java)
        }

        binding = RecyclerPageBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the fragment manager (rotation, process restore), the sheet has lost the
        // screen's callbacks, so it closes.
        if (bottomSheetPaymentClickListener == null) return dismiss()
        // lifecycleScope is tied to the fragment's lifecycle, so the load is cancelled if the
        // fragment is destroyed first.
        lifecycleScope.launch {
            val items = parkViewModel.getBillingMethods()
            withContext(Dispatchers.Main) {
                // Null entries are dropped and a null list becomes empty, so setupViews always
                // gets a non-null list of non-null methods.
                setupViews(items?.filterNotNull().orEmpty())
            }
        }
    }

    internal fun setupViews(items: List<BillingMethod>) {
        // When nothing is selected, 0 is passed to the adapter as the selected id.
        val selectedBillingMethod = parkViewModel.getBillingMethod()
        parkViewModel.getPaymentOptions()?.let { paymentOptions ->
            context?.let {
                // Six icons per row.
                binding.secondaryList.layoutManager = GridLayoutManager(context, 6)
                binding.secondaryList.adapter = PaymentIconsAdapter(BillingMethodQueries.iconResIds(paymentOptions), it)
            }

            val paymentMethodsAdapter = PaymentMethodsAdapter(
                ArrayList(items),
                paymentOptions,
                selectedBillingMethod?.billingMethodId ?: 0,
                bottomSheetPaymentClickListener!!
            )

            // With no saved methods the continue button is disabled and has no click listener.
            if (items.isEmpty()) {
                binding.secondaryButton.isEnabled = false
                // isEnabled was just set to false, so this always gives an alpha of 0.2.
                binding.secondaryButton.alpha = if (binding.secondaryButton.isEnabled) 1f else 0.2f
            } else {
                // The callback runs first, then the sheet closes.
                binding.secondaryButton.setOnClickListener {
                    saveAndContinue?.onClick()
                    dismiss()
                }
            }

            binding.primaryList.layoutManager = LinearLayoutManager(context)
            // Each call adds one more divider decoration; onViewCreated calls setupViews once per
            // view.
            binding.primaryList.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.primaryList.adapter = paymentMethodsAdapter
        }

        binding.actionButton.setOnClickListener {
            // Opens the payments graph in paymentMode 0 and passes the current payment options,
            // which may be null.
            val bundle = bundleOf("paymentMode" to 0, "paymentOptions" to parkViewModel.getPaymentOptions())
            findNavController().navigateWithArgsSafely(R.id.nav_graph_payments, bundle)
            dismiss()
        }
    }

    interface ClickSaveAndContinue {
        fun onClick()
    }
}
