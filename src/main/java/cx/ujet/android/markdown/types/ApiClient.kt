package cx.ujet.android.markdown.types

/**
 * Line breaks: each newline becomes <br>, since HTML collapses them.
 */
object ApiClient {
    fun transform(markdown: String): String = markdown.replace("\r\n", "\n").replace("\n", "<br>")
}
