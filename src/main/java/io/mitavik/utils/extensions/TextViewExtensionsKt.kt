/*
 * Shows HTML with clickable links in a TextView; null input clears the text.
 */
package io.mitavik.utils.extensions

import android.text.method.LinkMovementMethod
import android.widget.TextView

fun TextView.setHtmlText(htmlText: String?) {
    text = htmlText?.htmlToLinkedText()
    movementMethod = LinkMovementMethod.getInstance()
}
