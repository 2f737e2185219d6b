/*
 * Renders the vehicle card on the confirmation screen inside a TitleCard with a pencil that calls
 * editVehicleAction. While the vehicle in vehicleViewState is null, a spinner fills the card. Once
 * the vehicle is present, the card shows its description when it has one, then a plate line. The
 * plate line is laid out according to the chosen VehicleWarningVariant.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.vehicles.R as VehiclesR
import io.mitavik.ondemand.CardColors
import io.mitavik.ondemand.R
import io.mitavik.ondemand.confirmation.VehicleWarningVariant
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.TitleCard
import io.mitavik.ui.components.VerticalItemDetail
import io.mitavik.ui.components.VerticalItemDetailWithExtra
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText
import app.theme.AppTheme
import app.ui.EditablePencilIndicator

/**
 * Holds no state of its own, so it redraws from the arguments it is given; the pencil only invokes
 * the supplied editVehicleAction.
 */
@Composable
fun VehicleDetailsComponent(
    vehicleViewState: VehicleViewState,
    vehicleWarningVariant: VehicleWarningVariant,
    editVehicleAction: () -> Unit
) {
    TitleCard(
        titleIcon = ImageResourceHolder(CardColors.vehicle),
        titleText = stringResource(com.mitavik.android.client.R.string.vehicle),
        titleContent = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editVehicle"),
                contentDescription = stringResource(R.string.edit_vehicle),
                editVehicleAction = editVehicleAction
            )
        },
        content = {
            vehicleViewState.vehicle?.let {
                // Runs only when vehicle is non-null; let returns Column's Unit, which is not
                // null, so the run fallback is reached only when vehicle itself is null.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The description row and its spacer are skipped together for null, empty or
                    // whitespace-only text, so no stray gap appears above the plate.
                    if (!it.getDescription().isNullOrBlank()) {
                        VerticalItemDetail(
                            title = stringResource(R.string.vehicle_description),
                            body = it.getDescription().toString()
                        )
                        Spacer(Modifier.height(AppTheme.dims.itemSpacing))
                    }

                    // Builds the plate label as the VRN followed by the state in parentheses, for
                    // example "ABC123" and "CA" give "ABC123 (CA)".
                    val plateText = it.getVrn() + " (" + it.getState() + ")"

                    // Each warning variant gets its own plate layout, and only LargeInCard renders
                    // a warning message here.
                    when (vehicleWarningVariant) {
                        VehicleWarningVariant.SmallInline -> {
                            // Uses the platenumber title and shows
                            // VehicleDetailsSingletons.surfaceLambda as extra content beside the
                            // plate.
                            VerticalItemDetailWithExtra(
                                title = stringResource(R.string.platenumber),
                                body = plateText,
                                extra = VehicleDetailsSingletons.surfaceLambda
                            )
                        }

                        // Shows the plate, then an INFO message with an empty title that holds the
                        // change warning, separated by messageSpacing.
                        VehicleWarningVariant.LargeInCard -> {
                            VerticalItemDetail(
                                title = stringResource(com.mitavik.android.client.R.string.license_plate),
                                body = plateText
                            )
                            Spacer(Modifier.height(AppTheme.dims.messageSpacing))
                            MessageWithText(
                                style = MessageStyle.INFO,
                                title = "",
                                body = stringResource(R.string.vehicle_info_change_warning),
                            )
                        }

                        // Shows only the license plate, with no warning message inside the card.
                        VehicleWarningVariant.Dialog -> {
                            VerticalItemDetail(
                                title = stringResource(com.mitavik.android.client.R.string.license_plate),
                                body = plateText
                            )
                        }
                    }
                }
            } ?: run {
                // Shown while vehicle is null, with a 60dp minimum height so the card keeps a
                // visible body while loading.
                CenteredLoadingSpinner(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 60.dp)
                )
            }
        }
    )
}
