/*
 * Focuses a view and shows the soft keyboard. When the window lacks focus, it waits for the window
 * to gain focus first. showKeyboardWhenFocused posts the request to the view's message queue, and
 * showSoftInputNow checks focus again before calling InputMethodManager.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

fun View.requestFocusWithKeyboard() {
    requestFocusFromTouch()
    requestFocus()

    if (hasWindowFocus()) {
        showKeyboardWhenFocused()
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        showKeyboardWhenFocused()
                        // The listener removes itself on the first focus gain, so the keyboard is
                        // requested only once. A focus loss leaves the listener registered.
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

fun View.showKeyboardWhenFocused() {
    if (isFocused || findFocus() != null) {
        // Posting defers the request until pending layout work on the view's queue has run.
        post { this@showKeyboardWhenFocused.showSoftInputNow() }
    }
}

private fun View.showSoftInputNow() {
    if (isFocused || findFocus() != null) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // findFocus returns the focused view within this one, which may be a child rather than
        // this view.
        inputMethodManager.showSoftInput(findFocus(), InputMethodManager.SHOW_IMPLICIT)
    }
}
