/*
 * Wraps Material's TopAppBar so the title is plain text in the theme's h6 typography and the
 * caller's colour, with an optional navigation icon and a caller-chosen background.
 */
package io.mitavik.ui.components

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = AppTheme.colors.standardTextColor,
    navigationIcon: (@Composable () -> Unit)? = null,
    backgroundColor: Color = Color.White
) {
        TopAppBar(
            modifier = modifier,
            title = {
                Text(
                    text = text,
                    color = textColor,
                    style = AppTheme.typography.materialTypography.h6,
                )
            },
            navigationIcon = navigationIcon,
            backgroundColor = backgroundColor,
            elevation = 0.dp
        )
    }
