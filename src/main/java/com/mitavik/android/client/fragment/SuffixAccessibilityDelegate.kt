/*
 * Accessibility delegate that reads an EditText's text with a fixed suffix appended and reports
 * the view as neither clickable nor long-clickable, dropping the click action.
 */
package com.mitavik.android.client.fragment

import android.view.View
import android.widget.EditText
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SuffixAccessibilityDelegate(private val suffix: String) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(v, info)
        info.removeAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
        )
        info.isClickable = false
        info.isLongClickable = false
        if (v is EditText) {
            // No separator is added: text "30" with suffix "minutes" is read as "30minutes".
            info.text = v.text.toString() + suffix
        }
        v.isLongClickable = false
    }
}
