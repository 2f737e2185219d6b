package io.mitavik.repo.ondemand.data.source.remote.api.models

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.zone.TimeRange

data class ParkingTimeInfoWT(
    val totalMinutes: Int = 0,
) {
    /**
     * totalMinutes becomes the minimum with no maximum; 90 gives a minimum of 1h 30m, and the
     * default 0 gives a zero minimum.
     */
    fun generateParkingTimeInfo(): TimeRange =
        TimeRange(min = totalMinutes.toDuration(DurationUnit.MINUTES), max = null)
}
