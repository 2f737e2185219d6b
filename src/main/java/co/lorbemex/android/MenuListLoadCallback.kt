/*
 * Handles the result of a menu list load for MenuPresenter2. From the first menu and the root
 * flag, it chooses between showing a picker, following a redirect, or routing through the menu's
 * enabled channels. After any outcome, including an error, it submits another getMenus load whose
 * result goes to MenuLoadCallback4.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.presentation.menu.MenuFragment

internal class MenuListLoadCallback(
    private val presenter: MenuPresenter2
) : UseCase2.Callback<MenuLoadTask.MenuListResponse> {
    override fun onSuccess(response: MenuLoadTask.MenuListResponse) {

        val presenter = presenter

        // An empty menu list skips all routing but still reaches the button update and the reload
        // below.
        if (response.menus.size != 0) {
            val menu = response.menus[0]

            if (response.hasMenuRoot) {
                menu.isLeaf
            }

            // With a root menu, its children are offered if it has any, otherwise the whole
            // response list.
            if (response.hasMenuRoot) {
                if (menu.children.size != 0) {
                    val channels = menu.children
                    presenter.showPicker(channels, false)
                } else {
                    val channels = response.menus
                    presenter.showPicker(channels, false)
                }
            } else {
                // Without a root, several top-level menus mean a picker; a single menu follows its
                // redirect if set, else its channels.
                if (response.menus.size > 1) {
                    val channels = response.menus
                    presenter.showPicker(channels, false)
                } else if (menu.redirect != null) {
                    val contactOption = menu.redirect
                    presenter.channelRouter.handleRedirection(menu, contactOption)
                } else {
                    val channels = menu.channels.getEnabledChannels(presenter.channelFilter)

                    // The substitution call gets the same list that is counted below, so the
                    // branch taken depends on the list as it stands after that call.
                    if (presenter.view.isActive && !presenter.view.isVoipAvailable(
                            presenter.deflectionThreshold
                        ) && presenter.allowVoipSubstitution
                    ) {
                        presenter.substituteVoipChannel(channels)
                    }

                    if (channels.size == 1) {
                        // Open the single channel
                        presenter.routeMenu(menu, false)
                    } else if (channels.size == 0) {
                        // Present menu picker
                        val channels = response.menus
                        presenter.showPicker(channels, false)
                    } else {
                        // With two or more channels, ChannelSelector picks one using the session's
                        // preferred channel; a match records the primary channel id and goes to
                        // the channel router, otherwise view.openChannel is called.
                        val channel = ChannelSelector.selectChannel(
                            channels,
                            presenter.ujetContext.preferredChannel
                        )
                        if (channel != null) {
                            presenter.recordAskUser(menu.primaryChannelId)
                            presenter.channelRouter.handleChannel(
                                menu,
                                channel,
                                presenter.channelFilter
                            )
                        } else {
                            presenter.view.openChannel()
                        }
                    }
                }
            }
        }

        if (presenter.view.isActive) {
            // The cast assumes the active view is a MenuFragment; any other implementation throws
            // ClassCastException here.
            val fragment = presenter.view as MenuFragment
            fragment.mNextButton.isEnabled = false
            fragment.mNextButton.setIndicatorVisible(true)
        }

        val sessionToken = presenter.ujetContext.sessionToken
        val params = MenuLoadTask.MenuLoadParams(true, sessionToken, false)
        presenter.useCaseHandler.executeWithCallback(
            presenter.getMenus,
            params,
            MenuLoadCallback4(presenter)
        )
    }

    /**
     * A failed load is not reported to the view; it only issues the same reload as the success
     * path.
     */
    override fun onError() {
        val presenter = presenter

        val sessionToken = presenter.ujetContext.sessionToken
        val params = MenuLoadTask.MenuLoadParams(true, sessionToken, false)
        presenter.useCaseHandler.executeWithCallback(
            presenter.getMenus,
            params,
            MenuLoadCallback4(presenter)
        )
    }

}
