/*
 * Shows a centered title, a spinner over the given duration options and an action row, so the user
 * can pick one option by index. The spinner's callback writes the chosen index into remembered
 * state. onSet gets that index only when the action row's set action fires, not on each spinner
 * change.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTheme
import io.mitavik.durationpicker.DurationPickerStrings

@Composable
fun DurationPickerDaySelectorComponent(
    durationOptions: Array<String>,
    initialSelectedPosition: Int = 0,
    onSet: (selectedPosition: Int) -> Unit
) {
    // remember has no key, so the pick survives recomposition and later changes to
    // initialSelectedPosition are ignored while this stays composed.
    var selectedPos = remember { mutableStateOf(initialSelectedPosition) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = DurationPickerStrings.daySelectorTitle),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.material.subtitle1,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    AppTheme.dims.defaultPadding
                )
        )
        // The spinner shows the remembered pick, so it starts at initialSelectedPosition
        DurationPickerSingleSpinnerComponent(
            options = durationOptions,
            title = stringResource(id = DurationPickerStrings.daySelectorLabel),
            value = selectedPos.value,
            onValueChange = { pos -> selectedPos.value = pos }
        )

        // The lambda reads selectedPos when it is called, so onSet gets the latest pick; for
        // example, 2 after the user scrolls from 0 to 2.
        DurationPickerSelectorActions(
            Modifier,
            onSet = { onSet(selectedPos.value) }
        )
    }
}
