/*
 * Wraps a call channel, taking its voicemail reason as channelId and enabling it only when one
 * exists.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

class VoiceCallChannelItem(voiceCallChannel: CallChannel) : Channel(voiceCallChannel) {

    val channelId = voiceCallChannel.voicemailReason

    init {
        isEnabled = voiceCallChannel.hasVoicemailReason()
    }
}
