/*
 * Shows a Material alert dialog with a themed title and rich-text body, with an optional filled
 * secondary button stacked above an always-present full-width cancel text button.
 */
package app.ui.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton
import app.theme.AppTheme

/**
 * Visibility belongs to the caller: the dialog stays on screen while this is composed, and every
 * callback, dismissal included, only notifies the caller, which must stop calling this to close
 * it.
 */
@Composable
fun showAlertModal(
    title: String,
    body: AnnotatedString,
    secondaryButtonText: String? = null,
    cancelButtonText: String? = null,
    onDismissRequest: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null, onCancel: () -> Unit) {
    // AlertDialog needs a non-null dismiss callback, so a null handler becomes a no-op and outside
    // taps or back presses leave the dialog open.
    AlertDialog(
        onDismissRequest = {
            onDismissRequest?.invoke()
        },
        confirmButton = {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dims.spacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The secondary button is shown only when it has a click handler
                if (onSecondaryClick != null) {
                    // A handler given without secondaryButtonText still shows the button, with an
                    // empty label.
                    MitaVikButton(
                        onClick = onSecondaryClick,
                        modifier = Modifier.fillMaxWidth(),
                        text = secondaryButtonText.orEmpty(),
                    )
                }
                // The cancel button is never hidden, and a null cancelButtonText gives it a blank
                // label.
                MitaVikTextButton(
                    onClick = onCancel,
                    modifier = Modifier.fillMaxWidth(),
                    text = cancelButtonText.orEmpty(),
                )
                // Adds a bottom gap under the buttons equal to the column's horizontal padding.
                Spacer(modifier = Modifier.height(AppTheme.dims.spacing))
            }
        },
        title = {
            Text(
                text = title,
                style = AppTheme.typography.title
            )
        },
        text = {
            Text(
                text = body,
                style = AppTheme.typography.body
            )
        },
    )
}
