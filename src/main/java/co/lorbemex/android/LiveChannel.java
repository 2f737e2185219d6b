package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

/**
 * The chat channel of a menu.
 */
public final class LiveChannel extends Channel {
}
