/*
 * Receives a list of promotion codes, or an error signal carrying no details.
 */
package app.callbacks

import io.mitavik.api.shared.models.zone.PromotionCode

interface PromotionCodesCallback {
    fun onSuccess(promotionsList: ArrayList<PromotionCode>)
    fun onError()
}
