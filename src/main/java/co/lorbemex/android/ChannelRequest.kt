/*
 * Wraps a channel id in an IntValueHolder, with 0 as its second argument.
 */
package co.lorbemex.android

internal class ChannelRequest(channelId: Int, channelSid: String) : IntValueHolder(channelId, 0)
