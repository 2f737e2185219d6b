/*
 * Relays add and remove taps from promotion list rows into the promotion-code list held by the
 * fragment's parkViewModel, so SelectPromotions can mark those codes active the next time it
 * loads.
 */
package com.mitavik.android.client.fragment

import io.mitavik.api.shared.models.zone.PromotionCode
import com.mitavik.android.client.fragment.promotions.PromotionViewHolder

class PromotionSelectionHandler(private val fragment: SelectPromotions) : PromotionViewHolder.PromotionActionListener {

    override fun onPromotionAdded(promoCode: PromotionCode) {
        fragment.parkViewModel.getPromotionCodes().add(promoCode)
    }

    override fun onPromotionRemoved(promoCode: PromotionCode) {
        fragment.parkViewModel.getPromotionCodes().remove(promoCode)
    }
}
