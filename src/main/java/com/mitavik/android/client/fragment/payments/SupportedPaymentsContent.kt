/*
 * Draws the supported payment icons in one horizontal row, in list order, each with its holder's
 * image resource and content description; an empty list draws an empty row.
 */
package com.mitavik.android.client.fragment.payments

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.mitavik.ui.components.ImageResourceHolder

/** The banner of accepted payment types: one icon per option, in a row. */
@Composable
internal fun SupportedPaymentsContent(supportedPayments: List<ImageResourceHolder>) {
    // spacedBy puts the 8 dp only between icons, with no gap before the first or after the last.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        supportedPayments.forEach {
            Image(painter = painterResource(it.imageResource), contentDescription = it.contentDescription)
        }
    }
}
