/*
 * Builds a screen scaffold whose top bar, drawn by TopBar, shows a title and an optional back
 * arrow that calls onBackButtonPressed, with the caller's content as the Scaffold body.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import resources.StringIds

@Composable
fun BackButtonTopBarScaffold(
    modifier: Modifier = Modifier,
    title: String,
    titleColor: Color = AppTheme.colors.standardTextColor,
    iconColor: Color = AppTheme.colors.standardTextColor,
    backgroundColor: Color = Color.White,
    onBackButtonPressed: () -> Unit,
    hideBackButton: Boolean = false,
    content: @Composable () -> Unit = {}
) {
    Scaffold(
        topBar = {
            TopBar(
                text = title,
                textColor = titleColor,
                navigationIcon = {
                    if (!hideBackButton) {
                        // The 48dp minimum keeps the tap target at least that size in both
                        // directions, and the "backButton" test tag lets UI tests find the button.
                        IconButton(
                            modifier = Modifier
                                .testTag("backButton")
                                .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                                .layoutId("topBar"),
                            onClick = onBackButtonPressed,
                        ) {
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = stringResource(id = StringIds.backButtonDescription),
                                tint = iconColor
                            )
                        }
                    }
                },
                backgroundColor = backgroundColor
            )
        },
        content = { content() }
    )
}
