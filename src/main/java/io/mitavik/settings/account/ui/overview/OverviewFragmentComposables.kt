/*
 * Holds a reusable composable lambda that draws the overview title as bold, underlined text in the
 * theme's primary colour. Because it is a property, it can be passed to any @Composable () -> Unit
 * slot.
 */
package io.mitavik.settings.account.ui.overview

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.theme.AppTheme
import resources.Strings

object OverviewFragmentComposables {
    val overviewTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(id = Strings.underlinedTitle),
            color = AppTheme.colors.primary,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
            style = AppTheme.typography.materialTypography.body1
        )
    }
}
