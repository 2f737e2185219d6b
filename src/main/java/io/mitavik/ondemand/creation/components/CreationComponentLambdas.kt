/*
 * Holds reusable composable lambdas: one that draws nothing, and two that each show a string from
 * OnDemandStrings as a Text in the theme's h6 style.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.mitavik.ondemand.OnDemandStrings
import app.theme.AppTheme

object CreationComponentLambdas {
    /**
     * Renders nothing, so it can fill any composable slot that must be supplied.
     */
    val emptyComposableLambda: @Composable () -> Unit = {}

    val headlineLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(OnDemandStrings.headline),
            style = AppTheme.typography.material.h6
        )
    }

    val subtitleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(OnDemandStrings.subtitle),
            style = AppTheme.typography.material.h6
        )
    }
}
