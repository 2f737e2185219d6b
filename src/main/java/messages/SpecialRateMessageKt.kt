/*
 * Renders an informational message telling the user how long a special rate lasts and when it
 * ends. The duration is formatted abbreviated and without seconds. The end time is the current
 * clock plus the duration. Both values are set in bold inside one annotated body string, which is
 * passed to Message under a fixed title.
 */
package messages

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.billing.format
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.ui.view.message.Message
import io.mitavik.ui.view.message.MessageStyle
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.time.Duration

@Composable
internal fun SpecialRateMessage(startTime: String, duration: Duration) {
    val context = LocalContext.current
    val timeFormatter = remember { DateTimeFormatter.ofPattern(TIME_FORMAT_PATTERN, Locale.getDefault()) }
    // Keyed on duration, so the formatted text is rebuilt only when a different duration arrives.
    val formattedDuration by remember(duration) {
        derivedStateOf {
            duration.format(context)
        }
    }
    // Only whole minutes count, so a duration of 1h30m45s adds 90 minutes. The clock is read again
    // on every recomposition.
    val parsedTime = ZonedDateTime.now().plusMinutes(duration.inWholeMinutes)
    val endTime = timeFormatter.format(parsedTime)
    val message = buildAnnotatedString {
        append(stringResource(OnDemandStrings.special_rate_message_duration_prefix))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(formattedDuration)
        }
        append(stringResource(OnDemandStrings.special_rate_message_end_time_prefix))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(endTime)
        }
        append(".")
    }

    Message(
        style = MessageStyle.INFO,
        title = stringResource(OnDemandStrings.special_rate_message_title),
        body = message
    )
}

private fun Duration.format(context: Context): String = format(
    duration = this,
    resources = context.resources,
    abbreviated = true,
    includeSeconds = false
)

/**
 * Gives 12-hour time with an AM/PM marker, then the abbreviated month and a two-digit day, in the
 * default locale. For example, 15:05 renders as 3:05 PM before the date part.
 */
private const val TIME_FORMAT_PATTERN = "h:mm a, MMM dd"
