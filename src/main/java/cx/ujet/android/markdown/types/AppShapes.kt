package cx.ujet.android.markdown.types

/**
 * List items become bullets: "* item" lines in the first pass (before '*' is read as emphasis),
 * "- item" or "+ item" lines in the second (after line breaks have become <br>).
 */
object AppShapes {
    private val starItems = Regex("(?m)^\\s*\\*\\s+")
    private val dashItems = Regex("(^|<br>)\\s*[-+]\\s+")

    fun firstPass(markdown: String): String = markdown.replace(starItems, "\u2022 ")

    fun secondPass(markdown: String): String = markdown.replace(dashItems) { m -> "${m.groupValues[1]}\u2022 " }
}
