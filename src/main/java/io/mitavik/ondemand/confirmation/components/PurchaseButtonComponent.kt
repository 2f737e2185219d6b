/*
 * Draws the checkout button, which widens as the surrounding screen scrolls, as either a Google
 * Pay button or a labelled button, depending on the view state's style. Nothing is drawn while the
 * view state is null, and both variants call the same checkout action.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.buttonicons.GPayButton
import ui.buttonicons.MitaVikButton
import io.mitavik.ondemand.OnDemandStrings
import model.LocationCoordinates

@Composable
fun PurchaseButtonComponent(
    viewState: PurchaseButtonViewState?,
    completeCheckoutAction: () -> Unit,
    scrollState: ScrollState
) {
    if (viewState == null) return
    // The fraction is scroll position over maximum, floored at 0.725 and used as the button's
    // width. For example, 200 of 400 gives 0.5, raised to 0.725, and 350 of 400 gives 0.875. When
    // the value equals the maximum, including 0 of 0, the first branch returns 100f, and a NaN
    // ratio also falls back to the floor.
    val scrollFraction by derivedStateOf {
        if (scrollState.maxValue == scrollState.value) {
            100f
        } else {
            val raw = scrollState.value / scrollState.maxValue.toFloat()
            if (raw < 0.725 || raw.isNaN()) 0.725f else raw
        }
    }
    when (viewState.buttonStyle) {
        PurchaseButtonStyle.GPAY -> {
            GPayButton(
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        bottom = 8.dp,
                        start = 0.dp,
                        end = 0.dp
                    )
                    .fillMaxWidth(scrollFraction),
                onClick = completeCheckoutAction
            )
        }

        PurchaseButtonStyle.NORMAL -> {
            MitaVikButton(
                onClick = completeCheckoutAction,
                modifier = Modifier
                    .fillMaxWidth(scrollFraction)
                    .testTag("startParkingSession"),
                text = getPaymentButtonText(
                    viewState.totalPrice
                ),
                loading = viewState.isLoading
            )
        }
    }
}

@Composable
private fun getPaymentButtonText(price: LocationCoordinates?): String {
    return buildString {
        append(stringResource(OnDemandStrings.paymentButtonLabel))
        // A non-null price is appended in its string form after a dash, and a null price leaves
        // only the label.
        price?.let { append(" - $price") }
    }
}
