/*
 * Concrete Channel subtype that adds no members of its own.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

public final class MenuChannel extends Channel {
}
