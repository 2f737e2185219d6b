/*
 * A FrameLayout holding a two-button panel whose clicks are forwarded to a
 * RegistrationViewListener.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.ButtonPanelBinding

@StabilityInferred(parameters = 0)
class RegistrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ButtonPanelBinding = ButtonPanelBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * The material button maps to onPrimaryClick and the plain button to onSecondaryClick; a later
     * call replaces both listeners, and before the first call the panel sets none.
     */
    fun setListener(registrationViewListener: RegistrationViewListener) {
        binding.materialButton.setOnClickListener { registrationViewListener.onPrimaryClick() }
        binding.button.setOnClickListener { registrationViewListener.onSecondaryClick() }
    }

    interface RegistrationViewListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
