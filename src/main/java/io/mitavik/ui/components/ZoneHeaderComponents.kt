/*
 * Draws a zone header: a full-width strip in the theme's primary color, with a bordered card
 * sitting at its bottom edge that shows the zone, its location and, when present, a sub-zone
 * column. It also draws a top app bar whose zone title fades in as the content scrolls. The
 * private text and icon helpers all use the theme's content color. They differ only in size and in
 * how they handle line count. The zone column calls onSecondClick, and the sub-zone column calls
 * onFirstClick.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.DrawableResources
import resources.StringIds
import app.theme.AppTheme

/**
 * Tints the drawable with the theme content color and fixes its height at 12dp first. The caller's
 * modifier is chained after that, so it works inside the 12dp height instead of replacing it.
 */
@Composable
private fun ChangeLocationIcon(contentDescription: String, modifier: Modifier = Modifier) {
    val painter = painterResource(DrawableResources.changeLocation)
    val accentColor = AppTheme.colors.content
    val filter = ColorFilter.tint(accentColor)
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = Modifier
            .height(12.dp)
            .then(other = modifier),
        colorFilter = filter,
    )
}

/**
 * Bold 24sp text limited to one line, so a long zone name ends in an ellipsis instead of wrapping
 * and making the card taller.
 */
@Composable
private fun HeaderBody(text: String, modifier: Modifier = Modifier) {
    val color = AppTheme.colors.content
    val fontWeight = FontWeight.Bold
    val ellipsis = TextOverflow.Ellipsis
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 24.sp,
        fontWeight = fontWeight,
        overflow = ellipsis,
        maxLines = 1,
    )
}

/**
 * Uses the same single-line ellipsis rule as HeaderBody, but in a smaller, regular-weight face for
 * the location line.
 */
@Composable
private fun HeaderSubBody(text: String, modifier: Modifier = Modifier) {
    val color = AppTheme.colors.content
    val ellipsis = TextOverflow.Ellipsis
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        overflow = ellipsis,
        maxLines = 1,
    )
}

/**
 * Sets no maxLines, so unlike the body helpers this label can wrap.
 */
@Composable
private fun HeaderTitle(text: String, modifier: Modifier = Modifier) {
    val color = AppTheme.colors.content
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 12.sp,
    )
}

@Composable
fun ZoneHeader(
    zone: String,
    modifier: Modifier = Modifier,
    location: String,
    subZone: String? = null,
    showChangeLocation: Boolean = false,
    onFirstClick: () -> Unit = { Unit },
    onSecondClick: () -> Unit = { Unit },
) {
    // Starts from the caller's modifier, so fill width, background and padding are all appended to
    // whatever the caller passed.
    val fillMaxWidth = modifier.fillMaxWidth()
    val background = AppTheme.colors.material.primary
    val fillMax = fillMaxWidth
        .background(color = background)
    val container = fillMax
        .padding(horizontal = AppTheme.dims.spacing)
    // The card is bottom-centered here and later offset 3dp down. The offset moves only where it
    // is drawn, so it hangs 3dp past the strip's bottom edge without changing the strip's height.
    val bottomCenter = Alignment.BottomCenter
    Box(
        modifier = container,
        contentAlignment = bottomCenter,
    ) {
        // Max intrinsic height makes the row as tall as its tallest column. This gives the
        // divider's fillMaxHeight a bounded height to fill.
        val card = Modifier.height(IntrinsicSize.Max)
        val card2 = card
            .offset(y = 3.dp)
        val cardShape = AppTheme.shapes.card
        // Clipping comes before the background so the fill follows the card shape, and the border
        // is drawn on the same shape.
        val clip = card2.clip(shape = cardShape)
        val surface = AppTheme.colors.cardBackground
        val background2 = clip.background(color = surface)
        val border = AppTheme.colors.content
        val drawBorder = background2.border(width = 2.dp, color = border, shape = AppTheme.shapes.card)
        Row(
            modifier = drawBorder,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weights with fill=false cap each column's width without forcing it. For example, in
            // a 301dp row the 1dp divider is measured first, which leaves 300dp. The zone column
            // can then take up to 200dp and the sub-zone column up to 100dp. Without a sub-zone
            // this is the only weighted child, so it may take all the remaining width.
            val first = Modifier.weight(weight = 2f, fill = false)
            // Clickable comes before padding, so the whole padded column is the touch target.
            val clickable = first.clickable(onClick = onSecondClick)
            val column = clickable
                .padding(all = AppTheme.dims.spacing)
            val top = Arrangement.Top
            val centerHorizontally = Alignment.CenterHorizontally
            Column(
                modifier = column,
                verticalArrangement = top,
                horizontalAlignment = centerHorizontally,
            ) {
                val value = StringIds.zoneTitle
                val title = stringResource(id = value)
                HeaderTitle(text = title)
                HeaderBody(text = zone)
                val centerVertically = Alignment.CenterVertically
                Row(
                    verticalAlignment = centerVertically,
                ) {
                    // Weighted children are measured last, so the icon keeps its width and the
                    // location text ellipsizes in whatever space is left.
                    val endWeighted = Modifier.weight(weight = 1f, fill = false)
                    HeaderSubBody(text = location, modifier = endWeighted)
                    if (showChangeLocation) {
                        val contentDescription = stringResource(id = StringIds.changeLocationDescription)
                        val iconSpacing = AppTheme.dims.smallSpacing
                        val paddingStart = Modifier.padding(start = iconSpacing)
                        ChangeLocationIcon(
                            contentDescription = contentDescription,
                            modifier = paddingStart,
                        )
                    }
                }
            }
            // The sub-zone column appears only when subZone is non-null and non-empty. An empty
            // string is treated the same as null.
            if (subZone != null) {
                if (subZone.length > 0) {
                    val endHeight = Modifier.fillMaxHeight()
                    val dividerWidth = 1.dp
                    val width = endHeight.width(width = dividerWidth)
                    val divider = AppTheme.colors.divider
                    Divider(
                        modifier = width,
                        color = divider,
                    )
                    // Its share is half the zone column's weight, so the sub-zone column never
                    // takes more than a third of the width left after the divider.
                    val second = Modifier.weight(weight = 1f, fill = false)
                    val clickable2 = second.clickable(onClick = onFirstClick)
                    val column2 = clickable2
                        .padding(all = AppTheme.dims.spacing)
                    val top2 = Arrangement.Top
                    val centerHorizontally2 = Alignment.CenterHorizontally
                    Column(
                        modifier = column2,
                        verticalArrangement = top2,
                        horizontalAlignment = centerHorizontally2,
                    ) {
                        val value2 = StringIds.subZoneTitle
                        val title2 = stringResource(id = value2)
                        HeaderTitle(text = title2)
                        HeaderBody(text = subZone)
                        val contentDescription2 = stringResource(id = StringIds.changeSubZoneDescription)
                        // This icon is always shown in the sub-zone column. It does not depend on
                        // showChangeLocation.
                        ChangeLocationIcon(contentDescription = contentDescription2)
                    }
                }
            }
        }
    }
}

/**
 * Shows a back button that always calls onBackClick. A title appears only when zone is non-null.
 */
@Composable
fun ZoneHeaderTopBar(
    zone: String?,
    scrollState: ScrollState,
    fadeDistance: Float,
    contentColor: Color = AppTheme.colors.material.onPrimary,
    onBackClick: () -> Unit,
) {
    // Title fades in as the content scrolls over the fade distance
    val progress = if (fadeDistance > 0f) {
        // Progress is scroll offset over fade distance and is not clamped here. For example, with
        // a 200 distance, a scroll of 100 gives 0.5 and a scroll of 400 gives 2.0. A fade distance
        // of zero or less yields 0, which avoids dividing by zero and leaves the title
        // transparent.
        scrollState.value / fadeDistance
    } else 0f
    val titleId = StringIds.zoneTopBarTitle
    // The zone is passed as a format argument to the title resource. A null zone gives a null
    // title, so the title slot stays empty.
    val title = zone?.let { stringResource(id = titleId, it) }
    TopAppBar(
        title = {
            if (title != null) {
                val alpha = Modifier.alpha(alpha = progress)
                Text(
                    text = title,
                    modifier = alpha,
                    color = contentColor,
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = onBackClick,
            ) {
                // No tint is passed, so the arrow takes the contentColor that TopAppBar provides
                // to its content.
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        contentColor = contentColor,
    )
}
