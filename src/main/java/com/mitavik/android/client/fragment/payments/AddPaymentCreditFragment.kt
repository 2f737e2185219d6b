/*
 * Reads the slot from navigation args and shows the delete button only when the shared model's
 * selected card sits in that slot. Saving sends the form to the shared model's addCreditCard
 * LiveData. On success it leaves according to paymentMode; on error it re-enables saving and shows
 * a toast. Deleting pops back once the shared model returns a body.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui2.navigateToDirectionsSafely
import app.ui2.popBackStack2
import com.mitavik.android.client.databinding.FragmentAddPaymentCreditBinding
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.utils.extensions.viewBinding

/**
 * Adds a credit card to the slot the list asked for (PRIMARY or SECONDARY), or replaces the card
 * stored there; a stored card can also be deleted here. Like the wallet screen, modes 0 and 3
 * select the new card and leave the payment graph; other modes go back to the list.
 */
class AddPaymentCreditFragment : BasePaymentFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private var binding: FragmentAddPaymentCreditBinding by viewBinding()
    private val args: AddPaymentCreditFragmentArgs by navArgs()

    /**
     * A null cardStatus argument is treated as the PRIMARY slot.
     */
    private val cardStatus: String
        get() = args.cardStatus ?: "PRIMARY"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddPaymentCreditBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored card counts only when its status equals this slot. For example, a selected
        // SECONDARY card leaves delete hidden when the slot is PRIMARY.
        val storedCard = sharedModel.selectedBillingMethod?.creditCard?.takeIf { it.cardStatus == cardStatus }
        binding.deleteButton.visibility = if (storedCard != null) View.VISIBLE else View.GONE
        binding.deleteButton.setOnClickListener { deleteCard() }
        binding.saveButton.setOnClickListener { saveCard() }
    }

    private fun saveCard() {
        // Disabling stops repeated submits while the request runs; only the error path turns the
        // button back on.
        binding.saveButton.isEnabled = false
        // The expiry fields become 0 when not numeric, and the country is fixed as "US".
        sharedModel.addCreditCard(
            cardStatus,
            binding.cardNumberInput.text.toString(),
            binding.securityCodeInput.text.toString(),
            binding.expiryMonthInput.text.toString().toIntOrNull() ?: 0,
            binding.expiryYearInput.text.toString().toIntOrNull() ?: 0,
            binding.zipCodeInput.text.toString(),
            "US"
        ).observe(viewLifecycleOwner) { result ->
            result.success?.let { onCardSaved() }
            // The toast needs a context, so it is skipped if the fragment is detached by the time
            // the error arrives.
            result.error?.let { error ->
                binding.saveButton.isEnabled = true
                context?.let { Toast.makeText(it, error.message, Toast.LENGTH_LONG).show() }
            }
        }
    }

    private fun onCardSaved() {
        // Modes 0 and 3 reload the method list, select the card found for this slot, and then pop
        // the whole payment graph. Every other mode just pops one screen.
        when (args.paymentMode) {
            0, 3 -> sharedModel.getPaymentMethods().observe(viewLifecycleOwner) { response ->
                response.success?.let { methods ->
                    setSelectedBillingMethodForResult(BillingMethodQueries.findByCardStatus(cardStatus, methods), args.paymentMode)
                    navigateToDirectionsSafely(AddPaymentCreditFragmentDirections.actionPaymentGraphPop())
                }
            }
            else -> findNavController().popBackStack2()
        }
    }

    private fun deleteCard() {
        // The screen stays open when the delete call returns a null body.
        sharedModel.deleteCreditCard(cardStatus).observe(viewLifecycleOwner) { body ->
            if (body != null) findNavController().popBackStack2()
        }
    }
}
