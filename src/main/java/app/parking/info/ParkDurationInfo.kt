/*
 * Builds the text shown for a parking duration while the object is constructed. The init block
 * uses parkInfo to choose a mode. Start mode sets the duration, decides whether it can be edited,
 * and formats startDateTime. End mode formats the maximum stop time and the maximum parking time.
 * Both modes fill the localized expires_on_string text.
 */
package app.parking.info

import android.content.Context
import app.parking.notifications.NetworkUtils
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DurationType
import io.mitavik.api.utils.DurationUtil
import io.mitavik.utils.utils.DateFormatter
import java.time.ZoneId
import java.time.ZonedDateTime

class ParkDurationInfo(
    val zoneCode: String? = null,
    private val parkInfo: ParkInfo? = null,
    private val startDateTime: String?,
    private val initialDuration: Int,
    private val defaultDisplay: String? = null,
    private val context: Context
) : FlaggedParkState() {

    var displayText: String? = null
        private set
    var duration: Long = 0L
        private set
    /**
     * Set only in end mode, and only when maxParkingTime is present.
     */
    var maxDurationText: String? = null
        private set

    /**
     * With no parkInfo, start mode still sets enabled and duration, and then defaultDisplay
     * overwrites displayText, even when defaultDisplay is null.
     */
    init {
        if (parkInfo != null) {
            if (parkInfo.isStartDuration) {
                updateStartDisplay()
            } else {
                updateEndDisplay()
            }
        } else {
            updateStartDisplay()
            displayText = defaultDisplay
        }
    }

    fun updateEndDisplay() {
        parkInfo?.maxParkingTime?.let { time ->
            maxDurationText = NetworkUtils.formatDuration(time.totalMinutes, context.resources)
        }
        // Parsing uses Locale.US so the numeric pattern reads the same on any device, while the
        // displayed text uses the device locale.
        val locale = java.util.Locale.US
        val dateTimeFormatter = DateFormatter.formatterFor("yyyy-MM-dd'T'HH:mm:ss", locale)
        val maxStopTimeLocal = parkInfo?.maxStopTimeLocal
        // maxStopTimeLocal must be non-null and must match the pattern, or parse throws. The
        // result has no zone, so the stored local time is shown unchanged.
        val dateTime = java.time.LocalDateTime.parse(maxStopTimeLocal, dateTimeFormatter)
        val timeLocale = java.util.Locale.getDefault()
        val timeFormatter = DateFormatter.formatterFor("hh:mm a", timeLocale)
        val timeText = timeFormatter.format(dateTime)
        val dateLocale = java.util.Locale.getDefault()
        val dateFormatter = DateFormatter.formatterFor("MMM dd, yyyy", dateLocale)
        // Example: date and time join as "Mar 05, 2024 02:30 PM", since hh is a 12-hour field.
        val dateText = "${dateFormatter.format(dateTime)} $timeText"
        displayText = context.resources.getString(R.string.expires_on_string, dateText)
    }

    fun updateStartDisplay() {
        val durationOptions = DurationUtil.getDurationOptions(parkInfo)
        // An empty list or a PRE_DEFINED first option leaves enabled unchanged.
        if (durationOptions.isNotEmpty() && durationOptions.first().durationType != DurationType.PRE_DEFINED) {
            // can edit
            enabled = true
        }

        this.duration = initialDuration.toLong()

        val locale = java.util.Locale.getDefault()
        val zone = ZoneId.of("UTC")
        // The pattern has no offset, so the zone given to this formatter becomes the zone of the
        // parsed value, which makes startDateTime read as UTC.
        val zonedDateTimeFormatter =
            DateFormatter.formatterForZone("yyyy-MM-dd'T'HH:mm:ss", locale, zone)
        // A null or empty startDateTime leaves displayText unchanged, and duration is still set.
        if (startDateTime.orEmpty().isNotEmpty()) {

            val dateTime = ZonedDateTime.parse(startDateTime, zonedDateTimeFormatter)
            val timeLocale = java.util.Locale.getDefault()
            val timeFormatter = DateFormatter.formatterFor("hh:mm a", timeLocale)
            val timeText = timeFormatter.format(dateTime)
            val dateLocale = java.util.Locale.getDefault()
            val dateFormatter = DateFormatter.formatterFor("MMM dd, yyyy", dateLocale)
            val dateText = "${dateFormatter.format(dateTime)} $timeText"
            displayText = context.resources.getString(R.string.expires_on_string, dateText)
        }
    }
}
