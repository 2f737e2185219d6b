package app.callbacks

import io.mitavik.api.utils.DurationOptionsSelection

/**
 * Hears the duration the user picked for a duration option (from the picker, or the option's own
 * minutes for a pre-defined one).
 */
interface DurationOptionsListener {
    fun onOptionSelected(option: DurationOptionsSelection, minutes: Int)
}
