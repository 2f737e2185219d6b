/*
 * Builds a warning message from a caller-supplied title and body. A trailing text link invokes
 * onChangeLocation when tapped.
 */
package messages

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.theme.AppTheme
import io.mitavik.ui.view.message.Message
import io.mitavik.ui.view.message.MessageStyle

@Composable
fun WrongLocationWarning(title: String, body: AnnotatedString, buttonText: String, onChangeLocation: () -> Unit) =
    Message(MessageStyle.WARNING, title = title, body = body, false) {
        // The link is plain Text made clickable. It is bold, underlined and in the theme's primary
        // color, with body1 typography.
        Text(
            text = buttonText,
            modifier = Modifier.clickable { onChangeLocation() },
            color = AppTheme.colors.materialColors.primary,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
            style = AppTheme.typography.materialTypography.body1
        )
    }
