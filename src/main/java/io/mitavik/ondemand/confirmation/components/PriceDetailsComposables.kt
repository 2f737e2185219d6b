/*
 * Wraps StartStopPriceMessage in a stored composable lambda so it can be passed as content.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.runtime.Composable
import messages.StartStopPriceMessage

object PriceDetailsComposables {
    val priceDetailsLambda: @Composable () -> Unit = {
        StartStopPriceMessage()
    }
}
