/*
 * Small String helpers for blank checks, version parsing and comma joining, plus conversion of
 * HTML into a Spannable. In that Spannable, links come both from the HTML anchors and from text
 * that Linkify recognizes.
 */
package io.mitavik.utils.extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import version.Version

fun String.nullIfBlank() : String? = if (isBlank()) null else this
fun String?.isNotNullOrBlank() : Boolean = this?.isBlank() == false
fun String?.isNotNullOrEmpty() : Boolean = this.isNullOrEmpty() == false
fun String.parseString(): Version = Version.parse(this)
/**
 * An empty set yields the literal {NONE}. Otherwise each element is appended with a trailing comma
 * and the last comma is trimmed, so a set holding "a" and "b" gives "a,b" in the set's iteration
 * order.
 */
fun Set<String>.joinWithComma() = if (this.isEmpty()) "{NONE}"
else StringBuilder()
    .apply { this@joinWithComma.forEach { append("$it,") } }
    .also { it.setLength(it.length - 1) }
    .toString()

@Suppress("DEPRECATION")
fun String.htmlToLinkedText(): Spannable {
    // API 24 and up use the compact-mode fromHtml, while older levels use the single-argument
    // form; the rest of both branches is identical.
    return if (Build.VERSION.SDK_INT >= 24) {
        val html: Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        val htmlText: Spannable = SpannableString.valueOf(html)
        // With a nonzero mask, addLinks drops existing URLSpans before adding its own. The HTML
        // anchors are therefore copied back afterwards from the untouched html Spanned.
        Linkify.addLinks(htmlText, Linkify.ALL)
        val spans = html.getSpans(0, html.length, URLSpan::class.java)
        spans.forEach {
            val start = html.getSpanStart(it)
            val end = html.getSpanEnd(it)
            val flags = html.getSpanFlags(it)
            htmlText.setSpan(it, start, end, flags)
        }
        htmlText
    } else {
        val html: Spanned = Html.fromHtml(this)
        val htmlText: Spannable = SpannableString.valueOf(html)
        Linkify.addLinks(htmlText, Linkify.ALL)
        val spans = html.getSpans(0, html.length, URLSpan::class.java)
        spans.forEach {
            val start = html.getSpanStart(it)
            val end = html.getSpanEnd(it)
            val flags = html.getSpanFlags(it)
            htmlText.setSpan(it, start, end, flags)
        }
        htmlText
    }
}
