/*
 * Reformats an edited field into card-number style groups of four digits separated by spaces, and
 * puts back the last accepted text when the input holds more than sixteen digits.
 */
package app.parking.notifications

import android.text.Editable
import android.text.TextWatcher

class CardNumberFormatter: TextWatcher {

    companion object {
        private val NON_DIGIT_PATTERN = "[^\\d]".toRegex()
    }

    private var formatted = ""

    override fun afterTextChanged(s: Editable) {

        // Writing the text back calls this method again, and this comparison ends that second
        // pass.
        if (s.toString() != formatted) {

            val numbers = s.toString().replace(NON_DIGIT_PATTERN, "")
            if (numbers.length <= 16) {


                formatted = numbers.chunked(4).joinToString(" ")

                s.filters = arrayOf()
            }

            s.replace(0, s.length, formatted, 0, formatted.length)
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
