package co.lorbemex.android.commons.util;

import android.view.accessibility.AccessibilityEvent;

/**
 * Static helpers for accessibility events; the class is final and only exposes static methods.
 */
public final class AccessibilityEvents {

    public static AccessibilityEvent createEvent(int eventType) {
        return new AccessibilityEvent(eventType);
    }
}
