/*
 * Builds a Compose screen that stacks a title, an explanatory text and four step lines, all read
 * from string resources, above one full-width button that opens a fixed web address through a view
 * intent. The column fills the width and lays children from the top down. A weighted spacer takes
 * the leftover height so the button settles near the bottom, and a trailing spacer keeps a gap
 * beneath it.
 */
package com.mitavik.android.client.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.mitavik.android.client.R
import ui.buttonicons.MitaVikButton
import app.theme.AppTheme

/**
 * Draws one step line as left-aligned body text, with a large bottom gap that separates it from
 * the next step.
 */
@Composable
private fun ConfirmationRow(text: String) {
  Row(
    horizontalArrangement = Arrangement.Start,
    modifier = Modifier.padding(bottom = AppTheme.dims.spacingLarge),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = text,
      style = AppTheme.typography.material.body1
    )
  }
}

@Composable
fun ReservationsRedirectScreen() {
  // Read here during composition because the click lambda runs later, outside composition, where
  // LocalContext.current cannot be read.
  val context = LocalContext.current
  Column(
    horizontalAlignment = Alignment.Start,
    modifier = Modifier
      .padding(
        start = AppTheme.dims.spacingLarge,
        top = AppTheme.dims.spacingMedium,
        end = AppTheme.dims.spacingLarge
      )
      .fillMaxWidth(),
    verticalArrangement = Arrangement.Top
  ) {
    Text(
      text = stringResource(id = R.string.reservationRedirectTitle),
      style = AppTheme.typography.material.h6,
      modifier = Modifier
        .padding(bottom = AppTheme.dims.spacingLarge)
    )
    Text(
      text = stringResource(id = R.string.reservationRedirectText),
      modifier = Modifier.padding(bottom = AppTheme.dims.spacingLarge),
      style = AppTheme.typography.material.body1
    )
    // step 1
    ConfirmationRow(text = stringResource(id = R.string.reservationRedirectStep1))
    // step 2
    ConfirmationRow(text = stringResource(id = R.string.reservationRedirectStep2))
    // step 3
    ConfirmationRow(text = stringResource(id = R.string.reservationRedirectStep3))
    // step 4
    ConfirmationRow(text = stringResource(id = R.string.reservationRedirectStep4))

    // Weight only has effect when the column gets a bounded height from its parent; it then claims
    // the height left over and pushes the button down.
    Spacer(modifier = Modifier.weight(1f))

    MitaVikButton(
      onClick = { openUrl("https://app.example/search", context) },
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(R.string.redirectPrimaryCTA)
    )
    // A spacer with only vertical padding yields an empty block twice spacingLarge tall.
    Spacer(modifier = Modifier.padding(vertical = AppTheme.dims.spacingLarge))
  }
}

/**
 * Hands the parsed address to any app that accepts ACTION_VIEW for it, using the context captured
 * by the caller.
 */
private fun openUrl(url: String, context: Context) {
  val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
  context.startActivity(browserIntent)
}
