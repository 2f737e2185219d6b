/*
 * Holds the support channels read from serialized settings and turns them into an ordered list of
 * channels to show. getEnabledChannels builds that list once, in the order email, chat, voice call
 * variants, video call, external deflection links. It gates the chat and voice entries on whether
 * EntryPointFactory reports chat and call entry points, and keeps the list in a transient field
 * that later calls return as is. The static deflection-link check feeds the last entry, and
 * hasEnabledChannel is a separate test over the four main channels.
 */
package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep

import co.lorbemex.android.CallChannel
import co.lorbemex.android.CompanySettings
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.LiveChannel
import co.lorbemex.android.MenuChannel
import co.lorbemex.android.VoiceCallKeyChannel
import co.lorbemex.android.VoiceCallMenuChannel
import co.lorbemex.android.VoiceCallMenuChannel2
import co.lorbemex.android.VoicemailChannel
import co.lorbemex.android.addIfTrue
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.commons.domain.ExternalDeflectionLink
import co.lorbemex.android.commons.libs.uson.SerializedName
import co.lorbemex.android.modulemanager.EntryPointFactory

import java.io.Serializable

internal data class Channels @Keep constructor(
    @SerializedName("email")
    private val emailChannel: EmailChannel? = null,
    @SerializedName("chat")
    private val chatChannel: LiveChannel? = null,
    @SerializedName("video_call")
    private val videoCallChannel: MenuChannel? = null,
    @SerializedName("voice_call")
    private val voiceCallChannel: CallChannel? = null,
    @SerializedName("external_deflection_link")
    private val externalDeflectionLinks: ExternalDeflectionLinks? = null,
    // List of enabled channels. Defined only once
    @Transient
    private val enabledChannels: ArrayList<Channel> = arrayListOf()
) : Serializable {

    companion object {
        @JvmStatic
        fun hasEnabledDeflectionLink(externalDeflectionLinks: ExternalDeflectionLinks?): Boolean {
            // Null, empty or all-disabled link lists give false; one enabled link is enough for
            // true.
            return externalDeflectionLinks?.links
                ?.takeIf(List<ExternalDeflectionLink>::isNotEmpty)
                ?.find(ExternalDeflectionLink::enabled) != null
        }
    }

    fun getChatChannel(): LiveChannel? {
        return chatChannel
    }

    fun getEmailChannel(): EmailChannel? {
        return emailChannel
    }

    fun getVoiceCallChannel(): CallChannel? {
        return voiceCallChannel
    }

    fun hasEnabledChannel(): Boolean {
        // True when at least one of email, chat, video call or voice call has isAfterHours set;
        // null channels and external links are not considered.
        return listOf(emailChannel, chatChannel, videoCallChannel, voiceCallChannel).find {
            it?.isAfterHours == true
        } != null
    }

    /**
     * List of enabled channels.
     * Return an ArrayList enabledChannels if it was already filled
     * @param companySettings - is used for reading 'pstnFallbackEnabled' ,
     * which we need to check if the phone number channels should be visible.
     * @return List of enabled channels
     */
    @JvmOverloads
    fun getEnabledChannels(companySettings: CompanySettings? = null): ArrayList<Channel> {
        // Later calls get the same mutable list and ignore their companySettings argument; an
        // empty result is never kept, so it is rebuilt on every call.
        if (enabledChannels.isNotEmpty()) {
            return enabledChannels
        }

        enabledChannels.addIfTrue(emailChannel?.isEnabled, emailChannel)
        enabledChannels.addIfTrue(
            chatChannel?.isEnabled == true && EntryPointFactory.hasChatEntryPoint() == true,
            chatChannel
        )

        if (voiceCallChannel != null) {
            // Absent or null entry-point info counts as no call entry point.
            val entryPointCallEnabled = EntryPointFactory.hasCallEntryPoint() == true
            val voiceCallKeyChannel =
                VoiceCallKeyChannel(voiceCallChannel, voiceCallChannel.getDeflectionType())
            // Example: with no call entry point, scheduling off and instant on, the key channel is
            // still added, the instant menu channel is not, the phone menu channel is added with
            // its enabled flag taken from PSTN fallback, and voicemail is skipped.
            enabledChannels.addIfTrue(
                voiceCallChannel.getScheduleEnabled() == true || !entryPointCallEnabled,
                voiceCallKeyChannel
            )
            enabledChannels.addIfTrue(
                voiceCallChannel.getInstantEnabled() == true && entryPointCallEnabled,
                VoiceCallMenuChannel2(voiceCallChannel)
            )
            val voiceCallMenuChannel = VoiceCallMenuChannel(voiceCallChannel)
            // With null companySettings this flag ends up false.
            if (!entryPointCallEnabled) {
                // Without a call entry point this channel is enabled only
                // when PSTN fallback is enabled
                voiceCallMenuChannel.isEnabled =
                    companySettings != null && companySettings.isPstnFallbackEnabled
            }
            enabledChannels.addIfTrue(
                voiceCallChannel.hasPhoneNumber() || !entryPointCallEnabled,
                voiceCallMenuChannel
            )
            enabledChannels.addIfTrue(
                voiceCallChannel.hasVoicemailReason() && entryPointCallEnabled,
                VoicemailChannel(voiceCallChannel)
            )
        }
        enabledChannels.addIfTrue(videoCallChannel?.isEnabled, videoCallChannel)
        enabledChannels.addIfTrue(
            externalDeflectionLinks?.isEnabled == true && hasEnabledDeflectionLink(
                externalDeflectionLinks
            ),
            externalDeflectionLinks
        )

        return enabledChannels
    }
}
