/*
 * Draws a compact event card: an optional cropped header image on top, then a row with a small
 * calendar tile beside a title and an optional subtitle. CompactEventListItem is the public entry
 * point. It shows EventHeaderImage only when showImage is true, and it always shows
 * CompactCalendar, which uses CalendarSmallText for its abbreviated day and month lines. Within
 * the outer column, the image and the content row split the vertical space by the weights 1f and
 * 2f.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import search.EventDate2
import resources.IconDrawables

/**
 * Turning off includeFontPadding removes Android's extra font padding above and below the text, so
 * the three stacked calendar lines sit tightly together.
 */
@Composable
private fun CalendarSmallText(text: String) {
    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        style = TextStyle(
            platformStyle = PlatformTextStyle(
                includeFontPadding = false,
            ),
        ),
    )
}

/**
 * The caller's modifier is chained after clip, background, minimum size and padding, so anything
 * it adds applies inside the padded tile.
 */
@Composable
private fun CompactCalendar(date: EventDate2, modifier: Modifier = Modifier) {
    // The minimum size is set before the padding, so the 38 by 52 dp floor covers the whole tile,
    // padding included.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(AppTheme.dims.cornerRadiusSmall))
            .background(AppTheme.colors.surfaceVariant)
            .defaultMinSize(minWidth = 38.dp, minHeight = 52.dp)
            .padding(
                horizontal = AppTheme.dims.horizontalPadding,
                vertical = AppTheme.dims.verticalPadding,
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keeps at most the first three characters, so "Monday" becomes "MON", while a shorter
        // value such as "Fri" is shown whole.
        CalendarSmallText(text = date.day.take(3).uppercase())

        Text(
            text = date.dayNumeral,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.materialTypography.h6.copy(
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false,
                ),
            ),
        )

        CalendarSmallText(
            text = date.month.take(3).uppercase(),
        )
    }
}

/**
 * The same placeholder drawable appears while the image loads and again if loading fails, so a
 * broken URL leaves the placeholder in place of the image.
 */
@Composable
private fun EventHeaderImage(modifier: Modifier, imageUrl: String, contentDescription: String) {
    val ctx = LocalContext.current

    // The image URL doubles as memory and disk cache key.
    val data = ImageRequest.Builder(ctx)
        .data(imageUrl)
        .crossfade(true)
        .memoryCacheKey(imageUrl)
        .diskCacheKey(imageUrl)
        .placeholder(IconDrawables.placeholder)
        .error(IconDrawables.placeholder)
        .diskCachePolicy(CachePolicy.ENABLED)
        .build()

    // ContentScale.Crop fills the given bounds and trims any overflow instead of letting the
    // image's aspect ratio leave gaps.
    AsyncImage(
        model = data,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

@Composable
public fun CompactEventListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    date: EventDate2,
    imageUrl: String,
    imageDescription: String = "",
    showImage: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Clipping comes before clickable and background, so both the click ripple and the surface
    // colour follow the rounded corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(AppTheme.dims.cornerRadius))
            .clickable(
                enabled = onClick != null,
                onClick = { onClick?.invoke() },
            )
            .background(AppTheme.colors.surface)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When shown, the image takes one share of the weighted height and the row below takes
        // two, so the image gets about a third of the height left to the two.
        if (showImage) {
            EventHeaderImage(
                modifier = Modifier.fillMaxWidth().weight(1f),
                imageUrl = imageUrl,
                contentDescription = imageDescription,
            )
        }

        // The Row starts from a fresh Modifier and has no click of its own, so the caller's size,
        // padding and click settings apply only to the outer column.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.dims.listHorizontalPadding,
                    vertical = AppTheme.dims.listVerticalPadding,
                )
                .weight(2f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompactCalendar(date = date)

            // This gap uses the same horizontal padding value as the calendar tile's inner
            // padding.
            Spacer(modifier = Modifier.width(AppTheme.dims.horizontalPadding))

            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Long titles wrap to at most two lines and then end in an ellipsis.
                Text(
                    text = title,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.materialTypography.caption.copy(fontWeight = FontWeight.Medium, lineHeight = 16.sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // The spacer and subtitle appear only for a non-null subtitle; an empty string
                // still adds the 2 dp gap.
                subtitle?.let {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = it,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.materialTypography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}
