package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton
import app.theme.AppTheme

/**
 * Composable function that displays an alert dialog to confirm the selected vehicle.
 * @param state The state of the confirm vehicle info dialog.
 * @param clearStateAction The action to clear the state of the confirm vehicle info dialog.
 * @param changeVehicleAction The action to change the vehicle.
 * @param completeCheckoutAction The action to complete the checkout.
 */
@Composable
fun ConfirmVehicleAlertDialogComponent(
    state: ConfirmVehicleInfoState?,
    clearStateAction: () -> Unit,
    changeVehicleAction: () -> Unit,
    completeCheckoutAction: () -> Unit,
) {
    // A null state and a hidden state both render nothing, so callers can clear the dialog by
    // passing either.
    if (state == null) return
    // Hoisted state to determine if the dialog should be shown.
    if (!state.showDialog) return
    // Hoisted vehicle to be displayed in the dialog.
    val vehicle = state.vehicle

    // The non-null assertion requires showDialog to be true only while vehicle is set; a shown
    // dialog with a null vehicle throws here.
    val title = if (vehicle!!.getDescription() != null) {
        "Park with ${vehicle.getDescription()} - ${vehicle.getVrn()} (${vehicle.getState()})?"
    } else {
        "Park with ${vehicle.getVrn()} (${vehicle.getState()})?"
    }
    // Dismissing outside the buttons only clears the state, without changing vehicle or starting
    // checkout.
    AlertDialog(
        onDismissRequest = { clearStateAction() },
        title = {
            Text(
                text = title,
                style = AppTheme.typography.material.h5,
            )
        },
        text = ConfirmVehicleAlertDialogComposables.confirmVehicleMessageLambda,
        buttons = {
            val changeVehicleString = "Change Vehicle"
            val startParkingString = "Start Parking"
            // Declare lambda before composable
            val changeVehicleClick: () -> Unit = {
                clearStateAction()
                changeVehicleAction()
            }
            val startParkingClick: () -> Unit = {
                completeCheckoutAction()
            }
            Row(
                modifier = Modifier
                    .padding(start = AppTheme.dims.horizontalPadding, end = AppTheme.dims.horizontalPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Change Vehicle clears the dialog state first, so the dialog is gone before the
                // vehicle picker opens.
                MitaVikTextButton(
                    changeVehicleClick,
                    text = changeVehicleString,
                )
                // Start Parking leaves the state untouched; closing the dialog after checkout
                // falls to completeCheckoutAction or its caller.
                MitaVikButton(
                    startParkingClick,
                    text = startParkingString,
                )
            }
        },
    )
}
