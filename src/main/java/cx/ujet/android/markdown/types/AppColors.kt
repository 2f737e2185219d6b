package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/**
 * Markdown headings: a line starting with one to six '#' is shown bold and larger.
 */
object AppColors {
    private val pattern = Regex("(?m)^(#{1,6})\\s+(.+)$")

    fun transform(markdown: String): String = markdown.findAndReplace(pattern, "<b><big>", "</big></b>")
}
