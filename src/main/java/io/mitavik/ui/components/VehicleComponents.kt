/*
 * Builds a vehicle picker: a header with a title and an add button, a list of vehicles that starts
 * with only a few rows shown, and a toggle that expands or collapses it. VehicleSelector keeps
 * three remembered states (how many rows show, whether the list is collapsed, and whether the
 * toggle exists) and passes the row count to VehicleList. Each selection from the list is
 * forwarded to the caller first, and may then expand the list and remove the toggle for the rest
 * of the composition. AddVehicleLargeButton is a separate icon-only add button.
 */
package io.mitavik.ui.components

import app.theme.AppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import resources.DrawableResources
import resources.StringIds
import ui.buttonicons.LargeCallToActionButton
import ui.buttonicons.MitaVikTextButton

@Composable
fun AddVehicleLargeButton(onClick: () -> Unit) {
    // Uses the same "addVehicle" test tag as the header's add button, so a test that looks it up
    // can match both if both are on screen.
    LargeCallToActionButton(
        modifier = Modifier.testTag("addVehicle"),
        onClick = onClick,
    ) {
        androidx.compose.material.Icon(
            painter = androidx.compose.ui.res.painterResource(DrawableResources.addIcon),
            contentDescription = stringResource(StringIds.addVehicleContentDescription),
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

@Composable
fun VehicleSelector(
    items: List<VehicleItem>,
    modifier: Modifier = Modifier,
    itemHeight: Int,
    onSelectionChanged: (charIndex: Int, charWidth: Int) -> Unit,
    visibleCount: Int = 2,
    onVehicleAddClick: () -> Unit
) {
    // Seeded from visibleCount only once; remember has no key, so a later change to visibleCount
    // doesn't reset it.
    var numToShow by remember { mutableStateOf(visibleCount) }
    var showLess by remember { mutableStateOf(true) }
    // Nothing sets this back to true, so once a selection expands the list the toggle stays gone.
    var showMoreButton by remember { mutableStateOf(true) }

    // The Surface always fills the width; the caller's modifier goes to the inner Column instead.
    Surface(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VehicleSelectorHeader(onVehicleAddClick)
            VehicleList(
                items = items,
                numShown = numToShow,
                itemHeight = itemHeight,
                onSelectionChanged = { charIndex, charWidth ->
                    onSelectionChanged(charIndex, charWidth)
                    // Selecting an item beyond the initially visible ones expands the list for good
                    if (charWidth >= visibleCount) {
                        showMoreButton = false
                        numToShow = items.size
                    }
                },
            )
            // Example: with visibleCount 2 and five items, the toggle reads "show more"; one tap
            // sets numToShow to 5 and the label to "show less", and a second tap returns to 2.
            if (!showMoreButton || items.size <= visibleCount) return@Column
            MitaVikTextButton(
                modifier = Modifier.testTag("moreVehicles"),
                text = stringResource(
                    if (showLess) StringIds.showMore else StringIds.showLess
                ),
                onClick = {
                    numToShow = if (showLess) items.size else visibleCount
                    showLess = !showLess
                },
            )
        }
    }
}

@Composable
fun VehicleSelectorHeader(
    onVehicleAddClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterStart),
            text = stringResource(id = StringIds.vehicleSelectorTitle),
            style = AppTheme.typography.materialTypography.subtitle1,
        )
        // Sits at the right end of the Box, opposite the title on the left.
        MitaVikTextButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .testTag("addVehicle"),
            onClick = onVehicleAddClick,
            text = stringResource(id = StringIds.addVehicle),
            icon = Pair(DrawableResources.addIcon, StringIds.addVehicleContentDescription),
        )
    }


}
