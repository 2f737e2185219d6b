package io.mitavik.ui.view.loading

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import resources.ColorResources
import resources.DefaultStyles
import resources.StringIds
import io.mitavik.utils.utils.Text

/**
 * A [MaterialButton] that has support to show a loading state.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DefaultStyles.DEFAULT
) : MaterialButton(context, attrs, defStyleAttr) {
    /**
     * Lives for the whole view; onDraw resets its bounds on every frame, so it always follows the
     * current size.
     */
    private val spinner: CircularProgressDrawable = createSpinner()
    var loading: Boolean = false
    private var animationPending: Boolean = false
    private var previousText: Text.StringText? = null
    private val density: Float = resources.displayMetrics.density

    private fun createSpinner(): CircularProgressDrawable {
        val colors = intArrayOf(ContextCompat.getColor(context, ColorResources.loadingSpinner))
        return CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(*colors)
        }
    }

    /**
     * Display the spinner visually. The spinner drawing will be actually trigger
     * during onDraw() per Android framework, that happens after the control returns
     * back to the main looper.
     */
    fun startLoading(
        newDisplayText: Text = Text.EmptyText,
        newAccessibilityText: Text = Text.ResourceText(StringIds.loading),
    ) {
        if (!loading) {
            // Captured only on the first start, so a repeated startLoading cannot overwrite the
            // caption that stopLoading restores.
            previousText = Text.StringText(text.toString())
            when (newDisplayText) {
                Text.EmptyText -> text = null
                is Text.ResourceText -> setText(newDisplayText.resId)
                is Text.StringText -> text = newDisplayText.value
            }
            val accessibleText = when (newAccessibilityText) {
                Text.EmptyText -> null
                is Text.ResourceText -> resources.getString(newAccessibilityText.resId)
                is Text.StringText -> newAccessibilityText.value
            }
            contentDescription = accessibleText
            // The spinner is started from onDraw rather than here, because it needs the bounds
            // that onDraw computes first.
            animationPending = true
            loading = true
            invalidate()
        }
    }

    /**
     * Hide the spinner. By default, revert to be of whatever text was previously,
     * the accessibilityText defaults to be whatever text is used, null for no text.
     */
    fun stopLoading(
        newDisplayText: Text = Text.EmptyText,
        newAccessibilityText: Text? = null
    ) {
        if (loading) {
            loading = false
            when (newDisplayText) {
                Text.EmptyText -> text = previousText?.value
                is Text.ResourceText -> setText(newDisplayText.resId)
                is Text.StringText -> text = newDisplayText.value
            }
            val accessibleText: CharSequence? = when (newAccessibilityText) {
                // With no accessibility text given, it falls back to the caption just restored or
                // set above, so this must run after the text change.
                null -> text
                Text.EmptyText -> null
                is Text.ResourceText -> resources.getString(newAccessibilityText.resId)
                is Text.StringText -> newAccessibilityText.value
            }
            contentDescription = accessibleText
            // Stopping the drawable ends its animation; its bounds stay set, but onDraw no longer
            // draws it while not loading.
            spinner.stop()
            animationPending = false
            invalidate()
        }
    }

    /** Override method to visually display the loading spinner.  */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!loading) return
        val drawableState = canvas.save()
        val minDimension = if (height < width) height else width
        // The radius is 40% of the shorter side. For example, a 200x48 button gives a radius of
        // 19.2, so the spinner box is about 19 px square and centred.
        val radius = minDimension * .4f
        val x = (width / 2).toFloat()

        spinner.setBounds(
            (x - radius / 2).toInt(),
            (height / 2 - radius / 2).toInt(),
            width / 2 + (radius / 2).toInt(),
            height / 2 + (radius / 2).toInt())
        spinner.centerRadius = radius / 2
        // 3 dp expressed in pixels, so the stroke keeps the same visual weight at every screen
        // density.
        spinner.strokeWidth = 3f * density

        // Draw the spinner
        spinner.draw(canvas)
        // Restores the canvas to the state it had before the save above.
        canvas.restoreToCount(drawableState)

        // Start looping if animation is now pending
        if (animationPending) {
            spinner.start()
            animationPending = false
        }

        // Re-draw for each frame in the animation.
        postInvalidateOnAnimation()
    }
}
