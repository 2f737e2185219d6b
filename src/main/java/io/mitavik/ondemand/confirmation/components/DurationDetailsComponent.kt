/*
 * Renders the duration section of the confirmation screen as a titled card whose pencil icon runs
 * the caller's edit action. DurationDetailsComponent chooses the card body by zone type.
 * Start-duration zones show the chosen duration and a stop time that is periodically recomputed,
 * and start-stop zones show only a maximum parking message. Both bodies go through DurationCard,
 * so the title, icon and edit hook stay the same.
 */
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
import app.common.utils.asString
import app.ui2.toLocalizedString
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

@Composable
fun DurationCard(
    editDurationAction: () -> Unit,
    content: @Composable () -> Unit
) {
    TitleCard(
        titleIcon = ImageResourceHolder(CardColors.durationCardImage),
        titleText = Text.StringText(stringResource(OnDemandStrings.durationCardTitle)).asString(),
        titleContent = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editDuration"),
                contentDescription = stringResource(OnDemandStrings.editDurationDescription),
                editVehicleAction = editDurationAction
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
    // Zone types other than the two matched render nothing, so the whole section, card included,
    // is omitted rather than shown empty.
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
    var updatesOnScreen by remember(durationViewState) { mutableStateOf(durationViewState.formatStopTime()) }
    // Keyed on durationViewState, so the loop starts when this enters composition and is cancelled
    // when it leaves. A new durationViewState passed later restarts it, and the loop reads
    // the latest instance.
    LaunchedEffect(durationViewState) {
        // The loop never ends on its own; it stops only when the effect is cancelled, and delay is
        // the suspension point where that cancellation takes effect.
        while (true) {
            updatesOnScreen = durationViewState.formatStopTime()
            delay(TimeUnit.SECONDS.toMillis(15))
        }
    }

    // The duration text is recomputed from the state on every recomposition. The stop time comes
    // only from the refreshed state variable, so it can lag by up to one refresh interval.
    DurationCard(editDurationAction) {
        VerticalTwoItemDetail(
            title1 = stringResource(OnDemandStrings.durationLabel),
            body1 = Text.StringText(durationViewState.durationInfo.toLocalizedString()).asString(),
            title2 = stringResource(OnDemandStrings.stopTimeLabel),
            body2 = Text.StringText(updatesOnScreen).asString()
        )
    }
}

@Composable
fun StartStopDetails(
    durationViewState: DurationViewState,
    editDurationAction: () -> Unit
) {
    DurationCard(editDurationAction) {
        // Start-stop zones get no stop time and no refresh loop. Only the maximum parking time
        // carried in the state is shown.
        MaxParkingMessage(durationViewState.maxParkingTime)
    }
}
