/*
 * Runs a callback when an EditText reports the given IME action id, or when a hardware Enter key
 * is pressed down.
 */
package app.ui2

import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

fun EditText.setOnImeActionListener(imeActionId: Int, func: () -> Unit) {
    setOnEditorActionListener { view, actionId, event -> onEditorAction(imeActionId, func, view, actionId, event) }
}

// Always reports the action as handled
private fun onEditorAction(imeActionId: Int, func: () -> Unit, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    // Either test is enough on its own. A key-down Enter runs func even when actionId does not
    // match, while key-up events are ignored.
    if (imeActionId == actionId ||
        event != null
        && event.action == KeyEvent.ACTION_DOWN
        && event.keyCode == KeyEvent.KEYCODE_ENTER
    ) {
        func()
    }

    return true
}
