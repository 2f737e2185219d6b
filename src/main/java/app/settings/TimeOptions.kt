/*
 * Holds a fixed ascending list of UnitTime values built from TimeUnit.MINUTES and the amounts 5,
 * 10, 15, 20 and 30.
 */
package app.settings

import io.mitavik.utils.utils.UnitTime
import java.util.concurrent.TimeUnit

object TimeOptions {
    val options: List<UnitTime> = listOf(
    UnitTime(TimeUnit.MINUTES, 5),
    UnitTime(TimeUnit.MINUTES,10),
    UnitTime(TimeUnit.MINUTES,15),
    UnitTime(TimeUnit.MINUTES,20),
    UnitTime(TimeUnit.MINUTES,30)
)
}
