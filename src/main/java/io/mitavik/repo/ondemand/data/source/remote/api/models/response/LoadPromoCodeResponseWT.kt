/*
 * Holds a set of promotion codes, which is empty when none are given.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.api.shared.models.zone.PromotionCode

data class LoadPromoCodeResponseWT(
    var discounts: Set<PromotionCode> = emptySet()
)
