/*
 * Builds an AccessibilityEvent of a given type, with the constructor from Android R on and
 * obtain() on older versions.
 */
package co.lorbemex.android.commons.util;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEvents {

    public static AccessibilityEvent createEvent(int eventType) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new AccessibilityEvent(eventType) : AccessibilityEvent.obtain(eventType);
    }
}
