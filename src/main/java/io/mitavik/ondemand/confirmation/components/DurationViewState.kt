package io.mitavik.ondemand.confirmation.components

import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.utils.utils.UnitTime
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.Duration

/**
 * The state of the duration view.
 */
class DurationViewState(
    private val duration: Int,
    val maxParkingTime: Duration?,
    val zoneType: ZoneType,
    private val constantStopTime: LocalDateTime?,
) {
    /**
     * Built once from the raw minute count, so it never changes for this instance.
     */
    val durationInfo: UnitTime = if (duration >= 60) {
        UnitTime(java.util.concurrent.TimeUnit.HOURS, duration / 60, (duration % 60).takeIf { it > 0 }?.let { UnitTime(java.util.concurrent.TimeUnit.MINUTES, it) })
    } else {
        UnitTime(java.util.concurrent.TimeUnit.MINUTES, duration)
    }

    /**
     * Compute the stop time of the parking session starting with [ZonedDateTime.now] and adding
     * [duration]
     */
    fun computeStopTime(): ZonedDateTime {
        // Reads the clock on each call, so the stop time moves forward with every recomposition;
        // for example 90 minutes from 2:15 PM gives 3:45 PM.
        return ZonedDateTime.now()
            .plusMinutes(duration.toLong())
    }

    /**
     * Format the stop time of the parking session for display. This method will use the predefined
     * [constantStopTime] if provided otherwise it will compute one using the [duration]
     */
    fun formatStopTime(): String {
        // A fixed stop time takes priority over duration; LocalDateTime and ZonedDateTime both
        // supply the month, day and time fields this pattern uses.
        return TIME_FORMATTER.format(constantStopTime ?: computeStopTime())
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DurationViewState) return false
        if (duration != o.duration) return false
        if (maxParkingTime != o.maxParkingTime) return false
        if (zoneType != o.zoneType) return false
        return constantStopTime == o.constantStopTime
    }

    override fun hashCode(): Int {
        var result = duration
        result = 31 * result + (maxParkingTime?.hashCode() ?: 0)
        result = 31 * result + zoneType.hashCode()
        result = 31 * result + (constantStopTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DurationViewState(duration=$duration, maxParkingTime=$maxParkingTime, " +
            "zoneType=$zoneType, constantStopTime=$constantStopTime)"
    }

    companion object {
        /**
         * Example output "Mar 5, 3:45 PM"; the default locale decides month and AM/PM text.
         */
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern("MMM d, h:mm a")
    }
}
