/*
 * Renders a scrollable Compose gallery of message variants and card images inside a fragment.
 * onCreateView returns a ComposeView whose themed column first shows four messages without an
 * icon, then the same four with one, then a CardList and a title-only message. Each message pairs
 * a style with a short or long title and body. The strings and the card list are fragment fields,
 * set at construction, so they exist before the setContent lambda first composes.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import io.mitavik.ui.components.CardList
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText
import app.theme.AppTheme2

class ComposeMessageLayoutsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme2.ProvideTheme {
                    // verticalScroll is applied before padding, so the 8dp padding sits inside the
                    // scrolled content and moves with it instead of framing a fixed viewport.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(8.dp)
                    ) {
                        // The icon-less rows go ERROR, INFO, WARNING, SUCCESS, with title and body
                        // lengths short/short, long/short, short/long and long/long, so every
                        // length combination appears once.
                        MessageWithText(
                            style = MessageStyle.ERROR,
                            title = messageTitle,
                            body = messageBody,
                            showIcon = false
                        )
                        // Every gap between items is the same 8dp spacer, matching the column's
                        // outer padding.
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.INFO,
                            title = longMessageTitle,
                            body = messageBody,
                            showIcon = false
                        )
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.WARNING,
                            title = messageTitle,
                            body = longMessageBody,
                            showIcon = false
                        )
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.SUCCESS,
                            title = longMessageTitle,
                            body = longMessageBody,
                            showIcon = false
                        )
                        Spacer(Modifier.height(8.dp))
                        // From here the same four style and length pairings repeat with showIcon
                        // true, so each row lines up with its icon-less counterpart above.
                        MessageWithText(
                            style = MessageStyle.ERROR,
                            title = messageTitle,
                            body = messageBody,
                            showIcon = true
                        )
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.INFO,
                            title = longMessageTitle,
                            body = messageBody,
                            showIcon = true
                        )
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.WARNING,
                            title = messageTitle,
                            body = longMessageBody,
                            showIcon = true
                        )
                        Spacer(Modifier.height(8.dp))
                        MessageWithText(
                            style = MessageStyle.SUCCESS,
                            title = longMessageTitle,
                            body = longMessageBody,
                            showIcon = true
                        )
                        Spacer(Modifier.height(8.dp))
                        // Passes the eight entries of cardList declared below, in declaration
                        // order.
                        CardList(cardList)
                        Spacer(Modifier.height(8.dp))
                        // This is the only message given no body argument, so it uses whatever
                        // default MessageWithText declares for body.
                        MessageWithText(
                            style = MessageStyle.INFO,
                            title = "Make sure you’re using the correct license plate!",
                            showIcon = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Each style is shown with both the short and the long form of the title and the body.
     */
    private val messageTitle = "Message Title"
    private val longMessageTitle = "A very very very long message title that goes way too long"
    private val messageBody = "Message body"
    /**
     * The long body is what separates the short/long and long/long rows from the short/short one.
     */
    private val longMessageBody = "A very super long very long super long very (ok not THAT long) long message body"

    /**
     * Holds eight card drawables from the design module's resources. Only the first entry has a
     * non-empty content description.
     */
    private val cardList = listOf(
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_amex,
            contentDescription = "Amex"
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_discover,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_dinersclub,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_jcb,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_mastercard,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_paypal,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_visa,
            contentDescription = ""
        ),
        ImageResourceHolder(
            imageResource = design.R.drawable.dln_cc_unknown,
            contentDescription = ""
        ),
    )
}
