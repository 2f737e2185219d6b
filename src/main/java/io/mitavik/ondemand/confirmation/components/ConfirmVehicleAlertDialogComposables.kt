/*
 * Stores a composable lambda that renders a fixed body2-styled notice that vehicle info can't be
 * changed after a session starts.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppTheme

object ConfirmVehicleAlertDialogComposables {
    val confirmVehicleMessageLambda: @Composable () -> Unit = {
        Text(
            text = "Make sure your vehicle info is correct. Once your session starts, it can\u2019t be changed.",
            style = AppTheme.typography.materialTypography.body2
        )
    }
}
