/*
 * Draws the fragment's payment methods as a padded CardList in Compose. The list is read from a
 * MutableState owned by OnDemandZoneDetailInfoFragment, so assigning a new list to that state
 * recomposes the cards.
 */
package com.mitavik.android.client.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.theme.AppTheme
import io.mitavik.ui.components.CardList
import io.mitavik.ui.components.ImageResourceHolder

class PaymentMethodsContent(private val fragment: OnDemandZoneDetailInfoFragment){

    @Composable
    fun renderPaymentMethods() {
        // remember keeps the same MutableState reference across recompositions instead of reading
        // the fragment property each time.
        val count = remember {
            fragment.paymentMethods
        }
        CardList(
            cardList = readPaymentMethods(count),
            modifier = Modifier.padding(
                start = AppTheme.dims.horizontalPadding,
                top = AppTheme.dims.verticalPadding,
                end = AppTheme.dims.horizontalPadding
            )
        )
    }

    /**
     * Reading value during composition subscribes the composable to the state, so a new list
     * triggers recomposition.
     */
    private fun readPaymentMethods(count: MutableState<List<ImageResourceHolder>>) = count.value

}
