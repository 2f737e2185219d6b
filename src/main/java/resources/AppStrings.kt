package resources

import com.mitavik.android.client.R

/**
 * The app's shared string resources named by what they are for (error dialog defaults, duration
 * labels).
 */
object AppStrings {
    val GENERIC_TITLE = R.string.generic_error_title
    val GENERIC_MESSAGE = R.string.generic_error_message
    val HOURS_MINUTES_LABEL = R.string.title_hour_minute_duration
}
