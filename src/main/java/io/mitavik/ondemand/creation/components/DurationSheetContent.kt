/*
 * Renders a duration-picker bottom sheet from an optional DurationValue. It reads the current
 * value of the shared durationType state and sends type changes back into that state through
 * setDurationDisplayType. Picked values go straight to onDurationPicked.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import io.mitavik.durationpicker.model.DurationValue
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationTypeEnum

class DurationSheetContent(
    private val duration: DurationValue?,
    private val onDurationPicked: (Long?, Int?) -> Unit,
    private val durationType: MutableState<DurationTypeEnum>,
) {

    @Composable
    fun content() {
        // When duration is null, nothing is emitted and the sheet has no content.
        duration?.let { durationValue ->
            val type: DurationTypeEnum = durationType.value
            // With no keys, remember keeps one lambda instance across recompositions, so the
            // callback passed to the sheet does not change identity.
            val onDurationTypeChanged = remember {
                { newType: DurationTypeEnum ->
                    updateDurationType(durationType, newType)
                }
            }
            DurationBottomSheetContent(
                durationOptions = durationValue,
                durationType = type,
                onTypePicked = onDurationTypeChanged,
                onSelection = onDurationPicked,
            )
        }
    }

    private fun updateDurationType(
        durationType: MutableState<DurationTypeEnum>,
        newType: DurationTypeEnum
    ) {
        setDurationDisplayType(durationType, newType)
    }
}
