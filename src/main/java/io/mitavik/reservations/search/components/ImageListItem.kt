/*
 * Builds a Coil image request from an optional URL and shows the result as a 35 dp circular image
 * at the start of a top-aligned row, followed by the theme's item spacing.
 */
package io.mitavik.reservations.search.components

import resources.IconDrawables
import app.theme.AppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

@Suppress("UnusedPrivateMember")
@Composable
fun ImageListItem(
    imageUrl: String? = null,
    contentDescription: String? = null,
    modifier: Modifier = Modifier
) {
    // The URL doubles as both memory and disk cache key, so repeated rows with the same URL reuse
    // the cached image; placeholder and error share one drawable, so a failed load looks like one
    // still loading.
    val request = ImageRequest
        .Builder(LocalContext.current)
        .data(imageUrl)
        .crossfade(true)
        .memoryCacheKey(imageUrl)
        .diskCacheKey(imageUrl)
        .placeholder(IconDrawables.placeholder)
        .error(IconDrawables.placeholder)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .build()

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Size is applied before the circle clip, so the clip cuts a full circle from the 35 dp
        // square.
        AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(35.dp)
                    .clip(CircleShape)
            )
        // Adds the theme's item spacing after the image inside the row.
        Spacer(Modifier.width(AppTheme.dims.itemSpacing))

    }
}
