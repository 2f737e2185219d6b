/*
 * Shows an info message with the maximum parking time, formatted abbreviated and without seconds,
 * or shows nothing when duration is null.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.billing.format
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText
import kotlin.time.Duration

@Composable
internal fun MaxParkingMessage(duration: Duration?) {
    val context = LocalContext.current
    // Keyed on duration, so the text is rebuilt only when duration changes.
    val maxParkingFormatted by remember(
        duration,
    ) {
        derivedStateOf {
            duration?.let {
                format(
                    duration = it,
                    resources = context.resources,
                    abbreviated = true,
                    includeSeconds = false,
                )
            }
        }
    }
    // A duration under one minute formats to an empty string, and the message is still shown.
    maxParkingFormatted?.let {
        MessageWithText(
            style = MessageStyle.INFO,
            body = stringResource(OnDemandStrings.max_parking_time, it),
            showIcon = true,
        )
    }
}
