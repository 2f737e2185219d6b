/*
 * Call channel with a key, enabled only when scheduleEnabled is true and not null.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

class VoiceCallKeyChannel(voiceCallChannel: CallChannel, val key: String?) : Channel(voiceCallChannel) {
    init {
        isEnabled = voiceCallChannel.scheduleEnabled == true
    }
}
