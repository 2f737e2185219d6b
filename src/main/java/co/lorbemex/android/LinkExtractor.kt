/*
 * Finds e-mail addresses and web URLs in text and returns them as typed values.
 */
package co.lorbemex.android

import android.util.Patterns
import android.webkit.URLUtil
import java.util.regex.Matcher

internal object LinkExtractor {
    @JvmStatic
    fun extractLinks(text: String): ArrayList<TypedValue2> {

        val emailLinks: MutableList<TypedValue2> = ArrayList()
        val emailMatcher: Matcher = Patterns.EMAIL_ADDRESS.matcher(text)
        while (emailMatcher.find()) {
            val input = TypedValue2()
            input.type = 2 // e-mail address
            input.value = text.substring(emailMatcher.start(), emailMatcher.end())
            emailLinks.add(input)
        }
        val webLinks: MutableList<TypedValue2> = ArrayList()
        val matcher: Matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val url = text.substring(matcher.start(), matcher.end())
            if (URLUtil.isValidUrl(url)) {
                val input = TypedValue2()
                input.type = 1 // web URL
                input.value = url
                webLinks.add(input)
            }
        }
        emailLinks.addAll(webLinks)

        // The cast holds because emailLinks was created as an ArrayList.
        return emailLinks as ArrayList<TypedValue2>
    }
}
