/*
 * Shows a full-width sheet that asks when the user will park here, with a filled button for
 * parking now and a text button for parking later. It holds no state. Each button only calls the
 * lambda the caller passed in, so the caller decides what happens next. Children stack from the
 * top and are centred horizontally.
 */
package app.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton

@Composable
fun ParkWhenBottomSheet(
    parkNowAction: () -> Unit,
    reserveParkAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.materialColors.background)
            .padding(AppTheme.dims.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The column's contentPadding already insets this title. The extra start and end padding
        // insets it a second time. The bottom textSpacing separates it from the buttons.
        Text(
            modifier = Modifier.padding(
                start = AppTheme.dims.contentPadding,
                end = AppTheme.dims.contentPadding,
                bottom = AppTheme.dims.textSpacing
            ),
            style = AppTheme.typography.materialTypography.h5,
            text = stringResource(id = R.string.zone_information__when_are_you_parking_here_title)
        )

        // fillMaxWidth comes before padding, so the button fills the column's inner width minus
        // buttonPadding on each side.
        MitaVikButton(
            onClick = { parkNowAction() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dims.buttonPadding
                ),
            text = stringResource(id = R.string.zone_information__option__now)
        )

        // This is the lower-emphasis alternative to parking now. It forwards to reserveParkAction
        // and uses the same width and padding as the button above.
        MitaVikTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dims.buttonPadding
                ),
            onClick = { reserveParkAction() },
            text = stringResource(id = R.string.zone_information__option__later)
        )
    }
}
