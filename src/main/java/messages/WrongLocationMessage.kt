package messages

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.mitavik.android.client.R

/**
 * The far-from-zone text: the zone number and location name in bold; with showSettings the hint to
 * check the device location is added.
 */
@Composable
fun buildWrongLocationMessage(zoneNumber: String, locationName: String, showSettings: Boolean): AnnotatedString {
    val prefix = stringResource(R.string.ondemand_wrong_location_message_prefix)
    val settings = stringResource(R.string.ondemand_wrong_location_message_settings)
    return buildAnnotatedString {
        append(prefix)
        append(" ")
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("$zoneNumber, $locationName") }
        append(".")
        if (showSettings) {
            append(" ")
            append(settings)
        }
    }
}
