/*
 * Base for payment screens that share one PaymentsViewModel scoped to the nav_payments graph.
 * Every fragment in that graph therefore sees the same selected billing method. It also offers a
 * delete confirmation dialog, and saveOrder, which submits the selected method and reflects
 * loading, success and error on optional views.
 */
package com.mitavik.android.client.fragment.payments

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.ui2.popBackStack2
import com.mitavik.android.client.R
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.payments.PaymentsViewModel
import io.mitavik.payments.PaymentsViewModelFactory
import io.mitavik.repo.payments.PaymentRepoProvider

open class BasePaymentFragment : AppBaseFragment() {

    protected val sharedModel: PaymentsViewModel by navGraphViewModels(R.id.nav_payments) {
        // The factory builds the model on a payment repo made from the context. When there is no
        // context it falls back to NewInstanceFactory.
        context?.let { PaymentsViewModelFactory(PaymentRepoProvider.createPaymentRepo(it)) } ?: ViewModelProvider.NewInstanceFactory()
    }

    protected fun deleteBilling() {
        if (parentFragmentManager != null) {
            val fragment = DeleteConfirmationDialog()
            // Request code 32 makes this fragment the dialog's target, so the dialog can send its
            // result back here.
            fragment.setTargetFragment(this, 32)
            fragment.show(parentFragmentManager, "dialog")
        }
    }

    protected fun saveOrder(
        secondaryButton: Button? = null,
        primaryButton: Button? = null,
        progress: ProgressBar? = null
    ) {
        // Does nothing when no billing method is selected.
        sharedModel.selectedBillingMethod?.let {
            sharedModel.saveOrder(it).observe(viewLifecycleOwner) { result ->
                if (result.hasValue()) {
                    context?.let {
                        Toast.makeText(context, getString(R.string.payment_update_success), Toast.LENGTH_LONG).show()
                        findNavController().popBackStack2()
                    }
                } else if (result.hasLoading()) {
                    progress?.visibility = if (result.getLoading() == true) View.VISIBLE else View.GONE
                    primaryButton?.isEnabled = result.getLoading() == false
                    secondaryButton?.isEnabled = result.getLoading() == false
                } else if (result.hasError()) {
                    context?.let {
                        Toast.makeText(it, result.getError().message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
