/*
 * Shows a fixed, untitled warning that the parking total is only computed when the session ends.
 */
package messages

import androidx.compose.runtime.Composable
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText

@Composable
fun StartStopPriceMessage() {
    MessageWithText(
        MessageStyle.WARNING,
        title = "",
        body = "Your total will be calculated when you end your parking session.",
        true
    )
}
