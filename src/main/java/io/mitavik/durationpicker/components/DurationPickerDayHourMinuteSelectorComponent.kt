/*
 * Shows a duration picker built from up to three spinners: a group spinner (labelled days), an
 * item spinner (hours) and a minute spinner. The three selected indices live in remembered state.
 * The label arrays are derived from that state, so they recompute when the group or item changes.
 * Choosing a group resets the item to 0, and choosing a group or an item resets the minute index
 * to 0, or to null when the new item has no minutes. The Set action passes the current indices to
 * onSet.
 */
package io.mitavik.durationpicker.components

import io.mitavik.durationpicker.DurationPickerStrings
import app.theme.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import io.mitavik.durationpicker.model.DayHourOptions

@ExperimentalMaterialApi
@Composable
fun DurationPickerDayHourMinuteSelector(
    daysHoursMinutesDurationSelection: Array<DayHourOptions>,
    onSet: (groupIndex: Int, itemIndex: Int, optionalIndex: Int?) -> Unit
) {
    // An empty array renders nothing, because the initial minute index below reads element 0.
    if (daysHoursMinutesDurationSelection.isEmpty()) {
        return
    }

    // Index into the selected group's hourMinuteOptions, starting at the first item.
    var itemIndex by remember { mutableStateOf(0) }
    var groupIndex by remember { mutableStateOf(0) }
    // The derived state reads groupIndex, so the hour labels recompute whenever the group changes.
    val hoursAndMinOptions by remember { derivedStateOf { getOptionLabels(daysHoursMinutesDurationSelection, groupIndex) } }
    // The derived state reads both groupIndex and itemIndex. A null result hides the minute
    // spinner below.
    val hoursOfDayOptions by remember { derivedStateOf { getPaddedLabels(daysHoursMinutesDurationSelection, groupIndex, itemIndex) } }
    val groupNames by remember { derivedStateOf { daysHoursMinutesDurationSelection.map { it.value }.toTypedArray() } }
    // Null means no minute was chosen for an item whose minute list is empty. It starts at 0,
    // or at null when the first item has no minute options.
    var minutesOfHourOptionalIndex by remember {
        mutableStateOf<Int?>(
            if (daysHoursMinutesDurationSelection[0].hourMinuteOptions?.getOrNull(0)?.minutes?.isEmpty() == true) null else 0
        )
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DurationPickerSelectorHeader(Modifier.padding(AppTheme.dims.paddingMedium))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(top = AppTheme.dims.paddingMedium)
        ) {
            // With a single group no group spinner is shown, and groupIndex stays 0.
            if (daysHoursMinutesDurationSelection.size > 1) {
                DurationPickerSingleSpinnerComponent(
                    options = groupNames,
                    title = stringResource(DurationPickerStrings.daysLabel),
                    value = groupIndex,
                    onValueChange = remember(daysHoursMinutesDurationSelection) {
                        { index: Int ->
                            onGroupSelected(
                                daysHoursMinutesDurationSelection,
                                index,
                                { groupIndex = it },
                                { itemIndex = it },
                                { minutesOfHourOptionalIndex = it }
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.width(AppTheme.dims.spacingSmall))
            }
            // The handler is passed the groupIndex it reads from state when it runs, so the minute
            // reset uses the item's own group.
            DurationPickerSingleSpinnerComponent(
                options = hoursAndMinOptions,
                title = stringResource(DurationPickerStrings.hoursLabel),
                value = itemIndex,
                onValueChange = remember(daysHoursMinutesDurationSelection) {
                    { index: Int ->
                        onItemSelected(
                            daysHoursMinutesDurationSelection,
                            index,
                            groupIndex,
                            { itemIndex = it },
                            { minutesOfHourOptionalIndex = it }
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.width(AppTheme.dims.spacingSmall))
            // Shown only when the current item has a minute list; an empty list still yields the
            // "00" entry.
            hoursOfDayOptions?.let {
                // Picking an entry stores its position as the minute index without any reset of
                // the other two indices.
                DurationPickerSingleSpinnerComponent(
                    options = it,
                    title = stringResource(DurationPickerStrings.minutesLabel),
                    onValueChange = remember { { index: Int -> minutesOfHourOptionalIndex = index } }
                )
            }
        }

        DurationPickerSelectorActions(
            Modifier,
            onSet = remember(onSet) {
                {
                    // The current state values are read when the action fires, so the callback
                    // always receives the latest group, item and minute indices.
                    onSet(groupIndex, itemIndex, minutesOfHourOptionalIndex)
                }
            }
        )
    }
}

/**
 * Returns the hours label of every option in the group, or an empty array when the group has no
 * hourMinuteOptions.
 */
private fun getOptionLabels(
    daysHoursMinutesDurationSelection: Array<DayHourOptions>,
    groupIndex: Int
): Array<String> = daysHoursMinutesDurationSelection[groupIndex].hourMinuteOptions?.map { it.hours }?.toTypedArray() ?: arrayOf()

/**
 * Returns null when the group has no options or the item's minutes are null, so the caller shows
 * no minute spinner in those cases.
 */
private fun getPaddedLabels(
    daysHoursMinutesDurationSelection: Array<DayHourOptions>,
    groupIndex: Int,
    itemIndex: Int
): Array<String>? {
    // An item without minute options still shows a single "00" entry
    if (daysHoursMinutesDurationSelection[groupIndex].hourMinuteOptions?.get(itemIndex)?.minutes?.isEmpty() == true) {
        return listOf("00").toTypedArray()
    }

    val hoursArray = daysHoursMinutesDurationSelection[groupIndex].hourMinuteOptions?.get(itemIndex)?.minutes
    // Each minute string is parsed and zero-padded to two digits, for example "5" becomes "05" and
    // "30" stays "30".
    return hoursArray?.let { hours -> hours.map { String.format("%02d", it.toIntOrNull()) }.toTypedArray() }
}

/**
 * Updates the item index first, then sets the minute index to null for an empty minute list and to
 * 0 otherwise, including when the minutes are null.
 */
private fun onItemSelected(
    daysHoursMinutesDurationSelection: Array<DayHourOptions>,
    index: Int,
    groupIndex: Int,
    indexChange: (Int) -> Unit,
    minutesOfHourOptionalIndex: (Int?) -> Unit
) {
    indexChange(index)

    val minutesOfHour = daysHoursMinutesDurationSelection[groupIndex].hourMinuteOptions
        ?.get(index)?.minutes

    // No minute options means there is no minute selection to report
    if (minutesOfHour?.isEmpty() == true) {
        minutesOfHourOptionalIndex(null)
    } else {
        minutesOfHourOptionalIndex(0)
    }
}

/**
 * Order matters: the group index is set, the item is reset to 0, and the minute index is then
 * derived from item 0 of the newly chosen group. The group is looked up by the passed index rather
 * than by state.
 */
private fun onGroupSelected(
    daysHoursMinutesDurationSelection: Array<DayHourOptions>,
    index: Int,
    groupIndexChange: (Int) -> Unit,
    itemIndexChange: (Int) -> Unit,
    minutesOfHourOptionalIndex: (Int?) -> Unit
) {
    groupIndexChange(index)
    itemIndexChange(0)

    val minutesOfHour = daysHoursMinutesDurationSelection[index].hourMinuteOptions
        ?.get(0)?.minutes

    if (minutesOfHour?.isEmpty() == true) {
        minutesOfHourOptionalIndex(null)
    } else {
        minutesOfHourOptionalIndex(0)
    }
}

/**
 * Draws a centered title above a divider line. The caller's modifier is applied to the column and
 * again to the title and the divider, so any padding in it takes effect at each level.
 */
@ExperimentalMaterialApi
@Composable
private fun DurationPickerSelectorHeader(modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = AppTheme.dims.paddingMedium),
            text = stringResource(DurationPickerStrings.title),
            style = AppTheme.typography.materialTypography.subtitle1,
            textAlign = TextAlign.Center
        )

        Spacer(
            modifier = modifier
                .fillMaxWidth()
                .height(AppTheme.dims.dividerHeight)
                .background(AppTheme.colors.divider)
        )
    }
}
