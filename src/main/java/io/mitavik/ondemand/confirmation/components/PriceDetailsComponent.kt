/*
 * Builds the price section of a zone confirmation screen as Compose UI.
 * PriceDetailsDetailsComponent wraps the section in a titled card and chooses a body by zone type.
 * Start-duration zones get an itemized receipt inside a promo code area. Start-stop zones get only
 * the promo code area, and other zone types leave the card body empty. The start-duration path
 * collects ChargeItem rows from the view state's details, then passes that list and the formatted
 * total to ItemizedReceipt, or shows a spinner while details are null.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.format
import io.mitavik.ondemand.formatted
import app.theme.AppTheme
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ondemand.CardColors
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.ui.components.ChargeItem
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.components.ImageResourceHolder
import io.mitavik.ui.components.ItemizedReceipt
import io.mitavik.ui.components.PromoCodeReceipt
import io.mitavik.ui.components.TitleCard
import unnamed.FeatureFlag.MultiPolicyConfirmationPriceBreakdownFlag
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun PriceDetailsDetailsComponent(priceDetailsViewState: ZoneConfirmation, addPromoCodeAction: () -> Unit) {
    val manageCardImageResourceHolder = ImageResourceHolder(CardColors.ic_manage_card)
    TitleCard(
        titleText = stringResource(id = OnDemandStrings.priceDetailsTitle),
        titleIcon = manageCardImageResourceHolder
    ) {
        // Any zone type other than these two renders the card title and icon with no body.
        when (priceDetailsViewState.zoneType) {
            ZoneType.START_DURATION -> StartDurationPriceDetails(priceDetailsViewState, addPromoCodeAction)
            ZoneType.STARTSTOP -> StartStopPriceDetails(priceDetailsViewState, addPromoCodeAction)
            else -> {
            }
        }
    }
}

@Composable
fun StartDurationPriceDetails(priceDetailsViewState: ZoneConfirmation, addPromoCodeAction: () -> Unit) {
    // Null details shows the spinner in the else branch, with a minimum height of 120 dp so the
    // card keeps some height.
    if (priceDetailsViewState.details != null) {
        val price = ChargeItem(
            label = stringResource(id = OnDemandStrings.priceLabel),
            value = priceDetailsViewState.details.price.formatted,
            valueColor = AppTheme.colors.textPrimary,
        )

        // Rows are shown in the order they are added, so the add calls below set the receipt's
        // order.
        val receipt: ArrayList<ChargeItem> = ArrayList()
        // A null option list counts as zero. For example, sizes 0 or 1 give false and 2 gives
        // true.
        val hasMultipleDurationOptions = (priceDetailsViewState.details.durationOptions?.size ?: 0) > 1

        // Per-duration rows appear only when the feature flag is on and there are at least two
        // options. Otherwise the else branch shows a single parking-cost row.
        if (ConfigBehavior.isFeatureEnabled(MultiPolicyConfirmationPriceBreakdownFlag) && hasMultipleDurationOptions) {
            // Show each duration line item
            val durationOptions = priceDetailsViewState.details.durationOptions
            if (durationOptions != null) {
                for (durationOption in durationOptions) {
                    val duration = durationOption.minutes.toDuration(DurationUnit.MINUTES)
                    // Each option's minutes become a Duration, such as 90 minutes, which is
                    // formatted with the context's resources and ", " as the separator.
                    val durationLabel = format(duration, LocalContext.current.resources, ", ", false, true)
                    receipt.add(ChargeItem(label = durationLabel, value = durationOption.price.formatted, valueColor = AppTheme.colors.textPrimary))
                }
            }
            // A price of zero or less is not listed, so only the option rows appear in that case.
            if (priceDetailsViewState.details.price.value > 0.0) {
                receipt.add(price)
            }

            // A missing fee counts as 0.0, so it is skipped, the same as a fee of exactly zero.
            if ((priceDetailsViewState.details.fee?.value ?: 0.0) > 0.0) {
                priceDetailsViewState.details.fee?.let {
                    receipt.add(ChargeItem(
                        label = stringResource(id = OnDemandStrings.feeLabel),
                        value = it.formatted,
                        valueColor = AppTheme.colors.textPrimary
                    ))
                }
            }

            if ((priceDetailsViewState.details.adjustment?.price?.value ?: 0.0) > 0.0) {
                priceDetailsViewState.details.adjustment?.price?.let {
                    ChargeItem(
                        label = stringResource(id = OnDemandStrings.feeLabel),
                        value = it.formatted,
                        valueColor = AppTheme.colors.textHighlight
                    )
                }
            }
        } else {
            val parkingCost = ChargeItem(
                label = stringResource(id = OnDemandStrings.parkingCostLabel),
                value = priceDetailsViewState.details.price.formatted,
                valueColor = AppTheme.colors.textPrimary,
            )

            receipt.add(parkingCost)
            if (priceDetailsViewState.details.price.value > 0.0) {
                receipt.add(price)
            }
        }
        // The label count decides whether the discount row is added, and it is also the count
        // passed to PromoCodeReceipt.
        val promoCodeCount = priceDetailsViewState.labels?.size ?: 0

        if (promoCodeCount > 0) {
            // The discount row shows the adjustment price's formatted text after a leading minus
            // sign.
            receipt.add(
                ChargeItem(
                    label = stringResource(id = OnDemandStrings.discountLabel),
                    value = "-${priceDetailsViewState.details.adjustment?.price?.formatted}",
                    valueColor = AppTheme.colors.textHighlight
                )
            )
        }

        PromoCodeReceipt(
            count = promoCodeCount,
            addPromoCodeAction = addPromoCodeAction,
        ) {
            ItemizedReceipt(
                items = receipt,
                totalPrice = priceDetailsViewState.details.total.formatted
            )
        }
    } else {
        CenteredLoadingSpinner(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 120.dp)
        )
    }
}

@Composable
fun StartStopPriceDetails(priceDetailsViewState: ZoneConfirmation, addPromoCodeAction: () -> Unit) {
    // Start-stop zones pass the label count and empty content, so no receipt rows appear.
    PromoCodeReceipt(
        count = priceDetailsViewState.labels?.size ?: 0,
        addPromoCodeAction = addPromoCodeAction,
        content = {}
    )
}
