/*
 * Renders amenities as a fixed-column grid of icon-and-label rows. When the list is longer than
 * the limit, it is cut to its first entries and a toggle button is shown. AmenitiesList does not
 * own the expanded state: the caller passes showAll and flips it in onShowMoreClick, as the
 * preview does with remembered state. AmenityListItem draws each grid cell from the amenity's
 * image and name resource ids.
 */
package app.amenity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import resources.StringIds
import io.mitavik.ui.components.FixedGrid
import io.mitavik.ui.components.amenity.AmenityUI
import ui.buttonicons.MitaVikTextButton

@Composable
fun AmenitiesList(
    list: List<AmenityUI>,
    maxVisible: Int = 4,
    columns: Int = 2,
    showAll: Boolean,
    onShowMoreClick: () -> Unit
) {
    // Nothing to render for an empty list
    if (list.isEmpty()) return

    // When collapsed, take keeps the first maxVisible entries; for example, 6 amenities with the
    // default limit of 4 show 4, laid out as 2 rows of 2 columns.
    val visibleAmenities = if (showAll) list else list.take(maxVisible)
    // The label follows the current state: expanded shows the "show less" text, collapsed shows
    // "show more".
    val buttonTextId = if (showAll) StringIds.showLess else StringIds.showMore

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FixedGrid(
            items = visibleAmenities,
            columns = columns,
            content = { amenity -> AmenityListItem(amenity) }
        )
        // The toggle appears only when entries can be hidden; with 4 or fewer items and the
        // default limit, no button is drawn, whatever showAll is.
        if (list.size > maxVisible) {
            MitaVikTextButton(
                text = stringResource(id = buttonTextId),
                onClick = onShowMoreClick
            )
        }
    }
}

@Suppress("LongMethod")
@Composable
fun AmenityListItem(amenity: AmenityUI) {
    // Resolve image and name etc from enum
    val resId = amenity.imageId
    // The resolved name is both the visible label and the image's content description.
    val name = stringResource(amenity.nameId)

    Row(
        modifier = Modifier.padding(
            vertical = AppTheme.dims.padding
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(resId),
            contentDescription = name,
            modifier = Modifier
                .padding(end = AppTheme.dims.padding)
                .width(20.dp)
                .height(20.dp)
        )
        Text(
            text = name,
            style = AppTheme.typography.material.subtitle2,
            fontWeight = FontWeight.Normal
        )
    }
}

@Preview
@Composable
private fun AmenitiesListPreview() {
    // Local state lets the preview expand and collapse, starting collapsed.
    var showAll by remember { mutableStateOf(false) }
    AmenitiesList(
        list = AmenityUI.values().toList(),
        showAll = showAll,
        onShowMoreClick = { showAll = !showAll }
    )
}
