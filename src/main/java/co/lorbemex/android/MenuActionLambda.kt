/*
 * Callable that opens the email channel on its owner with the stored title, the menu's name and an
 * optional value.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

internal class MenuActionLambda(
    private val owner: ChannelRouter,
    private val title: String,
    private val menu: Menu,
    private val value: String?
) : () -> Unit {
    override fun invoke() {
        owner.openEmailChannel(title, menu.name, value)
    }
}
