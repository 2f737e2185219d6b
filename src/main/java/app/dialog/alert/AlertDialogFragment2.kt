/*
 * Shows an ActionBinding layout inside an AlertDialog, with texts read from arguments that
 * newInstance bundles and onCreateDialog hands to setStrings. Both buttons forward clicks to the
 * AlertDialogCallbacks given to setCallbacks. Listeners attach only once the binding is inflated,
 * so callbacks set before onCreateDialog get bound later, when setStrings runs. onDestroyView
 * drops both binding and callbacks, after which clicks reach nobody.
 */
package app.dialog.alert

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.databinding.ActionBinding

class AlertDialogFragment2 : DialogFragment(){

    /**
     * Non-null only from onCreateDialog until onDestroyView; the null-safe calls turn every view
     * update outside that window into a no-op.
     */
    private var binding: ActionBinding? = null
    private var callbacks: AlertDialogCallbacks? = null

    private fun bindClickListeners() {
        binding?.firstButton?.setOnClickListener(::onPositiveClick)
        binding?.secondButton?.setOnClickListener(::onNegativeClick)
    }

    private fun onPositiveClick(view: View) {
        callbacks?.onPositiveClicked()
    }

    private fun onNegativeClick(view: View) {
        callbacks?.onNegativeClicked()
    }

    /**
     * Before onCreateDialog this binds nothing, because binding is still null; the listeners are
     * attached later by setStrings.
     */
    fun setCallbacks(callbacksListener: AlertDialogCallbacks){
        callbacks = callbacksListener
        bindClickListeners()
    }

    fun setStrings(title: String?, message: String?, positiveText: String?, negativeText:String?){
        // Without title, message or positive text no strings are set, and the layout keeps its
        // defaults.
        if(title == null || message == null || positiveText == null)
        {
            // Rebinds here too, since this early return would otherwise skip the binding at the
            // end.
            if(callbacks != null){
                bindClickListeners()
            }
            return
        }

        binding?.subtitleView?.text = title
        binding?.titleView?.text = message
        binding?.firstButton?.text = positiveText

        // Auto hide the negative button if we say so by setting the strings to null
        if(negativeText == null)
        {
            // GONE also frees the button's space in the layout.
            binding?.secondButton?.visibility = View.GONE
        } else {
            binding?.secondButton?.text = negativeText
        }

        // Make sure callbacks are properly bound even when strings are set after the callbacks
        if(callbacks != null){
            bindClickListeners()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        binding = ActionBinding.inflate(LayoutInflater.from(context))

        val titleString = arguments?.getString(KEY_TITLE_STRING)
        val messageString = arguments?.getString(KEY_MESSAGE_STRING)
        val positiveString =  arguments?.getString(KEY_POSITIVE_STRING)
        val negativeString =  arguments?.getString(KEY_NEGATIVE_STRING)
        // Must follow the inflation above, or every text assignment and listener binding would be
        // skipped.
        setStrings(titleString, messageString, positiveString, negativeString)

        return AlertDialog.Builder(requireActivity())
            .setView(binding!!.root)
            .create()
    }

    override fun onDestroyView() {
        binding = null
        // Also, nuke callbacks ref
        callbacks = null
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(alertDialogStrings: AlertDialogStrings): AlertDialogFragment2 {
            // A null negativeString is stored as null, so onCreateDialog reads it back as null and
            // the second button is hidden.
            val args = bundleOf(
                KEY_TITLE_STRING to alertDialogStrings.titleString,
                KEY_MESSAGE_STRING to alertDialogStrings.messageString,
                KEY_NEGATIVE_STRING to alertDialogStrings.negativeString,
                KEY_POSITIVE_STRING to alertDialogStrings.positiveString,
            )
            val fragment = AlertDialogFragment2()
            fragment.arguments = args
            return fragment
        }
    }
}

const val KEY_TITLE_STRING = "titleString"
const val KEY_MESSAGE_STRING = "messageString"
const val KEY_POSITIVE_STRING = "positiveString"
const val KEY_NEGATIVE_STRING = "negativeString"
