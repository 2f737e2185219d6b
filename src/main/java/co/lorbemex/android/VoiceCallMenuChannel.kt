package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * Voice call menu channel. When built from a call channel, it is enabled only if that channel
 * has a phone number.
 */
class VoiceCallMenuChannel : Channel {
    val sessionId: String?

    constructor(voiceCallChannel: CallChannel) : super(voiceCallChannel) {
        // A call channel without a phone number is shown but disabled.
        isEnabled = voiceCallChannel.hasPhoneNumber()
        // Holds the channel's phone number; null for the instant-call constructor.
        this.sessionId = voiceCallChannel.phoneNumber
    }

    constructor(instantCallChannel: VoiceCallMenuChannel2) : super(instantCallChannel) {
        isEnabled = true
        this.sessionId = null
    }
}
