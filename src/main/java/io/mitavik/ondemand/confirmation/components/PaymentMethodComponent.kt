/*
 * Renders the payment method card: a title row with an edit pencil that calls
 * editPaymentMethodAction, and a body row with an icon and a label for the current billing method.
 * Two parallel when expressions read the same billing method. One produces a name and display
 * text, and the other picks the icon. Invoice, voucher, none and unknown methods show fixed
 * localized labels, credit cards show their brand and description, and wallets show a formatted
 * balance.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import payment.BillingMethod2 as BillingMethod
import io.mitavik.ondemand.formatted
import app.ui.EditablePencilIndicator
import io.mitavik.ondemand.OnDemandDrawables
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.repo.sessions.models.ui.billing.CardBrand
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.TitleCard
import app.theme.AppTheme

@Composable
fun PaymentMethodDetailsComponent(
    paymentMethodViewState: PaymentMethodViewState,
    editPaymentMethodAction: () -> Unit
) {
    // The edit callback reaches EditablePencilIndicator through its editVehicleAction parameter,
    // and the testTag lets UI tests find the pencil.
    TitleCard(
        titleText = stringResource(OnDemandStrings.paymentMethodTitle),
        titleIcon = ImageResourceHolder(OnDemandDrawables.cardIcon),
        titleContent = { EditablePencilIndicator(modifier = Modifier.testTag("editPaymentMethod"), contentDescription = stringResource(OnDemandStrings.editPaymentMethod), editVehicleAction = editPaymentMethodAction) },
        content = {
            val billingMethod = paymentMethodViewState.details.billingMethod
            val (brandName, brandNumber) = when (billingMethod) {
                // Each branch returns a two-item list that is destructured into brandName, used
                // only as the icon's content description, and brandNumber, the visible text.
                // Non-card methods repeat one label in both slots.
                BillingMethod.InvoiceBillingMethod -> listOf(
                    stringResource(id = OnDemandStrings.invoice),
                    stringResource(id = OnDemandStrings.invoice)
                )
                BillingMethod.VoucherBillingMethod -> listOf(
                    stringResource(id = OnDemandStrings.voucher),
                    stringResource(id = OnDemandStrings.voucher)
                )
                BillingMethod.NoneBillingMethod -> listOf(
                    stringResource(id = OnDemandStrings.unknownPaymentMethod),
                    stringResource(id = OnDemandStrings.unknownPaymentMethod)
                )
                BillingMethod.UnknownBillingMethod -> listOf(
                    stringResource(id = OnDemandStrings.unknownPaymentMethod),
                    stringResource(id = OnDemandStrings.unknownPaymentMethod)
                )
                is BillingMethod.CreditCard -> {
                    // For cards, the brand name is a localized string and the visible text is the
                    // card's description as it stands. A Visa card, for example, gives the Visa
                    // label to accessibility services and shows the description on screen.
                    when (billingMethod.brand) {
                        CardBrand.AmericanExpress -> listOf(
                            stringResource(id = OnDemandStrings.americanExpress),
                            billingMethod.description
                        )
                        CardBrand.Visa -> listOf(
                            stringResource(id = OnDemandStrings.visa),
                            billingMethod.description
                        )
                        CardBrand.MasterCard -> listOf(
                            stringResource(id = OnDemandStrings.masterCard),
                            billingMethod.description
                        )
                        CardBrand.Discover -> listOf(
                            stringResource(id = OnDemandStrings.discover),
                            billingMethod.description
                        )
                        CardBrand.JCB -> listOf(
                            stringResource(id = OnDemandStrings.jcb),
                            billingMethod.description
                        )
                        // A card with an unmatched brand ignores its description and shows the
                        // unknown label in both slots, like the none and unknown methods.
                        CardBrand.NotFound -> listOf(
                            stringResource(id = OnDemandStrings.unknownPaymentMethod),
                            stringResource(id = OnDemandStrings.unknownPaymentMethod)
                        )
                    }
                }
                is BillingMethod.Wallet -> listOf(
                    stringResource(
                        OnDemandStrings.otherPaymentMethod,
                        billingMethod.balance.formatted
                    ),
                    stringResource(
                        OnDemandStrings.otherPaymentMethod,
                        billingMethod.balance.formatted
                    )
                )
            }
            val paymentMethodDrawable = when (billingMethod) {
                // Both when blocks are expressions without else, so the compiler requires every
                // case. A new billing method or card brand must be added here and in the label
                // mapping above.
                BillingMethod.InvoiceBillingMethod -> OnDemandDrawables.invoiceIcon
                BillingMethod.VoucherBillingMethod -> OnDemandDrawables.voucherIcon
                BillingMethod.NoneBillingMethod -> OnDemandDrawables.cardIcon
                BillingMethod.UnknownBillingMethod -> OnDemandDrawables.cardIcon
                is BillingMethod.CreditCard -> {
                    when (billingMethod.brand) {
                        CardBrand.AmericanExpress -> OnDemandDrawables.amexIcon
                        CardBrand.Visa -> OnDemandDrawables.visaIcon
                        CardBrand.MasterCard -> OnDemandDrawables.masterCardIcon
                        CardBrand.Discover -> OnDemandDrawables.discoverIcon
                        CardBrand.JCB -> OnDemandDrawables.jcbIcon
                        CardBrand.NotFound -> OnDemandDrawables.cardIcon
                    }
                }
                is BillingMethod.Wallet -> OnDemandDrawables.otherPaymentIcon
            }
            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                // The icon is capped at 20 dp tall so a large drawable cannot enlarge the row.
                Image(
                    painter = painterResource(id = paymentMethodDrawable),
                    contentDescription = brandName,
                    modifier = Modifier.heightIn(max = 20.dp)
                )
                // The width sets the horizontal gap between icon and text, and the 1 dp height
                // keeps the spacer from adding row height.
                Spacer(modifier = Modifier.size(AppTheme.dims.contentSpacing, 1.dp))
                // With the row aligned to the bottom, the top padding only adds space above the
                // text, and both children share a bottom edge.
                Text(
                    text = brandNumber,
                    modifier = Modifier.padding(top = AppTheme.dims.contentSpacing),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.material.body1
                )
            }
        }
    )
}
