/*
 * Wraps an inflated cluster-circle layout and exposes its one text view, so callers can set that
 * view's background drawable, text and text color.
 */
package cluster

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.map.binding.ClusterCircleBinding

class ClusterCircleView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : FrameLayout(context, attrs, defStyle) {
    private lateinit var binding: ClusterCircleBinding

    init {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and the
        // binding is ready before any setter runs.
        binding = ClusterCircleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setDrawable(drawable: Drawable) {
        binding.textView.background = drawable
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    fun setTextColor(color: Int) {
        binding.textView.setTextColor(color)
    }
}
