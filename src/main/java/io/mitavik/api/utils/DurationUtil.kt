/*
 * Builds the duration choices for a ParkInfo in a fixed order: hour-minute first, then days, then
 * one per named PreDefined time block.
 */
package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.ParkInfo

object DurationUtil {

    fun getDurationOptions(info: ParkInfo?): List<DurationOptionsSelection> {
        val durationOptions = mutableListOf<DurationOptionsSelection>()
        // Null info yields an empty list, never null.
        info?.let {
            if(it.durationSelections?.hasHourMinuteSelections == true){
                // A true flag with null selections still adds an entry, holding an empty array.
                durationOptions.add(HourMinutesDurationOptionsSelection(it.durationSelections?.hourMinuteDurationSelections ?: arrayOf()))
            }
            if(it.durationSelections?.hasDaySelections == true){
                durationOptions.add(DayDurationOptionsSelection(it.durationSelections?.dayDurationSelections ?: arrayOf()))
            }
            // Unnamed blocks and other block types are skipped; the type comparison is
            // case-sensitive.
            info.timeBlocks?.forEach { timeBlock ->
                timeBlock.name?.let { name  ->
                    if("PreDefined" == timeBlock.timeBlockType) {
                        durationOptions.add(PreDefinedDurationOptionsSelection(timeBlock, name))

                    }
                }

            }
        }
        return durationOptions
    }
}
