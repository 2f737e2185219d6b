/*
 * Exposes one layout resource id as a constant.
 */
package io.mitavik.notifications;

import androidx.annotation.LayoutRes;

public final class NotificationLayoutIds {
    @LayoutRes
    public static final int notificationLayoutResId = R.layout.notification_compact;
}
