/*
 * Shows a non-cancelable thank-you dialog after a rating and uses ViewAutoCloser to close it. The
 * host must implement ScreenListener, which close() notifies through onHide. The listener is held
 * from onAttach until onDestroyView. The auto-close is scheduled again on every onResume.
 */
package co.lorbemex.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.lorbemex.android.ui.style.UjetViewStyler

/**
 * A modal dialog that thanks the user for the rating.
 */
internal class RatingSuccessDialog : BaseDialogFragment(), ClosableResource {
    private var listener: ScreenListener? = null
    private var autoCloseTimer: ViewAutoCloser? = null

    override fun close() {
        listener?.onHide()
    }

    override fun isActive() = isAdded

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that is not a ScreenListener fails here with a ClassCastException that names
            // the context.
            listener = context as ScreenListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context should implement OnCsatRatingListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        autoCloseTimer = ViewAutoCloser(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder gets the rating-success layout, centered gravity and false for setCancelable
        // before the dialog is created, so the views below can be looked up.
        val dialog = createPresenter().setTitle(R.string.ujet_rating_success_title).apply {
            layoutResId = R.layout.ujet_dialog_rating_success
            themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }.setCancelable(false).create()

        // Use a modified font style
        val descriptionText = dialog.findViewById<TextView>(R.id.description)
        UjetViewStyler.overrideTypeface(ujetStyle, descriptionText)
        UjetViewStyler.styleSecondaryText(ujetStyle, descriptionText)

        // Style the icon
        val circle = dialog.findViewById<ImageView>(R.id.circle)
        // The icon is tinted with the primary color of the current style.
        circle.setColorFilter(ujetStyle.colorPrimary)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Once the view is destroyed, close() has no listener and does nothing.
        listener = null
    }

    override fun onResume() {
        super.onResume()

        autoCloseTimer?.scheduleClose()
    }
}
