package co.lorbemex.android

import androidx.fragment.app.FragmentActivity
import java.util.Locale
import kotlin.math.max

internal object TimeFormatter {
    /**
     * Returns a string that represents duration formatted like so:
     * 4 minutes
     * 1 hour
     * 10 hours
     *
     * @param seconds Duration in seconds
     * @param context Android context
     */
    fun formatDuration(seconds: Int, context: FragmentActivity): String {
        // Integer division drops leftover seconds, so 119 seconds gives 1 minute and 7199 seconds
        // gives 1 hour.
        val minutes = seconds / 60
        return if (minutes >= 60) {
            val hours = minutes / 60
            // Locale.US keeps the digits ASCII whatever the device locale is.
            String.format(Locale.US, "%d %s", hours,
                    if (hours <= 1) context.getString(R.string.ujet_time_hour)
                    else context.getString(R.string.ujet_time_hours))
        } else {
            // Durations under a minute, including zero or negative input, are shown as 1 minute
            // rather than 0.
            val displayMinutes = max(1, minutes)
            String.format(Locale.US, "%d %s", displayMinutes,
                    if (displayMinutes <= 1) context.getString(R.string.ujet_time_minute)
                    else context.getString(R.string.ujet_time_minutes))
        }
    }
}
