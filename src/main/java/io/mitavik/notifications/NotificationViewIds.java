/*
 * Collects two view id constants, for a title and a text.
 */
package io.mitavik.notifications;

import androidx.annotation.IdRes;

public final class NotificationViewIds {
    @IdRes
    public static final int notificationTitleResId = R.id.notif_title;

    @IdRes
    public static final int notificationTextResId = R.id.notif_text;
}
