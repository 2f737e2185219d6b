/*
 * A CardView that inflates the image-and-text item layout into itself at construction; the
 * JvmOverloads constructor lets it be built from code or from XML.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.ImageTextItemBinding

@StabilityInferred(parameters = 0)
class GroupSessionBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CardView(context, attrs, defStyleAttr) {
    /**
     * Passing this with attachToParent true makes the inflated layout the card's child.
     */
    private val binding: ImageTextItemBinding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this, true)
}
