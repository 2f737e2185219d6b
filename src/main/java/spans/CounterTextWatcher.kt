/*
 * Gives each inserted IndexSpan the next counter value, starting at 1. On refresh, the first
 * IndexSpan found is replaced by an IndentedTextSpan labelled with its number and a dot.
 */
package spans

import android.text.Editable
import spanbase.TextWatcherBase
import app.text.IndentedTextSpan

class CounterTextWatcher : TextWatcherBase() {
    private var counter = 1
    override fun refreshSpan(editable: Editable, lineNumber: Int) {
        editable.removeSpans()
        editable.getSpanReference<IndexSpan>().firstOrNull()?.let {
            editable.replaceSpan(it, IndentedTextSpan(50, lineNumber, "${it.index}."))
        }
    }

    override fun insertIndexSpan(editable: Editable) {
        editable.removeSpans()
        editable.insertSpan(IndexSpan(counter))
        // The counter is never reset, so numbering keeps rising for this watcher's lifetime.
        counter++
    }
}
