package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/**
 * Bold text: **text** in the first pass, __text__ in the second (before single-character
 * emphasis is read).
 */
object Flow2 {
    private val stars = Regex("(\\*\\*)(.+?)\\*\\*")
    private val underscores = Regex("(__)(.+?)__")

    fun firstPass(markdown: String): String = markdown.findAndReplace(stars, "<b>", "</b>")

    fun secondPass(markdown: String): String = markdown.findAndReplace(underscores, "<b>", "</b>")
}
