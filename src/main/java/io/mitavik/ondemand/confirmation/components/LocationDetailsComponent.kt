/*
 * Builds the location card of the confirmation screen from a LocationDetailsViewState: a titled
 * card with a zone line, then a space line only when a space number is present. Nothing is stored,
 * and each recomposition rebuilds the text from the view state.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.mitavik.ondemand.OnDemandDrawables
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.TitleCard
import io.mitavik.ui.components.VerticalItemDetail
import app.theme.AppTheme

@Composable
fun LocationDetailsComponent(locationDetailsViewState: LocationDetailsViewState) {
    val signageCode = locationDetailsViewState.signageCode
    // With signage code 12 and name Lot A, the zone text is "# 12 (Lot A)", and a null name gives
    // "# 12". Only null is tested, so an empty name still adds empty parentheses.
    val header = if (locationDetailsViewState.locationName != null) {
        "# $signageCode (${locationDetailsViewState.locationName})"
    } else {
        "# $signageCode"
    }
    TitleCard(
        titleText = stringResource(OnDemandStrings.locationDetailsTitle),
        titleIcon = ImageResourceHolder(OnDemandDrawables.locationIcon),
        content = {
            VerticalItemDetail(
                title = stringResource(OnDemandStrings.zoneLabel),
                body = header
            )
            if (!locationDetailsViewState.spaceNumber.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(AppTheme.dims.itemSpacing))
                VerticalItemDetail(
                    title = stringResource(OnDemandStrings.spaceLabel),
                    body = "# ${locationDetailsViewState.spaceNumber}"
                )
            }
        }
    )
}
