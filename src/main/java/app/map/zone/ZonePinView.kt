/*
 * A frame layout that inflates its pin layout into itself and lets callers set the inner text
 * view's background drawable and its text, so it can be rendered into a pin bitmap.
 */
package app.map.zone

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.map.binding.ZonePinViewBinding

internal class ZonePinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle,
) : FrameLayout(context, attrs, defStyle) {

    private var _binding: ZonePinViewBinding? = null

    init {
        _binding = ZonePinViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This is non-null from init onward, because inflation happens during construction.
     */
    private val binding: ZonePinViewBinding
        get() = _binding!!

    fun setDrawable(drawable: Drawable) {
        binding.textView.background = drawable
    }

    fun setText(text: String) {
        binding.textView.text = text
    }
}
