/*
 * Builds a vertical list of duration-type choices: a centered title header, then an optional days
 * row, an optional days-hours-minutes row, and one row per labelled predefined option, always in
 * that order. Each row is a divider followed by a clickable text cell. Tapping a row reports its
 * type through one shared callback. The caller picks which rows appear through the two flags and
 * the option list.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import io.mitavik.durationpicker.DurationPickerStrings
import io.mitavik.durationpicker.model.DurationOption

/**
 * The callback's value is null for the DAYS and DAYS_HOURS_MINUTES rows and is the option's own
 * value for PREDEFINED rows.
 */
@ExperimentalMaterialApi
@Composable
fun DurationTypePicker(
    showDays: Boolean = false,
    showDaysHoursMinutes: Boolean = false,
    useShortLabel: Boolean = false,
    options: List<DurationOption> = emptyList(),
    onSelection: (DurationTypeEnum, value: Int?) -> Unit,
) {
    // Read once here so that every cell uses the same theme padding.
    val cellPadding = AppTheme.dims.cellPadding
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DurationTypeHeader(
            label = stringResource(DurationPickerStrings.durationTypeTitle),
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
        )
        // Both flags default to false and options defaults to empty, so a call with only
        // onSelection shows just the header.
        if (showDays) {
            DurationTypeCell(
                label = stringResource(DurationPickerStrings.days),
                modifier = Modifier.clickable {
                    onSelection(DurationTypeEnum.DAYS, null)
                },
                cellPadding = cellPadding
            )
        }
        if (showDaysHoursMinutes) {
            // useShortLabel only changes this row's text; the days row and option rows ignore it.
            val daysHoursMinutesStringRes =
                if (useShortLabel) DurationPickerStrings.daysHoursMinutesShort else DurationPickerStrings.daysHoursMinutes
            DurationTypeCell(
                label = stringResource(daysHoursMinutesStringRes),
                modifier = Modifier.clickable {
                    onSelection(DurationTypeEnum.DAYS_HOURS_MINUTES, null)
                },
                cellPadding = cellPadding
            )
        }
        // Options keep their list order, and any option with a null label gets no row, so it can't
        // be selected. For example, three options with one null label give two rows.
        options.forEach {
            val label = it.label
            if (label != null) {
                DurationTypeCell(
                    label = label,
                    modifier = Modifier.clickable {
                        onSelection(DurationTypeEnum.PREDEFINED, it.value)
                    },
                    cellPadding = cellPadding
                )
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
private fun DurationTypeHeader(
    label: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
    }
}

@ExperimentalMaterialApi
@Composable
private fun DurationTypeCell(
    label: String,
    modifier: Modifier = Modifier,
    cellPadding: Dp
) {
    // The divider comes before each cell, so the first cell is set apart from the header and no
    // divider follows the last cell.
    Divider(
        color = AppTheme.colors.divider,
        thickness = 1.dp,
    )
    // The caller's clickable modifier comes first in the chain, so the tap area covers the full
    // 55dp padded cell.
    Text(
        modifier = modifier
            .height(55.dp)
            .fillMaxWidth()
            .padding(cellPadding),
        text = label,
        color = Color.Black,
        style = MaterialTheme.typography.body2
    )
}
