/*
 * Shows a spinner drawable in an image view and turns it with an endless rotation only while the
 * view is actually visible. The drawable is picked once, at construction. Attaching to the window
 * and any visibility change both lead to updateAnimation, which starts the rotation when none is
 * running and clears it when the view is hidden.
 */
package co.lorbemex.android.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration

/**
 * The SDK's busy spinner: the host's spinner drawable (UjetOption's spinner setting) or the
 * platform's indeterminate drawable, turning while the view is shown. Its colour follows the
 * image view's colour filter.
 */
class UjetProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // spinnerDrawableRes may be null, and then the platform drawable below is used instead.
        val spinnerRes = EntryPointFactory.provideEntryPoint(Configuration::class.java).spinnerDrawableRes
        val spinner: Drawable? = spinnerRes?.let { ContextCompat.getDrawable(context, it) }
            ?: ProgressBar(context).indeterminateDrawable
        setImageDrawable(spinner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        // Clears the rotation before detaching, so no animation stays attached to a view that is
        // off the window.
        clearAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAnimation()
    }

    private fun updateAnimation() {
        if (isShown) {
            // Checking for a running animation keeps repeated attach and visibility callbacks from
            // restarting the rotation, which would make it jump back to 0°.
            if (animation == null) {
                // The pivot at 0.5/0.5 of the view's own size turns the image about its centre.
                // Each full turn takes 1000 ms at a constant linear speed and repeats without end.
                startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = 1000
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                })
            }
        } else {
            clearAnimation()
        }
    }
}
