package io.mitavik.ui.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppTheme

/** The kind of a text button, which gives its color from the theme's button colors. */
enum class ButtonType {
    Secondary,
    Neutral;

    val color: Color
        @Composable
        get() = when (this) {
            Secondary -> AppTheme.colors.buttonInformational
            Neutral -> AppTheme.colors.buttonNeutral
        }
}
