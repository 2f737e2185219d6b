/*
 * Receives an active parking promotion code response, or an error message string.
 */
package app.callbacks

import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse

interface ActiveParkingPromotionCallback {
    fun onSuccess(response: ActiveParkingPromotionCodeResponse)
    fun onError(errorMessage: String)
}
