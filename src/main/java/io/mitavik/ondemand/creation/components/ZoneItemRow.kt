/*
 * Draws one full-width clickable row for items[index] in a lazy list and shows the zone's location
 * name when it has one. The click handler is a ZoneSelectAction remembered per callback and zone,
 * so a tap reports that row's zone to onSelection.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTheme
import app.zone.SignageZone

class ZoneItemRow(
    private val items: List<SignageZone>,
    private val onSelection: (SignageZone) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val zone = items[index]
        // Keying on both values rebuilds the action when the callback or the zone at this index
        // changes. Otherwise a tap could report a stale zone.
        val onClick = remember(onSelection, zone) {
            ZoneSelectAction(onSelection, zone)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = AppTheme.dims.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A zone with a null locationName still produces a padded, clickable row that is
            // empty.
            zone.locationName?.let { locationName ->
                Text(
                    text = locationName,
                    style = AppTheme.typography.material.subtitle1.copy(fontWeight = FontWeight.Normal)
                )
            }
        }
    }
}
