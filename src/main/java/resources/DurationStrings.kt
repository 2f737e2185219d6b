package resources

import com.mitavik.android.client.R

/**
 * Labels of the duration option kinds.
 */
object DurationStrings {
    val days = R.string.days
}
