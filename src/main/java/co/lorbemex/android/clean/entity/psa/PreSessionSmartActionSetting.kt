package co.lorbemex.android.clean.entity.psa

import androidx.annotation.Keep
import co.lorbemex.android.CallChannel
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.LiveChannel
import co.lorbemex.android.VoiceCallMenuChannel2
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.commons.libs.uson.SerializedName
import java.io.Serializable

/**
 * This class defines the allowed smart actions to be displayed to user during pre-session smart
 * action flow.
 */
data class PreSessionSmartActionSetting @Keep constructor(

    @SerializedName("skip_enabled")
    private val skipEnabled: Boolean? = null,
    @SerializedName("verification")
    val verification: PreSessionSmartActionStatus? = null,
    @SerializedName("photo")
    val photo: PreSessionSmartActionStatus? = null,
    @SerializedName("screenshot")
    private val screenshot: PreSessionSmartActionStatus? = null,
    @SerializedName("video")
    val video: PreSessionSmartActionStatus? = null,
    @SerializedName("text")
    val text: PreSessionSmartActionStatus? = null
) : Serializable {

    /**
     * A missing skip_enabled value counts as false.
     */
    val isSkipEnabled: Boolean
        get() = skipEnabled == true

    /**
     * Checks whether the current context (channel and configuration status) allows smart actions
     * to be triggered.
     *
     * Contextually ineligible when the matching channel of the selected menu has opted out,
     * or when none of the smart action types is enabled.
     *
     * @param selectedMenu selected [Menu].
     * @param channel selected voice/chat/email/menu [Channel].
     */
    fun isPsaEligible(selectedMenu: Menu, channel: Channel?): Boolean {
        val isCallContextOptedOut: Boolean
        val isChatContextOptedOut: Boolean
        val isEmailContextOptedOut: Boolean

        // Both call channel types check the voice call channel of the menu; a null channel falls
        // to the last branch and is never opted out.
        if (channel is CallChannel || channel is VoiceCallMenuChannel2) {
            // for call channel get [VoiceCallChannel] from menu and check opt-outed status
            val voiceCallChannel = selectedMenu.channels?.getVoiceCallChannel()
            // Opted out only when the menu channel exists and explicitly has PSA disabled; a
            // missing channel list or channel keeps eligibility.
            isCallContextOptedOut = !(voiceCallChannel?.isPsaEnabled ?: true)
            isChatContextOptedOut = false
            isEmailContextOptedOut = false
        } else if (channel is LiveChannel) {
            // for live channel get [ChatChannel] from menu and check opt-outed status
            val chatChannel = selectedMenu.channels?.getChatChannel()
            isCallContextOptedOut = false
            isChatContextOptedOut = !(chatChannel?.isPsaEnabled ?: true)
            isEmailContextOptedOut = false
        } else if (channel is EmailChannel) {
            // for email channel get [EmailChannel] from menu and check opt-outed status
            val emailChannel = selectedMenu.channels?.getEmailChannel()
            isCallContextOptedOut = false
            isChatContextOptedOut = false
            isEmailContextOptedOut = (!(emailChannel?.isPsaEnabled ?: true))
        } else {

            // no opt-out status is checked for any other channel
            isCallContextOptedOut = false
            isChatContextOptedOut = false
            isEmailContextOptedOut = false
        }

        // Check further if any of the smart action types is allowed
        val list = listOf(verification, photo, video, text)
        // Screenshot is not in this list, so it alone never makes the flow eligible; a null status
        // or null enabled counts as off.
        val allowedSmartActionEnabled = list.any { it?.enabled ?: false }

        // Example: a chat menu with PSA disabled returns false even if photo is enabled; with no
        // opt-out and only text enabled it returns true.
        return !(isCallContextOptedOut || isChatContextOptedOut ||
                isEmailContextOptedOut) &&
                allowedSmartActionEnabled
    }

    /** True when any of the smart action types is enabled. */
    fun isEnabled(): Boolean = listOf(verification, photo, video, text).any { it?.enabled ?: false }
}
