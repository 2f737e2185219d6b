/*
 * Edits a payment wallet's reload amount in an auto-complete field. The field is prefilled from
 * navigation arguments and suggests values from a string array. Saving sends the parsed amount to
 * sharedModel.updateWalletReloadAmount and, on success, saves the order or goes back. Deleting
 * opens DeleteConfirmationDialog targeted at this fragment; its confirmation returns through
 * onActivityResult and calls sharedModel.deleteWallet. The progress bar appears when a save starts
 * and is hidden again only on a failed save.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentEditPaymentWalletBinding
import app.ui2.popBackStack2

class EditPaymentWalletFragment : BasePaymentFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentEditPaymentWalletBinding

    private val args: EditPaymentWalletFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEditPaymentWalletBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment has no context, in which case setAdapter receives null and no
        // suggestions are offered.
        val adapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.row_autocomplete_item,
                it.resources.getStringArray(R.array.wallet),
            )
        }
        binding.autoCompleteText.setText(args.reloadAmount.toString())
        binding.autoCompleteText.setAdapter(adapter)

        binding.secondButton.setOnClickListener { saveWallet() }

        binding.actionButton.setOnClickListener {
            val deleteDialog = parentFragmentManager
            // The dialog reports its result through onActivityResult with request code 32
            DeleteConfirmationDialog().apply {
                // Request code 32 ties the dialog's yes button to the check in onActivityResult
                // below, so both must use the same value.
                setTargetFragment(this@EditPaymentWalletFragment, 32)
            }.show(deleteDialog, "dialog")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode and data are ignored; any callback under request code 32 deletes the
        // wallet.
        if (requestCode == 32) {
            deleteWallet()
        }
    }

    private fun deleteWallet() {
        // Observed with viewLifecycleOwner, so results arriving after the view is destroyed are
        // not delivered to this callback.
        sharedModel.deleteWallet().observe(viewLifecycleOwner) { result ->
            if (result.success != null) {
                findNavController().popBackStack2()
            }

            result.error?.let {
                Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun saveWallet() {
        if (binding.autoCompleteText.text?.isNotEmpty() == true) {
            showLoadingDialog()
            sharedModel.updateWalletReloadAmount(
                binding.autoCompleteText.text.toString().toDouble(),
            ).observe(viewLifecycleOwner) { result ->
                if (result.success != null) {
                    // The progress bar is left visible on this path while saveDefault saves the
                    // order or pops back.
                    saveDefault()
                }

                result.error?.let {
                    context?.let { ctx ->
                        Toast.makeText(ctx, it.message, Toast.LENGTH_SHORT).show()
                        // Runs only inside the context check, so without a context the progress
                        // bar stays visible after an error.
                        dismissLoadingDialog()
                    }
                }
            }
        }
    }

    private fun saveDefault() {
        // With no selected billing method, the checkbox is ignored and the screen simply goes
        // back.
        if (sharedModel.selectedBillingMethod == null) findNavController().popBackStack2()
        else {
            if (binding.checkBox.isChecked) saveOrder()
            else findNavController().popBackStack2()
        }
    }

    private fun showLoadingDialog() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        binding.progressBar.visibility = View.GONE
    }
}
