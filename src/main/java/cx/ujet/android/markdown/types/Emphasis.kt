package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/**
 * Italic text: *text* in the first pass, _text_ in the second.
 */
object Emphasis {
    private val star = Regex("(\\*)([^*]+?)\\*")
    private val underscore = Regex("(?<![A-Za-z0-9])(_)([^_]+?)_(?![A-Za-z0-9])")

    fun firstPass(markdown: String): String = markdown.findAndReplace(star, "<i>", "</i>")

    fun secondPass(markdown: String): String = markdown.findAndReplace(underscore, "<i>", "</i>")
}
