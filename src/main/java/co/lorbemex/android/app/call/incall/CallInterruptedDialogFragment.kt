package co.lorbemex.android.app.call.incall

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.ui.button.FancyButton

internal class CallInterruptedDialogFragment @Keep constructor() : BaseDialogFragment() {

    private var inflater: LayoutInflater? = null

    var menuId: Int? = null
    var message: String? = null

    override fun closeDialog() {
        activity?.finish()
    }

    private fun createContentView(@LayoutRes layout: Int): ViewGroup {
        // Inflates with no parent, so layout params of the root are ignored; inflater is set in
        // onCreate.
        return (inflater?.inflate(layout, null) as ViewGroup)
            .also {

                it.findViewById<TextView>(R.id.message).apply {
                    // The message is put into the reconnect template and then read as HTML, so
                    // markup in it is rendered.
                    val text = String.format(getString(R.string.ujet_call_reconnect_content),
                        message)

                    setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    typeface = ujetStyle.typeFace
                    setTextColor(ujetStyle.textSecondaryColor)
                }

                it.findViewById<FancyButton>(R.id.first_button)
                    .setOnClickListener { view ->
                        onFirstButtonClick(this, view)
                    }

                it.findViewById<FancyButton>(R.id.second_button)
                    .setOnClickListener { view ->
                        onSecondButtonClick(this, view)
                    }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = LayoutInflater.from(activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The result of this inflation is discarded.
        inflater
            ?.inflate(R.layout.ujet_dialog_base_rating, null) as ViewGroup?

        contentView = createContentView(R.layout.ujet_call_interrupted_dialog)

        val builder = createPresenter().apply {
            customView = contentView
            // Together with setCancelable(false) the user must choose one of the two buttons.
            dismissOnTouch = false
            themeResId = ViewGroup.LayoutParams.WRAP_CONTENT
            type = Gravity.CENTER
        }

        return builder.setCancelable(false).create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        contentView = null
    }

    companion object {

        fun onFirstButtonClick(dialog: CallInterruptedDialogFragment, view: View) {
            val activity = dialog.activity ?: return
            // Without a menu id there is no interrupted call to restart, so the activity stays
            // open.
            val id = dialog.menuId ?: return // not an interrupted call

            // The call is restarted before finishing so the new call does not depend on this
            // activity.
            UjetCallService.CallStarter.start(activity, id, null, false)
            activity.finish()
        }

        fun onSecondButtonClick(dialog: CallInterruptedDialogFragment, view: View) {
            val activity = dialog.activity ?: return

            activity.finish()
        }
    }
}
