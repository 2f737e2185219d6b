/*
 * Screen for the selected billing method: it shows the method's icon and lets the user save the
 * order or delete the method. A result reaching onActivityResult with request code 32 deletes a
 * PayPal-type method through sharedModel.deletePayPal. The LiveData result from that call goes to
 * deleteActions, which pops the back stack on success or toasts the error. The selected method and
 * the network calls live in sharedModel, which comes from BasePaymentFragment.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.mitavik.android.client.databinding.FragmentDeletePaymentBinding
import app.ui2.popBackStack2
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.utils.extensions.viewBinding
import okhttp3.ResponseBody
import payment.options.iconResFor

class DeletePaymentFragment : BasePaymentFragment() {

    private var binding: FragmentDeletePaymentBinding by viewBinding()

    /**
     * The success and error branches are checked separately, so a result carrying both would pop
     * the back stack and also show the toast. The toast is skipped when the fragment has no
     * context.
     */
    private fun deleteActions(result: APIResult<ResponseBody>) {
        if (result.success != null) {
            findNavController().popBackStack2()
        }

        result.error?.let {
            context?.let { ctx ->
                Toast.makeText(ctx, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 32 is the request code of the delete confirmation dialog
        if (requestCode == 32) {
            // Nothing happens when no billing method is selected or when its billingType differs
            // from the PayPal type value.
            sharedModel.selectedBillingMethod?.let {
                if (it.billingType == BillingMethodTypes.PP_TYPE.type) {
                    sharedModel.deletePayPal().observe(
                        viewLifecycleOwner,
                    ) { result ->
                        deleteActions(result)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDeletePaymentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.deleteButton.setOnClickListener { deleteBilling() }

        binding.saveButton.setOnClickListener {
            // Unless the checkbox is ticked, the click does nothing.
            if (binding.checkBox.isChecked) saveOrder()
        }

        // Gets null, which clears the icon, when no billing method is selected or the fragment has
        // no context.
        binding.paymentIcon.setImageDrawable(
            sharedModel.selectedBillingMethod?.let {
                val iconRes = it.iconResFor()
                context?.getDrawable(iconRes)
            }
        )
    }
}
