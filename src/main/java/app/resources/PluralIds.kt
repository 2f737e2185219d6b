package app.resources

import com.mitavik.android.client.R

/** Plurals of a duration's parts, each taking the count as its argument ("%d hours"). */
object PluralIds {
    val days = R.plurals.duration_days
    val hours = R.plurals.duration_hours
    val minutes = R.plurals.duration_minutes
}
