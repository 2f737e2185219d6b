/*
 * Custom layout that inflates a three-button actions layout into itself and exposes those buttons,
 * each shown or hidden by its own boolean flag. The flags are read from XML attributes at
 * construction and kept in backing fields, so their visibility can be reapplied when the view is
 * attached again. Attach and detach swap the live binding in and out, and the button getters work
 * only while it is present.
 */
package com.mitavik.android.features.sessions.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitavik.android.client.StyleableIds
import app.ui.binding.TextActionsBinding

class NeedHelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Kept for the view's lifetime so the same inflated views can be restored on each attach;
     * inflation adds them to this layout at construction.
     */
    private val inflatedBinding: TextActionsBinding =
        TextActionsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Nulled on detach and restored on attach, so the button getters throw while the view is out of the window.
     */
    private var binding: TextActionsBinding? = inflatedBinding

    /**
     * Setters store the flag even while binding is null, so a change made while detached still
     * takes effect once onAttachedToWindow reapplies it.
     */
    var showCancelButton: Boolean = false
        set(value) {
            field = value
            binding?.firstButton?.visibility = if (value) View.VISIBLE else View.GONE
        }
    var showEmailButton: Boolean = false
        set(value) {
            field = value
            binding?.secondButton?.visibility = if (value) View.VISIBLE else View.GONE
        }
    var showPhoneNumberButton: Boolean = false
        set(value) {
            field = value
            binding?.thirdButton?.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                attrs,
                StyleableIds.NeedHelpView,
                0,
                0
            )

            try {
                // Indices are positions in the StyleableIds.NeedHelpView array; a missing
                // attribute leaves that button hidden.
                showCancelButton = attributes.getBoolean(0, false)
                showEmailButton = attributes.getBoolean(1, false)
                showPhoneNumberButton = attributes.getBoolean(2, false)
            } finally {
                // Runs even if reading an attribute throws, so the TypedArray is always returned
                // to the framework.
                attributes.recycle()
            }
        }
    }

    /**
     * Throws a NullPointerException while detached, after onDetachedFromWindow has run.
     */
    private fun requireBinding(): TextActionsBinding {
        return binding!!
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding = inflatedBinding
        // Assigning each flag to itself reruns its setter against the restored binding, so the
        // stored visibility is applied to the buttons again.
        showCancelButton = showCancelButton
        showEmailButton = showEmailButton
        showPhoneNumberButton = showPhoneNumberButton
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }

    fun getCancelButton(): Button = requireBinding().firstButton

    fun getEmailButton(): Button = requireBinding().secondButton

    fun getPhoneButton(): Button = requireBinding().thirdButton
}
