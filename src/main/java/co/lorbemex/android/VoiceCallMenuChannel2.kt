/*
 * A voice call menu channel that is enabled only when instantEnabled is exactly true; null counts
 * as disabled.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

class VoiceCallMenuChannel2(voiceCallChannel: CallChannel) : Channel(voiceCallChannel) {
    init {
        isEnabled = voiceCallChannel.instantEnabled == true
    }
}
