package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * The voicemail option of a voice-call channel: enabled when the channel allows voicemail, with
 * the reason it is offered.
 */
class VoicemailChannel(voiceCallChannel: CallChannel) : Channel(voiceCallChannel) {
    val voiceMailReason: String? = voiceCallChannel.voicemailReason

    init {
        isEnabled = voiceCallChannel.voicemailEnabled == true
    }
}
