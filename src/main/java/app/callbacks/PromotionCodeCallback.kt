package app.callbacks

import com.mitavik.android.client.api.PromotionCodeResponse

/**
 * Delivers one promotion code response or an error message.
 */
interface PromotionCodeCallback {
    /**
     * Handle promotion code response.
     */
    fun onPromotionCode(response: PromotionCodeResponse)

    /**
     * Handle error response.
     */
    fun onError(errorMessage: String)
}
