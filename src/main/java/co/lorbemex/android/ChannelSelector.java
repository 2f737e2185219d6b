/*
 * Picks the channel to open directly for a preferred channel: the first channel in list order that
 * has an agent available and matches the preference. A call preference matches the two voice call
 * channel types, and a chat preference matches LiveChannel.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

import java.util.List;

import kotlin.jvm.JvmStatic;

public final class ChannelSelector {

    @JvmStatic
    public static final Channel selectChannel(List<? extends Channel> channels, UjetPreferredChannel override) {
        // No override, the None value, or a null or empty list all mean no selection.
        if (override == null || override == UjetPreferredChannel.None || channels == null || channels.isEmpty()) {
            return null;
        }

        for (Channel channel : channels) {
            final boolean agentAvailable = channel.isEnabled() || channel.getVirtualAgentAvailable();
            if (!agentAvailable) continue;
            if ((channel instanceof VoiceCallMenuChannel || channel instanceof VoiceCallMenuChannel2) &&
                    override == UjetPreferredChannel.UjetPreferredChannelCall) {
                return channel;
            } else if (channel instanceof LiveChannel &&
                    override == UjetPreferredChannel.UjetPreferredChannelChat) {
                return channel;
            }
        }
        return null;
    }

}
