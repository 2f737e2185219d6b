/*
 * Wire wrapper around the list of discounts returned for a zone.
 */
package io.mitavik.features.discounts.network.api.models

data class DiscountListWT(val discounts: List<DiscountsWT>)
