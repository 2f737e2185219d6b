package io.mitavik.ondemand.confirmation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import common.asString
import formatting.toLocalizedString
import io.mitavik.ondemand.CardColors
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.TitleCard
import io.mitavik.ui.components.VerticalTwoItemDetail
import io.mitavik.utils.utils.Text
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import app.ui.EditablePencilIndicator
import app.ui.MaxParkingMessage

/**
 * Shared card shell for both duration layouts. The pencil footer calls editDurationAction.
 */
@Composable
fun DurationCard(
    editDurationAction: () -> Unit,
    content: @Composable () -> Unit
) {
    TitleCard(
        topImage = ImageResourceHolder(CardColors.durationCardImage),
        header = Text.StringText(stringResource(OnDemandStrings.durationCardTitle)).asString(),
        footer = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editDuration"),
                contentDescription = stringResource(OnDemandStrings.editDurationDescription),
                onClick = editDurationAction
            )
        }
    ) {
        content()
    }
}

@Composable
fun DurationDetailsComponent(
    durationViewState: DurationViewState,
    editDurationAction: () -> Unit
) {
    // Only START_DURATION and STARTSTOP zones get a duration card. Any other zone type renders
    // nothing here.
    when (durationViewState.zoneType) {
        ZoneType.START_DURATION -> {
            StartDurationDetails(durationViewState, editDurationAction)
        }

        ZoneType.STARTSTOP -> {
            StartStopDetails(durationViewState, editDurationAction)
        }

        else -> {
        }
    }
}

@Composable
fun StartDurationDetails(
    durationViewState: DurationViewState,
    editDurationAction: () -> Unit
) {
    // refresh the displayed stop time every 15 seconds
    var updatesOnScreen by remember { mutableStateOf(durationViewState.formatStopTime()) }
    // Keyed on Unit, so the loop starts once when this enters composition and is cancelled when it
    // leaves. A new durationViewState passed later does not restart it, and the loop keeps reading
    // the instance it first captured.
    LaunchedEffect(Unit) {
        while (true) {
            updatesOnScreen = durationViewState.formatStopTime()
            // The first refresh runs at once, then every 15 seconds until the effect is cancelled.
            delay(TimeUnit.SECONDS.toMillis(15))
        }
    }

    DurationCard(editDurationAction) {
        VerticalTwoItemDetail(
            labelTop = stringResource(OnDemandStrings.durationLabel),
            valueTop = Text.StringText(durationViewState.durationInfo.toLocalizedString()).asString(),
            labelBottom = stringResource(OnDemandStrings.stopTimeLabel),
            valueBottom = Text.StringText(updatesOnScreen).asString()
        )
    }
}

@Composable
fun StartStopDetails(
    durationViewState: DurationViewState,
    editDurationAction: () -> Unit
) {
    DurationCard(editDurationAction) {
        // Shows only the maximum parking time, with no duration or stop-time rows.
        MaxParkingMessage(durationViewState.maxParkingTime)
    }
}
