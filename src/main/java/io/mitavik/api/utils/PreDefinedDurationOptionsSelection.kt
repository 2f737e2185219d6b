package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.utils.utils.Text

/**
 * Duration option built from a single pre-defined time block.
 * @param timeBlocks The time block whose length in minutes this option represents.
 */
class PreDefinedDurationOptionsSelection(timeBlocks: TimeBlock, blockName: String) : DurationOptionsSelection(
    blockName,
    Text.StringText(blockName),
    DurationType.PRE_DEFINED,
    computePreDefinedMinutes(timeBlocks)){
    companion object {
        /**
         * Converts to minutes, e.g. 2 DAYS gives 2880, 3 HOURS gives 180; any other unit gives 0.
         */
        fun computePreDefinedMinutes(block: TimeBlock) = when (block.timeBlockUnit) {
            TimeBlock.TimeBlockUnit.DAYS -> block.quantity * 1440
            TimeBlock.TimeBlockUnit.HOURS -> block.quantity * 60
            TimeBlock.TimeBlockUnit.MINUTES -> block.quantity
            else -> 0
        }
    }
}
