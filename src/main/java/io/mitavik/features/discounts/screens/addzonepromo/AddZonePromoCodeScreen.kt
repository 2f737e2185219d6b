/*
 * Renders the promo-code screen from a state that the caller owns and updates. The typed code
 * lives only in this composable, and adding, scanning and dismissing are all passed up through the
 * callbacks. After an add, addedDiscountStatus holds the outcome. The screen shows it and calls
 * onRemove so the caller can clear it, which takes the message off screen.
 */
package io.mitavik.features.discounts.screens.addzonepromo

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.discounts.AddDiscountStatus
import app.theme.AppTheme
import com.mitavik.android.client.R
import io.mitavik.features.discounts.network.shared.AddDiscountResultType
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.components.InputField
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton
import ui.discounts.PromotionDetails

/**
 * The zone's promo codes: a code typed or scanned is added, the zone's codes are listed, and the
 * outcome of the last add is shown until dismissed ([onRemove]): a code added here as a toast,
 * any other outcome as an alert titled with the code.
 */
@Composable
fun addZonePromoCodeScreen(
    mapPromoCodeScreenViewState: State<AddPromoCodeState>,
    onBackClick: () -> Unit,
    onScannerClick: () -> Unit,
    onManualAdd: (String) -> Unit,
    onRemove: () -> Unit,
) {
    // Read on each recomposition, so a new state value from the caller redraws the whole screen.
    val state = mapPromoCodeScreenViewState.value
    // Kept with remember, so the text survives recomposition. It is not cleared after an add, so
    // submitting twice sends the same code again.
    var code by remember { mutableStateOf("") }

    BackButtonTopBarScaffold(
        title = stringResource(R.string.component_add_promo_code),
        onBackButtonPressed = onBackClick,
    ) {
        Column(
            modifier = Modifier
                .padding(AppTheme.dims.paddingMedium)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing)
        ) {
            // Done on the keyboard and the add button both pass the same current text to
            // onManualAdd, including an empty string, since nothing here checks it.
            InputField(
                value = code,
                label = stringResource(R.string.enter_promo_code),
                onValueChange = { code = it },
                imeAction = ImeAction.Done,
                keyboardActions = KeyboardActions(onDone = { onManualAdd(code) }),
            )
            MitaVikButton(
                onClick = { onManualAdd(code) },
                modifier = Modifier.fillMaxWidth().testTag("addPromoCodeButton"),
                text = stringResource(R.string.discounts_add_promo_code_cta),
                loading = state.isLoading,
            )
            MitaVikTextButton(
                onClick = onScannerClick,
                text = stringResource(R.string.discounts_scan_promo_code_cta),
            )
            // The spinner appears only while loading with no codes yet. Once codes are listed, a
            // reload keeps showing them and only the button shows loading.
            if (state.isLoading && state.promoCodes.isEmpty()) {
                CenteredLoadingSpinner(Modifier.fillMaxWidth())
            }
            // Inside a plain Column every code is composed at once, in list order.
            state.promoCodes.forEach { discount ->
                PromotionDetails(discount = discount)
            }
        }
    }

    // Placed outside the scaffold so the toast or alert appears over the screen. A null status
    // means there is nothing to report.
    state.addedDiscountStatus?.let { status ->
        when (val message = status.toUiMessage()) {
            is UiMessage.Toast -> {
                // The context is read here because a CompositionLocal can only be read in
                // composable scope, not inside the LaunchedEffect coroutine.
                val context = LocalContext.current
                // Keyed on status, so one status shows one toast, and recompositions with the same
                // status do not repeat it.
                LaunchedEffect(status) {
                    Toast.makeText(context, message.body, Toast.LENGTH_SHORT).show()
                    // show() returns at once, so the status is cleared while the toast is still
                    // visible. This removes the branch from composition.
                    onRemove()
                }
            }
            is UiMessage.Alert -> AlertDialog(
                onDismissRequest = onRemove,
                title = { Text(message.title) },
                text = { Text(message.body) },
                confirmButton = { TextButton(onClick = onRemove) { Text(stringResource(R.string.ok)) } },
            )
        }
    }
}

/**
 * Marked composable because stringResource needs a composition.
 */
@Composable
private fun AddDiscountStatus.toUiMessage(): UiMessage =
    if (addDiscountStatus == AddDiscountResultType.Added) {
        // Only the Added result becomes a toast, with promoCode filled into the applied text.
        UiMessage.Toast(stringResource(R.string.promo_code_applied, promoCode))
    } else {
        // Any other result is shown as an alert, with the code as title and the status message as
        // body.
        UiMessage.Alert(promoCode, message)
    }
