/*
 * Gives a call-screen view the call-duration announcement as its accessibility state description,
 * but only on the first node-info build after the view gains focus. The fragment's flagPending
 * records focus from the previous build: while it stays true, later builds return early, and
 * losing focus resets it.
 */
package co.lorbemex.android

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import co.lorbemex.android.app.call.incall.InCallFragment

class InCallAccessibilityDelegate(val fragment: InCallFragment) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val isAccessibilityFocused = host.isAccessibilityFocused
        if (isAccessibilityFocused) {
            // The early return also skips the update below, so flagPending stays true for as long
            // as focus lasts.
            if (fragment.flagPending) {
                return
            }
            val duration: String = fragment.getString(R.string.ujet_call_duration_timer_annoucement)
            info.stateDescription = duration
        }
        fragment.flagPending = isAccessibilityFocused
    }
}
