/*
 * Builds a ParkingSessionResponse of four actions whose starts are hour offsets from the current
 * UTC time and checks what getUpcomingParkingActions returns. Offsets 48, -1, 2 and 24 for ids 1
 * to 4 give 3, 4, 1: the action an hour in the past is dropped and the rest ascend by start.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.ActionInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The Upcoming tab's list: only actions that have not started yet, earliest start first. */
class UpcomingParkingActionsTest {
    private val wire = DateTimeFormatter.ofPattern(ActionInfo.DATE_FORMAT_PATTERN)

    /**
     * Both start fields get the same time in the wire pattern, so the outcome does not hinge on
     * which one the method reads.
     */
    private fun action(id: Int, startsInHours: Long) = ActionInfo(id = id).apply {
        val start = LocalDateTime.now(ZoneOffset.UTC).plusHours(startsInHours)
        startUtc = start.format(wire)
        startLocal = start.format(wire)
    }

    @Test
    fun startedActionsAreLeftOutAndTheRestSortedByStart() {
        val response = ParkingSessionResponse().apply {
            actions = arrayListOf(action(1, 48), action(2, -1), action(3, 2), action(4, 24))
        }
        assertEquals(listOf(3, 4, 1), response.getUpcomingParkingActions().map { it.id })
    }
}
