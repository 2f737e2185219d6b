/*
 * Handles the result of loading promotion codes for OnDemandZoneDetailInfoFragment. Either result
 * calls initStartStop while the fragment is still added, but only a success stores the codes.
 */
package com.mitavik.android.client.fragment

import app.callbacks.PromotionCodesCallback
import io.mitavik.api.shared.models.zone.PromotionCode
import java.util.ArrayList

class PromotionsLoadListener(private val fragment: OnDemandZoneDetailInfoFragment): PromotionCodesCallback {

    override fun onSuccess(promos: ArrayList<PromotionCode>) {
        // The codes are saved to the view model even if the fragment has already been detached.
        fragment.parkViewModel.setPromotionCodes(promos)
        if (!fragment.isAdded) return
        fragment.initStartStop()
    }

    override fun onError() {
        if (!fragment.isAdded) return
        fragment.initStartStop()
    }
}
