package io.mitavik.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.theme.AppTheme

/**
 * One row of the vehicle selector: the vehicle's id, its "state: plate" title and description; a
 * row that is not selectable ignores taps.
 */
data class VehicleItem(
    val id: Int,
    val title: String,
    val details: String,
    val isSelectable: Boolean,
)

/**
 * The first numShown items as tappable rows; a tap reports the vehicle id and the row's position.
 */
@Composable
fun VehicleList(
    items: List<VehicleItem>,
    numShown: Int,
    itemHeight: Int,
    onSelectionChanged: (id: Int, position: Int) -> Unit,
) {
    Column {
        items.take(numShown).forEachIndexed { position, item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("vehicleItem")
                    .clickable(enabled = item.isSelectable) { onSelectionChanged(item.id, position) }
                    .padding(vertical = AppTheme.dims.spacing)
            ) {
                Text(text = item.title, style = AppTheme.typography.materialTypography.subtitle1)
                if (item.details.isNotEmpty()) {
                    Text(text = item.details, style = AppTheme.typography.materialTypography.body2)
                }
            }
        }
    }
}
