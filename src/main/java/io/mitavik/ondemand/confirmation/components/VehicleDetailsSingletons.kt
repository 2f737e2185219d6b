/*
 * Draws a rounded surface in the primary colour that holds a padded caption label, and exposes it
 * as composable lambdas stored in an object so each lambda is created once. surfaceLambda passes
 * its RowScope receiver to SurfaceLambda.render. That draws the Surface and calls titleLambda as
 * its content, which in turn calls TitleTextLambda.render to draw the Text.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import io.mitavik.ondemand.OnDemandStrings

/**
 * Composable lambdas used by the vehicle details component.
 */
object VehicleDetailsSingletons {
    /**
     * Composable lambda that displays the label text shown inside the rounded surface.
     */

    val titleLambda: @androidx.compose.runtime.Composable () -> kotlin.Unit = {
        TitleTextLambda.render()
    }
    /**
     * Because of the RowScope receiver, this can only be invoked inside a Row's content.
     */
    val surfaceLambda: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> kotlin.Unit = {
        SurfaceLambda.render(
            this,
        )
    }

    object TitleTextLambda {
        @androidx.compose.runtime.Composable
        fun render() {
            // The 8dp horizontal and 4dp vertical padding sets the gap between the caption and the
            // edge of the 14dp-rounded surface.
            androidx.compose.material.Text(
                modifier = androidx.compose.ui.Modifier.padding(
                    start = 8.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 4.dp,
                ),
                color = app.theme.AppTheme.colors.materialColors.onPrimary,
                style = app.theme.AppTheme.typography.materialTypography.caption,
                text = androidx.compose.ui.res.stringResource(OnDemandStrings.vehicleDetailsLabel),
            )
        }
    }

    object SurfaceLambda {
        @androidx.compose.runtime.Composable
        fun render(
            verticalItemDetailWithExtra: androidx.compose.foundation.layout.RowScope,
        ) {
            androidx.compose.material.Surface(
                shape = RoundedCornerShape(14.dp),
                color = app.theme.AppTheme.colors.materialColors.primary,
            ) {
                // Reaches the label through the stored lambda, which ends in
                // TitleTextLambda.render.
                VehicleDetailsSingletons.titleLambda()
            }
        }
    }
}
