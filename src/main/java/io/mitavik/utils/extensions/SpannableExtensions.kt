/*
 * Appends text and optionally styles and colours only the appended part.
 */
package io.mitavik.utils.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun SpannableStringBuilder.appendStyledText(
    string: String,
    style: StyleSpan?,
    color: ForegroundColorSpan?,
) {
    append(string)
    if (style != null) {
        // The start is computed after the append, so the range is exactly the new text; exclusive
        // bounds keep text inserted later at either edge unstyled.
        setSpan(style, this.length - string.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (color != null) {
        setSpan(color, this.length - string.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
