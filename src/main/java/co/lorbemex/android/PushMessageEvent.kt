/*
 * Carries a push message text tagged with its channel id.
 */
package co.lorbemex.android

internal class PushMessageEvent(channelId: Int, val pushMessage: String) :
    IntValueHolder(channelId, 0)
