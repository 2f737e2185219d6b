/*
 * Holds a parking message with an optional price detail and subtitle. At construction it may
 * replace the message with the estimated_default string resource.
 */
package app.parking.info

import android.content.Context
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.ParkInfo

class ParkMessageInfo(
    private val context: Context,
    info: ParkInfo?,
    val priceDetail: PriceDetail? = null,
    message: String,
    val subtitle: String? = null
) : FlaggedParkState() {

    val summary: String = ""
    var message: String = message
        private set

    /**
     * Only a non-null info whose isStartDuration is false replaces the message, so every other
     * case keeps the constructor value.
     */
    init {
        if (info != null) {
            if (info.isStartDuration) {
                applyStartDuration()
            } else {
                applyDefaultMessage()
            }
        } else {
            applyStartDuration()
        }
    }

    fun applyStartDuration() {
    }

    fun applyDefaultMessage() {
        message = context.resources.getString(R.string.estimated_default)
    }
}
