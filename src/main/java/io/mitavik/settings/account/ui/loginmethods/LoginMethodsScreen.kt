/*
 * Renders a settings screen that lists up to two login methods under a top bar with a back button.
 * Each non-null method string becomes one row, with its own icon, followed by a divider. A null
 * method produces neither a row nor a divider. Each row's showButton flag checks the other method,
 * so it is true only when that other method is non-null and non-empty.
 */
package io.mitavik.settings.account.ui.loginmethods

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import resources.LoginIcons
import resources.LoginStrings
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.utils.extensions.isNotNullOrEmpty

/**
 * The two parameters are the row titles, and either may be null. The two branches below mirror
 * each other and differ only in icon and in which method they check for showButton.
 */
@Composable
fun LoginMethodsScreen(
    firstMethod: String?,
    secondMethod: String?
) {
    val context = LocalContext.current
    BackButtonTopBarScaffold(
        title = stringResource(id = LoginStrings.loginMethodsTitle),
        titleColor = AppTheme.colors.contentColor,
        iconColor = AppTheme.colors.contentColor,
        backgroundColor = AppTheme.colors.materialColors.primary,
        onBackButtonPressed = {}
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Any non-null firstMethod produces a row, even an empty one, because let only
                // tests for null. Inside the block, it is that string, used as the title.
                firstMethod?.let {
                    // With first set to "Email" and second null, showButton is false. With both
                    // set, this row's showButton is true, and so is the second row's.
                    LoginMethodsComponent(
                        title = it,
                        icon = LoginIcons.firstMethodIcon,
                        contentDescription = LoginStrings.loginMethodLabel,
                        modifier = Modifier
                            .testTag("loginMethods")
                            .clickable(onClick = {}),
                        showButton = secondMethod.isNotNullOrEmpty()
                    )
                    // The divider sits inside the let block, so it only follows a row that was
                    // actually drawn.
                    Divider(color = AppTheme.colors.dividerColor, thickness = 1.dp)
                }

                secondMethod?.let {
                    // This is the same as the first row, but showButton checks firstMethod, so the
                    // pair of flags stays symmetric.
                    LoginMethodsComponent(
                        title = it,
                        icon = LoginIcons.secondMethodIcon,
                        contentDescription = LoginStrings.loginMethodLabel,
                        modifier = Modifier
                            .testTag("loginMethods")
                            .clickable(onClick = {}),
                        showButton = firstMethod.isNotNullOrEmpty()
                    )
                    Divider(color = AppTheme.colors.dividerColor, thickness = 1.dp)
                }
            }
        }
    }
}
