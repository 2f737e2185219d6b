package res;

import androidx.annotation.StringRes;

import com.mitavik.android.client.R;

/**
 * String ids of the shared time and search views (session time labels, search filter descriptions).
 */
public final class StringIds {
    @StringRes
    public static final int day = R.string.day;

    @StringRes
    public static final int day_view_minutes = R.string.day_view_minutes;

    @StringRes
    public static final int days = R.string.days;

    @StringRes
    public static final int hour = R.string.hour;

    @StringRes
    public static final int hours = R.string.hours;

    @StringRes
    public static final int minute = R.string.minute;

    @StringRes
    public static final int minutes = R.string.minutes;

    @StringRes
    public static final int second = R.string.second;

    @StringRes
    public static final int seconds = R.string.seconds;

    @StringRes
    public static final int search_filter_active_description = R.string.search_filter_active_description;

    @StringRes
    public static final int search_filter_description = R.string.search_filter_description;
}
