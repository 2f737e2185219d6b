package io.mitavik.repo.ondemand.data.source.remote.api.models

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.zone.TimeRange

data class ParkingTimeInfoWT(
    val totalMinutes: Int = 0,
) {
    /**
     * totalMinutes becomes the maximum stay with no minimum; 90 gives a maximum of 1h 30m, and the
     * default 0 gives a zero maximum.
     */
    fun generateParkingTimeInfo(): TimeRange =
        TimeRange(min = Duration.ZERO, max = totalMinutes.toDuration(DurationUnit.MINUTES))
}
