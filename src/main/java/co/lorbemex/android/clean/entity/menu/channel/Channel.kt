/*
 * Abstract base for a menu channel whose fields are mapped from serialized keys; it stores
 * deflection as a flag plus a reason string, derives two deflection states from them, and can be
 * copied from another channel.
 */
package co.lorbemex.android.clean.entity.menu.channel

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

abstract class Channel {

    @SerializedName("menu_id")
    private var menuId: Int? = null
    @SerializedName("enabled")
    open var isEnabled: Boolean = false
    @SerializedName("subtitle")
    private var subtitle: String? = null
    @SerializedName("deflected")
    private var isDeflected: Boolean = false
    @SerializedName("deflected_reason")
    var deflectionReason: String? = null
        private set

    val isAfterHours: Boolean
        get() {
            // True only when deflected is set and the reason equals "after_hours"; the reason
            // alone does not count.
            return isDeflected && "after_hours" == deflectionReason
        }

    val isOverCapacity: Boolean
        get() {
            return isDeflected && "over_capacity" == deflectionReason
        }

    @SerializedName("pre_session_smart_action")
    var isPsaEnabled: Boolean = false
        private set

    @SerializedName("virtual_agent_available")
    var virtualAgentAvailable: Boolean = false

    @Keep
    constructor()

    /**
     * Copies every field, private ones included, from the given channel.
     */
    constructor(channel: Channel) {
        this.menuId = channel.menuId
        this.isEnabled = channel.isEnabled
        this.subtitle = channel.subtitle
        this.isDeflected = channel.isDeflected
        this.deflectionReason = channel.deflectionReason
        this.isPsaEnabled = channel.isPsaEnabled
        this.virtualAgentAvailable = channel.virtualAgentAvailable
    }

    companion object {

    }
}
