/*
 * Draws a full-width button labelled with the shared set string inside a vertically padded
 * surface, and calls onSet when it is tapped.
 */
package io.mitavik.durationpicker.components

import app.theme.AppTheme
import io.mitavik.durationpicker.DurationPickerStrings
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ui.buttonicons.MitaVikButton

@Composable
fun DurationPickerSelectorActions(modifier: Modifier, onSet: () -> Unit) {
    // Vertical padding sits on the surface, and horizontal padding sits on the button.
    Surface(modifier = modifier.padding(vertical = AppTheme.dims.medium)) {
        // The setDuration test tag lets UI tests find this button.
        MitaVikButton(
            onClick = onSet,
            modifier = Modifier
                .testTag("setDuration")
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dims.medium),
            text = stringResource(DurationPickerStrings.SET),
        )
    }
}
