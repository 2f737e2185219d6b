/*
 * Holds three composable lambdas that render the reservations redirect screen. The second passes
 * the first to AppTheme as its content.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.Composable
import app.theme.AppTheme

object ComposableSingletons2 {
  val reservationsLambda1: @Composable () -> Unit =
    @Composable { ReservationsRedirectScreen() }

  // The redirect screen wrapped in the app theme
  val reservationsLambda2: @Composable () -> Unit =
    @Composable { AppTheme(content = reservationsLambda1) }

  /**
   * Renders the same screen as the first lambda but as its own instance.
   */
  val reservationsLambda3: @Composable () -> Unit =
    @Composable { ReservationsRedirectScreen() }
}
