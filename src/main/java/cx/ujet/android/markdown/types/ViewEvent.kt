/*
 * Marks ~~text~~ spans for strike tags; the lazy match closes at the nearest later pair.
 */
package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/**
 * Strikethrough: ~~text~~.
 */
object ViewEvent {
    private val pattern = Regex("(~~)(.+?)~~")

    fun transform(markdown: String): String = markdown.findAndReplace(pattern, "<strike>", "</strike>")
}
