/*
 * Helpers for the account screens. openUrl fires an ACTION_VIEW intent, and buildLinkText turns
 * text with markdown-style [label](url) links into an AnnotatedString. The parser walks the text
 * from left to right and copies plain stretches as they are. It colours each label with linkColor
 * and tags the label's range with a "URL" string annotation that holds the target, so a click
 * handler can look up the URL by offset. Parsing stops at the first malformed link and leaves the
 * rest as plain text.
 */
package io.mitavik.settings.account.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

object LinkUtils {
    fun openUrl(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        context.startActivity(intent)
    }

    fun buildLinkText(text: String, linkColor: Color): AnnotatedString {
        val builder = AnnotatedString.Builder()

        var currentIndex = 0
        while (currentIndex < text.length) {
            val linkStart = text.indexOf('[', currentIndex)
            if (linkStart == -1) {
                // No more links, append the rest of the text
                builder.append(text.substring(currentIndex))
                break
            }

            val linkEnd = text.indexOf(']', linkStart)
            // Each search starts from the previous hit. If linkEnd is -1, the search starts at 0,
            // and the check below rejects the link.
            val urlStart = text.indexOf('(', linkEnd)
            val urlEnd = text.indexOf(')', urlStart)

            // Validate markdown link format
            if (linkEnd == -1 || urlStart == -1 || urlEnd == -1 || linkEnd < linkStart || urlEnd < urlStart) {
                // Malformed link, append the rest of the text and break
                builder.append(text.substring(currentIndex))
                break
            }

            // Append text before the link
            builder.append(text.substring(currentIndex, linkStart))

            // For "See [docs](x)." the label is docs and the url is x, and currentIndex resumes
            // after ')'.
            val linkText = text.substring(linkStart + 1, linkEnd)
            val linkUrl = text.substring(urlStart + 1, urlEnd)

            // The start is measured in the builder, not in the text, because the brackets and URL
            // are dropped.
            val start = builder.length
            builder.append(linkText)
            builder.addStyle(
                SpanStyle(
                    color = linkColor
                ),
                start,
                builder.length
            )
            builder.addStringAnnotation(
                tag = "URL",
                annotation = linkUrl,
                start = start,
                end = builder.length
            )

            currentIndex = urlEnd + 1
        }
        return builder.toAnnotatedString()
    }
}
