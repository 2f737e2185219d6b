/*
 * Custom layout that shows exit guidance text and an optional button, configured through four
 * properties whose setters update the inflated views at once. In init, XML attributes are applied
 * in order, and unknown integer values fall back to START alignment and HELP exit style. The exit
 * style picks the button label and the parameter inserted into the first text's format string, and
 * the alignment is applied to four text views.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitavik.android.client.StyleableIds
import app.ui.binding.ActionTextBinding

class ReadyToLeaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var showButton: Boolean = false
        set(value) {
            field = value
            binding?.button?.visibility = if (value) View.VISIBLE else View.GONE
        }

    var showSwipeInstructionText: Boolean = false
        set(value) {
            field = value
            binding?.thirdText?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * The initial values of alignment and exitStyle are set without calling their setters, so a
     * view built without attrs keeps the inflated layout's alignment and texts until these
     * properties are assigned.
     */
    var alignment: ReadyToLeaveAlignment = ReadyToLeaveAlignment.START
        set(value) {
            field = value
            updateAlignment()
        }

    var exitStyle: ExitStyle = ExitStyle.HELP
        set(value) {
            field = value
            updateExitStyleText()
        }

    /**
     * Must stay above the init block, because initializers run in textual order and the setters
     * called from init reach the views through this binding.
     */
    private var binding: ActionTextBinding? =
        ActionTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                attrs,
                StyleableIds.ReadyToLeaveView,
                0,
                0
            )

            try {
                showButton = attributes.getBoolean(2, false)
                showSwipeInstructionText = attributes.getBoolean(3, false)
                // The attribute default 0 maps to CENTER, so an absent alignment attribute gives
                // CENTER, not START; the fallback only covers values with no entry, such as 5.
                alignment = ReadyToLeaveAlignment.fromValue(
                    attributes.getInt(0, 0)
                ) ?: ReadyToLeaveAlignment.START
                // Default 1 maps to HELP; for example, 0 gives QRCODE and 7 falls back to HELP.
                exitStyle = ExitStyle.fromValue(
                    attributes.getInt(1, 1)
                ) ?: ExitStyle.HELP
            } finally {
                attributes.recycle()
            }
        }
    }

    fun getButton(): Button? {
        return binding?.button
    }

    /**
     * Chooses a button label and a parameter string by style, then formats the parameter into a
     * shared template for the first text.
     */
    private fun updateExitStyleText() {
        val textButton = when (exitStyle) {
            ExitStyle.QRCODE -> 2131953391
            ExitStyle.HELP -> 2131952329
        }
        val exitTextParam = when (exitStyle) {
            ExitStyle.QRCODE -> 2131952764
            ExitStyle.HELP -> 2131952282
        }
        val exitParamText = resources.getString(exitTextParam)
        // The parameter string fills the template's format argument, and formatting uses the
        // default locale.
        val secondText = String.format(
            resources.getString(2131952062),
            exitParamText
        )
        binding?.firstText?.text = secondText
        // The Int overload resolves the chosen string resource for the button label.
        binding?.button?.setText(textButton)
    }

    /**
     * The same alignment drives both textAlignment and gravity on the four text views, while the
     * button is left unchanged.
     */
    private fun updateAlignment() {
        val viewAlignment = when (alignment) {
            ReadyToLeaveAlignment.START -> View.TEXT_ALIGNMENT_TEXT_START
            ReadyToLeaveAlignment.END -> View.TEXT_ALIGNMENT_TEXT_END
            ReadyToLeaveAlignment.CENTER -> View.TEXT_ALIGNMENT_CENTER
        }
        binding?.fourthText?.textAlignment = viewAlignment
        binding?.firstText?.textAlignment = viewAlignment
        binding?.secondText?.textAlignment = viewAlignment
        binding?.thirdText?.textAlignment = viewAlignment

        val gravity = when (alignment) {
            ReadyToLeaveAlignment.START -> Gravity.START
            ReadyToLeaveAlignment.END -> Gravity.END
            ReadyToLeaveAlignment.CENTER -> Gravity.CENTER
        }
        binding?.fourthText?.gravity = gravity
        binding?.firstText?.gravity = gravity
        binding?.secondText?.gravity = gravity
        binding?.thirdText?.gravity = gravity
    }
}
