/*
 * Screen actions: load the zone's codes, add a typed code, or clear the last add result.
 */
package io.mitavik.features.discounts.screens.addzonepromo

sealed class AddZonePromoAction {
    object LoadPromoCodes : AddZonePromoAction()
    data class AddPromoCode(val promocode: String) : AddZonePromoAction()
    object Dismiss : AddZonePromoAction()
}
