package co.lorbemex.android.ui.extensions

import android.view.View

/**
 * visible and hidden are View visibility constants, such as VISIBLE and GONE.
 */
fun View.setVisibility(isVisible: Boolean, visible: Int, hidden: Int)
        = setVisibility(if (isVisible) visible else hidden)

/**
 * The same for a view that may be missing: nothing happens when it is null.
 */
@JvmName("setVisibilityOf")
fun setVisibility(view: View?, isVisible: Boolean, visible: Int, hidden: Int) {
    view?.setVisibility(isVisible, visible, hidden)
}
