package io.mitavik.notifications;

import androidx.annotation.StringRes;

/**
 * Strings of the parking reminder notifications (session end, time remaining) and their channel.
 */
public final class NotificationStringIds {
    @StringRes
    public static final int channelId = R.string.notification_channel_id;

    @StringRes
    public static final int sessionEndTitle = R.string.session_end_title;

    @StringRes
    public static final int sessionEndText = R.string.session_end_text;

    @StringRes
    public static final int timeRemainingTitle = R.string.time_remaining_title;

    @StringRes
    public static final int timeRemainingText = R.string.time_remaining_text;
}
