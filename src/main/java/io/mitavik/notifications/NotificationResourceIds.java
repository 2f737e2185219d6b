/*
 * Collects two drawable resource ids as constants, for a small icon and a large icon.
 */
package io.mitavik.notifications;

import androidx.annotation.DrawableRes;

public final class NotificationResourceIds {
    @DrawableRes
    public static final int notificationIconResId = R.drawable.ic_stat_mitavik;

    @DrawableRes
    public static final int notificationLargeIconResId = R.drawable.ic_stat_mitavik_mono;
}
