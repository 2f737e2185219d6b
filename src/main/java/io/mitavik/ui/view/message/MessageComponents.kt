/*
 * Draws a rounded, tinted message box with an icon, a bold title, a body and optional extra
 * content, arranged by a ConstraintLayout. The String overload of Message wraps the body and
 * passes it to the main overload. That overload resolves the colours, builds a ConstraintSet and
 * emits children tagged with layout ids. Those ids are the only link between the children and
 * createConstraintSet, so they must match in both places. The inlineBody flag drives
 * buildMessageText, MessageText and the constraint set together: when true, the body joins the
 * title text and no separate body Text is placed.
 */
package io.mitavik.ui.view.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.theme.AppTheme

@Composable
fun Message(
    style: MessageStyle,
    title: String,
    body: String = "",
    inlineBody: Boolean = false,
    additionalContent: (@Composable () -> Unit)? = null
) {
    // The default empty body becomes an empty AnnotatedString, so with inlineBody false an empty
    // body Text is still placed below the title, one margin down.
    Message(style, title, AnnotatedString(body), inlineBody, additionalContent)
}

@Suppress("MagicNumber")
@Composable
fun Message(
    style: MessageStyle,
    title: String,
    body: AnnotatedString,
    inlineBody: Boolean = false,
    additionalContent: (@Composable () -> Unit)? = null
) {
    val background = colorResource(style.backgroundColor)
    val messageColor = colorResource(style.contentColor)

    // The set depends only on the two flags and the margin, so it has to agree with the children
    // contentWidgets emits for the same flags.
    val layoutConstraints = createConstraintSet(
        inlineBody,
        (additionalContent != null),
        AppTheme.dims.margin_xs
    )

    val messageModifier = Modifier
        .testTag("zoneMessage")
        .fillMaxWidth()
        .background(
            color = background,
            shape = RoundedCornerShape(5.dp)
        )
        .padding(
            all = AppTheme.dims.margin_sm
        )

    val contentWidgets: @Composable () -> Unit = {
        MessageIcon(
            style.icon,
            messageColor,
            Modifier.layoutId("icon")
        )
        MessageText(
            title = title,
            body = body,
            color = messageColor,
            inlineBody = inlineBody,
        )

        additionalContent?.let {
            // The layoutId sits on the Row, so the constraint set positions all of the extra
            // content as one block.
            Row(
                modifier = Modifier.layoutId("additionalContent"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                it()
            }
        }
    }

    ConstraintLayout(
        constraintSet = layoutConstraints,
        modifier = messageModifier,
        content = contentWidgets
    )
}

@Composable
fun MessageIcon(
    icon: MessageIconData,
    color: Color,
    modifier: Modifier
) {
    val description = stringResource(icon.contentDescription)
    val height = dimensionResource(icon.height)
    val painter = painterResource(icon.drawable)
    Image(
        painter = painter,
        contentDescription = description,
        modifier = Modifier.height(height).then(modifier),
        colorFilter = ColorFilter.tint(color)
    )
}

@Composable
fun MessageText(
    title: String,
    body: AnnotatedString,
    color: Color,
    inlineBody: Boolean
) {
    // In inline mode this single Text holds both the title and the body.
    val titleText = buildMessageText(title, body, inlineBody)
    val titleStyle = AppTheme.typography.materialTypography.body1
    Text(
        text = titleText,
        modifier = Modifier.layoutId("titleText"),
        color = color,
        style = titleStyle
    )
    if (!inlineBody) {
        val bodyStyle = AppTheme.typography.materialTypography.body2
        Text(
            text = body,
            modifier = Modifier.layoutId("bodyText"),
            color = color,
            style = bodyStyle
        )
    }
}

/** Bold title, followed by the plain body text when the body is shown inline. */
fun buildMessageText(title: String, subtitle: AnnotatedString, inlineBody: Boolean): AnnotatedString =
    buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(title)
        }
        // The space is added only for a non-blank title, so an inline body with an empty title has
        // no leading space; title "Error" and body "Try again" give "Error Try again" with only
        // "Error" bold.
        if (inlineBody && title.isNotBlank()) {
            append(" ")
        }
        if (inlineBody) {
            // String interpolation keeps only the body's plain text and drops its span styles.
            append("$subtitle")
        }
    }

private fun createConstraintSet(
    inlineBody: Boolean,
    hasAdditionalContent: Boolean,
    margin: Dp
): ConstraintSet = ConstraintSet {
    val icon = createRefFor("icon")
    val titleText = createRefFor("titleText")
    val bodyText = createRefFor("bodyText")
    val additionalContent = createRefFor("additionalContent")

    // The icon is centred on the title line alone, so a tall body below does not move it.
    constrain(icon) {
        centerVerticallyTo(titleText)
        start.linkTo(parent.start)
    }
    constrain(titleText) {
        top.linkTo(parent.top)
        // A bias of 0 pins the title just after the icon plus the margin. preferredWrapContent
        // lets it wrap instead of running past the parent's end.
        linkTo(icon.end, parent.end, startMargin = margin, bias = 0f)
        width = Dimension.preferredWrapContent
    }
    if (!inlineBody) {
        constrain(bodyText) {
            top.linkTo(titleText.bottom, margin)
            // The body starts at the title's start edge, so it lines up with the title text, past
            // the icon.
            linkTo(titleText.start, parent.end, bias = 0f)
            width = Dimension.preferredWrapContent
        }
    }
    if (hasAdditionalContent) {
        constrain(additionalContent) {
            // The extra content goes under whichever text comes last: the separate body, or the
            // title when the body is inline.
            if (!inlineBody) {
                top.linkTo(bodyText.bottom, margin)
                linkTo(bodyText.start, parent.end, bias = 0f)
            } else {
                top.linkTo(titleText.bottom, margin)
                linkTo(titleText.start, parent.end, bias = 0f)
            }
            width = Dimension.preferredWrapContent
        }
    }
}
