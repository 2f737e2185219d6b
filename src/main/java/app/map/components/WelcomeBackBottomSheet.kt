/*
 * Shows a welcome-back sheet with a title, a message, a primary park-now button and, optionally, a
 * create-new-password text button. It holds no state, and each button only calls a caller-supplied
 * lambda. When the caller omits the title and message, they default to string resources. A caller
 * must pass createNewPasswordAction even when showCreateNewPassword is false, but in that case the
 * lambda is never called because its button is not composed.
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

/**
 * Default arguments of a composable are evaluated inside composition. That is why the title and
 * message defaults can call stringResource.
 */
@Composable
fun WelcomeBackBottomSheet(
    title: String = stringResource(id = R.string.back_for_more),
    message: String = stringResource(id = R.string.back_for_more__message),
    showCreateNewPassword: Boolean = true,
    parkNowAction: () -> Unit,
    createNewPasswordAction: () -> Unit
) {
    // Only vertical padding is set here, unlike ParkWhenBottomSheet. Each child supplies its own
    // horizontal inset: contentPadding for the texts and buttonPadding for the buttons. The texts
    // align to the start edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.materialColors.background)
            .padding(
                top = AppTheme.dims.contentPadding,
                bottom = AppTheme.dims.contentPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- Content Text ---
        Text(
            modifier = Modifier.padding(
                start = AppTheme.dims.contentPadding,
                end = AppTheme.dims.contentPadding,
                bottom = AppTheme.dims.textSpacing
            ),
            style = AppTheme.typography.materialTypography.h4,
            text = title
        )

        // The message uses body1 below the h4 title, with the same insets and spacing.
        Text(
            modifier = Modifier.padding(
                start = AppTheme.dims.contentPadding,
                end = AppTheme.dims.contentPadding,
                bottom = AppTheme.dims.textSpacing
            ),
            style = AppTheme.typography.materialTypography.body1,
            text = message
        )

        // This button fills the width minus buttonPadding on each side and forwards to
        // parkNowAction.
        MitaVikButton(
            onClick = { parkNowAction() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dims.buttonPadding
                ),
            text = stringResource(id = R.string.park_now_top)
        )

        // --- Create New Password Button (Conditional) ---
        if (showCreateNewPassword) {
            // When showCreateNewPassword is false, this button is left out of composition
            // entirely. The sheet then ends after the park-now button.
            MitaVikTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dims.buttonPadding
                    ),
                onClick = { createNewPasswordAction() },
                text = stringResource(id = R.string.create_new_password_top)
            )
        }
    }
}
