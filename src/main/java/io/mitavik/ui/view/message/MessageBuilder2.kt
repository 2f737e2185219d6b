/*
 * Holds an unchangeable description of a message for MessageCompoundView.applyMessage, with empty
 * texts, ERROR style and SINGLELINE format by default. Each with-method returns a changed copy, so
 * calls chain without altering the original.
 */
package io.mitavik.ui.view.message

import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import io.mitavik.utils.utils.Text

data class MessageBuilder2(
    val title: Text = Text.EmptyText,
    val subTitle: Text = Text.EmptyText,
    val ctaText: Text = Text.EmptyText,
    val format: MessageFormat = MessageFormat.SINGLELINE,
    val style: MessageStyles = MessageStyles.ERROR,
    val accessoryView: Drawable = ShapeDrawable(),
    val readOnDisplay: Boolean = false
) {

    fun withFormat(format: MessageFormat) = copy(format = format)

    fun withReadOnDisplay(readOnDisplay: Boolean) = copy(readOnDisplay = readOnDisplay)

    fun withStyle(style: MessageStyles) = copy(style = style)

    /**
     * Wraps plain strings as StringText; resource texts and ctaText can be set only through the
     * constructor or copy.
     */
    fun withSubTitle(subTitle: String) = copy(subTitle = Text.StringText(subTitle))

    fun withTitle(title: String) = copy(title = Text.StringText(title))

    override fun toString(): String =
        "MessageBuilder(title=$title, subTitle=$subTitle, ctaText=$ctaText, format=$format, style=$style" +
            ", accessoryView=$accessoryView, readOnDisplay=$readOnDisplay)"

}
