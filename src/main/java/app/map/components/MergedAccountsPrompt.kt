/*
 * Shows a blocking dialog that tells the user their accounts were merged. The caller's showDialog
 * flag fully controls whether it is visible, and the dialog never closes itself, so the caller
 * must set the flag to false, typically inside onConfirm.
 */
package app.map.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.theme.AppTheme
import ui.buttonicons.MitaVikButton

@Composable
fun MergedAccountsPrompt(
    showDialog: Boolean,
    onConfirm: () -> Unit = {}
) {
    if (showDialog) {
        // Back presses and taps outside do nothing, which leaves the accept button as the only
        // exit; the title slot gets the image and subtitle, and the text slot gets the
        // description.
        AlertDialog(
            onDismissRequest = {},
            buttons = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dims.large),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    MitaVikButton(
                        onClick = onConfirm,
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.action_accept)
                    )
                    // Adds space below the full-width accept button inside the buttons slot.
                    Spacer(modifier = Modifier.height(AppTheme.dims.large))
                }
                  },
            title = ComposableSingletons.contentLambda,
            text = ComposableSingletons.titleLambda
        )
    }
}
