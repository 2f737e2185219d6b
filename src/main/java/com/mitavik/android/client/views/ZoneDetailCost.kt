/*
 * Shows a price breakdown: bindPriceDetail writes the total, parking price, service fee, combined
 * discount and combined VAT into the binding's views. Each row is shown or hidden on its own,
 * based on which PriceDetail fields are null or positive, and the discount and VAT rows are
 * revealed with HeightAnimator.expand.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.ItemDetailBinding
import io.mitavik.api.shared.models.PriceDetail
import java.math.BigDecimal
import app.parking.notifications.HeightAnimator
import app.parking.notifications.NetworkUtils.formatPrice

@StabilityInferred(parameters = 0)
class ZoneDetailCost
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The view binding. */
    private lateinit var binding: ItemDetailBinding

    // Inflation is skipped in the layout editor preview, so binding stays uninitialised there and
    // bindPriceDetail must only be called at run time.
    init {
        if (!isInEditMode) {
            binding = ItemDetailBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun bindPriceDetail(price: PriceDetail) {
        // The formatted zero stays unless the total is positive, so a total of 0 or -2 shows zero;
        // totalPrice must be non-null or the !! throws.
        binding.footerNote.text = formatPrice(BigDecimal.ZERO)
        if (price.totalPrice!! > BigDecimal.ZERO) {
            binding.footerNote.text = formatPrice(price.totalPrice)
        }
        val parkingPrice = price.parkingPrice
        val serviceFeePrice = price.serviceFee
        val discountPrice = price.parkingDiscount
        val discountServiceFee = price.serviceFeeDiscount
        if (parkingPrice != null) {
            binding.detailsLayout.visibility = View.VISIBLE
            binding.badgeLayout.visibility = View.GONE
            binding.detailValue.text = formatPrice(parkingPrice)
        } else {
            binding.detailsLayout.visibility = View.GONE
            binding.badgeLayout.visibility = View.VISIBLE
        }
        if (serviceFeePrice != null && serviceFeePrice > BigDecimal.ZERO) {
            binding.actionLayout.visibility = View.VISIBLE
            binding.actionValue.text = formatPrice(serviceFeePrice)
        } else {
            binding.actionLayout.visibility = View.GONE
        }
        // Both discounts must be present; they are summed and negated, so 1.50 and 0.25 show as
        // -1.75 and expand titleLayout, while two zeros write a formatted zero and leave
        // titleLayout as it was.
        if (discountServiceFee != null && discountPrice != null) {
            val discount = discountPrice.add(discountServiceFee).negate()
            binding.subtitleText.text = formatPrice(discount)
            if (discount.signum() != 0) {
                HeightAnimator.expand(binding.titleLayout)
            }
        }
        // VAT appears only when isShowvat is set and both parts exist, e.g. 0.80 plus 0.20 writes
        // 1.00 and expands footerLayout.
        if (price.isShowvat &&
            price.parkingVat != null && price.serviceFeeVat != null
        ) {
            val cash = price.parkingVat!!.add(price.serviceFeeVat)
            binding.footerValue.text = formatPrice(cash)
            HeightAnimator.expand(binding.footerLayout)
        }
    }
}
