package app.zonedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.theme.AppTheme2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationTypeEnum
import io.mitavik.durationpicker.model.DurationValue

/**
 * The duration sheet of a zone: the Compose duration picker over the zone's park info. A
 * predefined block reports [OnTimeChosenListener.predefinedChosen], a day or day/hour/minute pick
 * [OnTimeChosenListener.timeChosen], both in minutes and flagged as chosen on the sheet.
 */
class DurationBottomSheet(
    private val listener: OnTimeChosenListener? = null,
    private val options: List<DurationOptionsSelection> = emptyList(),
    private val parkInfo: ParkInfo? = null,
) : BottomSheetDialogFragment() {

    interface OnTimeChosenListener {
        fun timeChosen(minutes: Long, isDurationPickerSelected: Boolean)
        fun predefinedChosen(name: String, minutes: Long, isDurationPickerSelected: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Re-created by the fragment manager (rotation, process restore), the sheet has lost
            // the screen's listener and park info, so it closes.
            val listener = listener ?: return@apply dismiss()
            val durations = durationValue(parkInfo)
            setContent {
                val type = remember { mutableStateOf(DurationTypeEnum.UNDEFINED) }
                AppTheme2.ProvideTheme {
                    DurationBottomSheetContent(
                        durationOptions = durations,
                        durationType = type.value,
                        onTypePicked = { type.value = it },
                        onSelection = { minutes, optionId ->
                            // Only the type chooser reports a predefined block; the day pickers
                            // are opened through onTypePicked first.
                            if (type.value == DurationTypeEnum.UNDEFINED) {
                                val name = durations.predefinedOptions.firstOrNull { it.value == optionId }?.label
                                listener.predefinedChosen(name.orEmpty(), minutes, true)
                            } else {
                                listener.timeChosen(minutes, true)
                            }
                            dismiss()
                        },
                    )
                }
            }
        }

    /** The picker's durations from the zone's park info, as ParkInfoWT builds them for on-demand. */
    private fun durationValue(parkInfo: ParkInfo?): DurationValue {
        val selections = parkInfo?.durationSelections
        val blocks = parkInfo?.timeBlocks.orEmpty()
        val detailed = selections?.generateDaysHoursMinutesOptions() ?: emptyArray()
        val days = selections?.generateDayDurationOptions() ?: emptyArray()
        val predefined = blocks.mapNotNull { it.generatePredefinedBlock() }
        return DurationValue(
            daysHoursMinutesDetailedOptions = detailed,
            daysOptions = days,
            predefinedOptions = predefined,
            consecutiveTimeBlockId = blocks.firstOrNull { it.timeBlockType?.equals("CONSECUTIVE", ignoreCase = true) == true }?.timeblockId,
            useHourMin = detailed.isEmpty() && days.isEmpty() && predefined.size == 1,
        )
    }
}
