/*
 * Holds two composable lambdas as singleton values; each just calls the matching renderer object's
 * function.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val enumFlagItemLambda: @Composable () -> Unit = {
        EnumFlagItemLambda.renderFlagItem()
    }
    val debugViewerLambda: @Composable () -> Unit = {
        DebugViewerLambda.renderScreen()
    }
}
