package io.mitavik.ui.view.message

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.mitavik.android.client.R
import resources.ColorResources
import resources.DrawableResources

/** The icon of a message style: its drawable, its height and what it reads as. */
data class MessageIconData(
    @DrawableRes val drawable: Int,
    @DimenRes val height: Int,
    @StringRes val contentDescription: Int,
)

/**
 * The Compose message styles, with the same background/text colors and icons as the view-based
 * [MessageStyles] of MessageCompoundView.
 */
enum class MessageStyle(
    @ColorRes val backgroundColor: Int,
    @ColorRes val contentColor: Int,
    val icon: MessageIconData,
) {
    ERROR(
        ColorResources.errorBackground, ColorResources.errorText,
        MessageIconData(DrawableResources.errorIcon, R.dimen.message_icon_height, R.string.message_error_icon_description)
    ),
    WARNING(
        ColorResources.warningBackground, ColorResources.warningText,
        MessageIconData(DrawableResources.warningIcon, R.dimen.message_icon_height, R.string.message_warning_icon_description)
    ),
    SUCCESS(
        ColorResources.successBackground, ColorResources.successText,
        MessageIconData(DrawableResources.successIcon, R.dimen.message_icon_height, R.string.message_success_icon_description)
    ),
    INFO(
        ColorResources.infoBackground, ColorResources.infoText,
        MessageIconData(DrawableResources.infoIcon, R.dimen.message_icon_height, R.string.message_info_icon_description)
    ),
}

/**
 * A message panel of the given style: the bold title and the body below it, with the style's
 * icon before them when showIcon is set.
 */
@Composable
fun MessageWithText(
    style: MessageStyle,
    title: String = "",
    body: String = "",
    showIcon: Boolean = true,
) {
    val messageColor = colorResource(style.contentColor)
    Row(
        modifier = Modifier
            .testTag("zoneMessage")
            .fillMaxWidth()
            .background(color = colorResource(style.backgroundColor), shape = RoundedCornerShape(5.dp))
            .padding(all = AppTheme.dims.margin_sm),
        verticalAlignment = Alignment.Top
    ) {
        if (showIcon) {
            MessageIcon(style.icon, messageColor, Modifier)
            Spacer(Modifier.width(AppTheme.dims.margin_xs))
        }
        Column {
            // A blank title with a body shows the body alone.
            MessageText(
                title = title,
                body = AnnotatedString(body),
                color = messageColor,
                inlineBody = title.isBlank()
            )
        }
    }
}
