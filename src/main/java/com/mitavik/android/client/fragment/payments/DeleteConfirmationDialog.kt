/*
 * Shows a yes/no alert asking whether to delete an item. On yes, it calls the target fragment's
 * onActivityResult with that fragment's target request code, the result code 32 and the host
 * activity's intent. On no, it only dismisses.
 */
package com.mitavik.android.client.fragment.payments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mitavik.android.client.R

class DeleteConfirmationDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment is not attached to an activity, error throws IllegalStateException,
        // because the builder needs that activity as its context.
        return activity?.let {

            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.are_you_sure_you_want_to_delete_this_item))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    // Reports the confirmed deletion back to the target fragment
                    targetFragment?.onActivityResult(
                        targetRequestCode,
                        32,
                        activity?.intent
                    )
                }
                .setNegativeButton(getString(R.string.no)) { _, _ ->
                    dismiss()
                }

            builder.create()
        } ?: error("Activity cannot be null")
    }

}
