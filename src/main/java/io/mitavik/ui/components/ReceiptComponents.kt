/*
 * Builds a receipt as a full-width column: each ChargeItem becomes a label-and-amount row in
 * normal weight, followed by a divider and a bold total row whose label comes from a string
 * resource. ReceiptRow is the one row layout shared by both kinds of row. PromoCodeReceipt wraps
 * any receipt content and adds an applied-codes caption and an add button beneath it.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTheme
import com.mitavik.android.client.R
import ui.buttonicons.MitaVikTextButton

/** One row of a receipt: a label and its amount, in the amount's colour. */
data class ChargeItem(val label: String, val value: String, val valueColor: Color)

/** The receipt's rows in order, then a divider and the total. */
@Composable
fun ItemizedReceipt(items: List<ChargeItem>, totalPrice: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        items.forEach { ReceiptRow(it.label, it.value, it.valueColor, FontWeight.Normal) }
        Divider(color = AppTheme.colors.divider, modifier = Modifier.padding(vertical = AppTheme.dims.spacing))
        // The total always uses the theme's primary text colour, never a colour from the caller.
        ReceiptRow(stringResource(R.string.component_receipt_total), totalPrice, AppTheme.colors.textPrimary, FontWeight.Bold)
    }
}

@Composable
private fun ReceiptRow(label: String, value: String, valueColor: Color, weight: FontWeight) {
    // Every row, the total included, carries the same test tag, so three charges give four tagged
    // rows.
    Row(modifier = Modifier.fillMaxWidth().testTag("receiptRow")) {
        Text(text = label, fontWeight = weight, style = AppTheme.typography.materialTypography.body2)
        // The amount fills the rest of the row after the label and is right-aligned, which pushes
        // it to the trailing edge.
        Text(
            text = value,
            modifier = Modifier.fillMaxWidth(),
            color = valueColor,
            fontWeight = weight,
            textAlign = TextAlign.Right,
            style = AppTheme.typography.materialTypography.body2
        )
    }
}

/** The receipt content with, under it, the promo codes applied (count) and the button that adds one. */
@Composable
fun PromoCodeReceipt(count: Int, addPromoCodeAction: () -> Unit, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        content()
        // count serves as both the plural selector and the format argument. Zero or a negative
        // count hides the caption, while the button below is shown in every case.
        if (count > 0) {
            Text(
                text = pluralStringResource(R.plurals.component_promo_codes_applied, count, count),
                style = AppTheme.typography.materialTypography.caption
            )
        }
        MitaVikTextButton(
            modifier = Modifier.testTag("addPromoCode"),
            text = stringResource(R.string.component_add_promo_code),
            onClick = addPromoCodeAction
        )
    }
}
