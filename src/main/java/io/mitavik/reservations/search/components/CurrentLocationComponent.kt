/*
 * Shows a current-location row: a location icon followed by the given text, both tinted with the
 * theme's location color and centered vertically.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import resources.IconDrawables
import resources.SearchStrings

/**
 * The caller's modifier applies only to the outer row; the text builds its own.
 */
@Composable
fun CurrentLocationComponent(
    modifier: Modifier = Modifier,
    location: String,
    highlighted: Boolean = true

    ) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's content description comes from a string resource, so screen readers announce
        // it in the app's language.
        Image(
            painter = painterResource(IconDrawables.currentLocationIcon),
            contentDescription = stringResource(SearchStrings.currentLocationIconDescription),
            colorFilter = if (highlighted) ColorFilter.tint(AppTheme.colors.locationColor) else ColorFilter.tint(
                AppTheme.colors.locationColor
            )
        )
        // Start padding puts the theme's icon-text spacing between icon and text, and the
        // "currentCity" tag lets UI tests find this text.
        Text(
            text = location,
            modifier = Modifier.padding(start = AppTheme.dims.iconTextSpacing).testTag("currentCity"),
            color = AppTheme.colors.locationColor
        )
    }
}
