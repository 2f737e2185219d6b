package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/**
 * Inline code: `text` is shown in a monospace font.
 */
object ApiCallback {
    private val pattern = Regex("(`)([^`]+)`")

    fun transform(markdown: String): String = markdown.findAndReplace(pattern, "<tt>", "</tt>")
}
