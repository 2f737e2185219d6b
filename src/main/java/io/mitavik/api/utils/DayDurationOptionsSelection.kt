/*
 * Day duration choice holding the allowed day values, with key "DAYS", DAYS type and zero minutes.
 */
package io.mitavik.api.utils

import io.mitavik.utils.utils.Text
import resources.DurationStrings

data class DayDurationOptionsSelection(val options: Array<Int>): DurationOptionsSelection("DAYS", Text.ResourceText(DurationStrings.days), DurationType.DAYS)
