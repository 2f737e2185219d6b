package io.mitavik.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.R

/**
 * The sheet that tells the user a purchase went through; the confirmation screens show it for a
 * moment before they move on to the sessions.
 */
class PaymentSuccessBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            id = R.id.payment_success_message
            gravity = Gravity.CENTER
            setText(R.string.payment_successful)
        }

    companion object {
        const val TAG = "PaymentSuccessBottomDialogFragment"

        fun newInstance() = PaymentSuccessBottomDialogFragment()

        fun show(activity: FragmentActivity?) {
            activity ?: return
            newInstance().show(activity.supportFragmentManager, TAG)
        }
    }
}
