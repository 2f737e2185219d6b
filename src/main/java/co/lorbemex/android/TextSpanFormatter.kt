package co.lorbemex.android

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

object TextSpanFormatter {

    /**
     * Given markup text returns a formatted spanned object with links
     *
     * @param context app context
     * @param value formatted markup text
     * @param event value passed on to each link span
     *
     * returns SpannableStringBuilder with span
     */
    @JvmStatic
    fun buildStyledText(context: Context, value: String, event: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder(value)
        // A plain copy of the text that is edited in step with the builder, so indexes found in it
        // are valid in the builder.
        val workString = StringBuilder(value)
        while (hasTemplateMarkup(workString.toString())) {
            val start = workString.indexOf("{{")
            val urlIndex = workString.indexOf(" | ")
            val textIndex = workString.indexOf("}}")
            val escapedUrl = workString.substring(start + 2, urlIndex)
            // Starts just after " |", so the text keeps a leading space until the trim below.
            val escapedText = workString.substring(urlIndex + 2, textIndex)

            var url = ""
            // Every whitespace character is dropped from the URL, including any inside it.
            for (i in 0 until escapedUrl.length) {
                if (!escapedUrl[i].isWhitespace()) {
                    url += escapedUrl[i]
                }
            }

            val text = escapedText.trim()
            val length = text.length
            workString.replace(start, textIndex + 2, text)
            builder.replace(start, textIndex + 2, text)

            // Text whose URL fails validation is still unwrapped, but gets no link styling.
            if (Validators.isValidUrl(url)) {
                val linkSpan = LinkSpan(context, url, event)
                builder.setSpan(linkSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val span = ForegroundColorSpan(Color.BLUE)
                builder.setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val underlineSpan = UnderlineSpan()
                builder.setSpan(underlineSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return builder
    }

    /**
     * Check if text contains markup
     *
     * @param value string to check
     *
     * returns true if text contains markup
     */
    @JvmStatic
    fun hasTemplateMarkup(value: String): Boolean {
        // Only the first "{{", " | " and "}}" are checked, so an out-of-order first match ends the
        // loop.
        val startIndex = value.indexOf("{{")
        val endIndex = value.indexOf("}}")
        val separatorIndex = value.indexOf(" | ")

        if (startIndex == -1 || separatorIndex == -1 || endIndex == -1) {
            return false
        }

        return startIndex < separatorIndex && separatorIndex < endIndex
    }
}
