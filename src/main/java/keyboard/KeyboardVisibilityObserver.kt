package keyboard

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Tells [onChange] whether the soft keyboard is open each time it opens or closes in [activity]'s
 * window, until [lifecycle] is destroyed.
 */
class KeyboardVisibilityObserver(
    lifecycle: Lifecycle,
    activity: Activity,
    private val onChange: (isOpen: Boolean) -> Unit,
) : DefaultLifecycleObserver {
    private val root = activity.window.decorView
    private var open: Boolean? = null

    init {
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val isOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (isOpen != open) {
                open = isOpen
                onChange(isOpen)
            }
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ViewCompat.setOnApplyWindowInsetsListener(root, null)
    }
}
