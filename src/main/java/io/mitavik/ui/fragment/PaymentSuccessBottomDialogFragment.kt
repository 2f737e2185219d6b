package io.mitavik.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.R

/**
 * The sheet the checkout screens show for the two seconds after a payment succeeded, before they
 * move on to the parking session.
 */
class PaymentSuccessBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            val padding = (32 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setText(R.string.payment_success_sheet_text)
        }

    companion object {
        @JvmStatic
        fun newInstance() = PaymentSuccessBottomDialogFragment()
    }
}
