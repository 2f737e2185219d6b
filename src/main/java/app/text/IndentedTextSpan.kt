/*
 * Indents every line of a paragraph by margin pixels and draws a label string in that margin, only
 * on the line where this span begins.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class IndentedTextSpan(private val margin: Int, private val scale: Int, private val text: String) : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return margin
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        if (((text as? Spanned)?.getSpanStart(this)) == start) {
            // The label's x is margin times scale, so 20 and 2 give 40.
            c.drawText(this.text, (margin * scale).toFloat(), baseline.toFloat(), p)
        }
    }
}
