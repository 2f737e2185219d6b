package cx.ujet.android.markdown.types

/**
 * Markdown links: [text](url) becomes an HTML anchor.
 */
object Link {
    private val pattern = Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)")

    fun transform(markdown: String): String =
        markdown.replace(pattern) { m -> "<a href=\"${m.groupValues[2]}\">${m.groupValues[1]}</a>" }
}
