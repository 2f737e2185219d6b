/*
 * Inflates a checkbox-and-image layout into a ConstraintLayout and fills it from XML attributes:
 * the first styled attribute gives the checkbox label and the second the image. The checked state
 * is read and written straight through the inflated checkbox.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemCheckableImageBinding
import styleable.FilteringFeatureStyleable

@StabilityInferred(parameters = 0)
class FilteringFeatureView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var binding: ItemCheckableImageBinding?

    init {
        binding = ItemCheckableImageBinding.inflate(LayoutInflater.from(context), this, true)
        if (attrs != null) {
            // Indexes 0 and 1 below follow the order of FilteringFeatureStyleable.attrs; with no
            // attrs the checkbox text and image stay as the layout sets them.
            val a = context.theme.obtainStyledAttributes(
                attrs,
                FilteringFeatureStyleable.attrs,
                0, 0
            )
            try {
                binding?.checkBox?.text = a.getString(0) ?: ""
                // A missing drawable falls back to an empty ShapeDrawable, so the image view is
                // never given null.
                val drawable = a.getDrawable(1) ?: ShapeDrawable()
                binding?.imageView?.setImageDrawable(drawable)
                // Only drawables that filter bitmaps when scaled switch to CENTER_INSIDE; others
                // keep the layout's scale type.
                if (drawable.isFilterBitmap) {
                    binding?.imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle()
            }
        }
    }

    /**
     * The checkbox's state, also after the view has been detached and attached again.
     */
    var isChecked: Boolean
        get() = binding?.checkBox?.isChecked ?: false
        set(checked) {
            binding?.checkBox?.isChecked = checked
        }
}
