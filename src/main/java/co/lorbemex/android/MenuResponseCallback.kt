/*
 * Turns a loaded menu list into channel routing for ChannelMenuPresenter, using only the first
 * menu. When the presenter was routed to a channel, the response goes to the loading-state
 * interactor and the flag is reset. Otherwise, a root menu with a redirect goes to the channel
 * router. A leaf menu with enabled channels is stored, and either routes to the one selected
 * channel or shows the channel list and saves the menu id. An empty list, a missing root, or a
 * non-leaf menu shows the spinner.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

class MenuResponseCallback(private val presenter: ChannelMenuPresenter) : UseCase2.Callback<MenuLoadTask.MenuListResponse> {

    override fun onSuccess(response: MenuLoadTask.MenuListResponse) {
        // Set on every successful response, including an empty list, before any branch runs.
        presenter.fromFallback = true
        val menus: Array<Menu> = response.menus
        if (menus.isNotEmpty()) {
            val menu = menus[0]
                // This flag is consumed once: the next response after it is cleared takes the
                // normal routing path.
                if (presenter.routedToChannel) {
                    presenter.loadingStateInteractor.onEvent(response)
                    presenter.routedToChannel = false
                } else {
                    if (response.hasMenuRoot) {
                        val redirect = menu.redirect
                        if (redirect != null) {
                            presenter.channelRouter.handleRedirection(menu, redirect)
                        } else if (menu.isLeaf) {
                            // Channels are filtered by agent settings; if none remain, an error
                            // message is shown when the view is active.
                            val supportedChannels = menu.channels.getEnabledChannels(presenter.agentSettings)
                            if (!supportedChannels.isEmpty()) {
                                presenter.menu = menu
                                // VoIP substitution needs all three conditions: an active view, a
                                // value outside the sensitivity limit, and sensitivity enabled.
                                if (presenter.view.isActive && !presenter.view.isWithinLimit(presenter.sensitivity)) {
                                    if (presenter.sensitivityEnabled) {
                                        presenter.substituteVoipCall(supportedChannels)
                                    }
                                }
                                // A null result means no single channel was chosen from the
                                // preferred one, so the full list is shown and the menu id is
                                // saved.
                                val channel = ChannelSelector.selectChannel(
                                    supportedChannels,
                                    presenter.ujetContext.preferredChannel
                                )
                                if (channel != null) {
                                    presenter.routeToChannel(channel)
                                } else {
                                    presenter.routeChannels(supportedChannels)
                                    presenter.useCaseHandler.executeWithCallback(
                                        presenter.saveSelectedMenu,
                                        StoreValueHandler.StoreValueRequest(
                                            menu.id,
                                            presenter.ujetContext.sessionToken
                                        ),
                                        DisconnectHandler(presenter)
                                    )
                                }
                            } else if (presenter.view.isActive) {
                                presenter.view.showErrorMessage()
                            }
                        } else if (presenter.view.isActive) {
                            presenter.view.showSpinner()
                        }
                    } else if (presenter.view.isActive) {
                        presenter.view.showSpinner()
                    }
                }
        } else if (presenter.view.isActive) {
            presenter.view.showSpinner()
        }

        // Cleared after every successful response, whatever branch ran; the error path leaves it
        // unchanged.
        presenter.forceUpdated = false
    }

    override fun onError() {
        if (presenter.view.isActive) {
            presenter.view.showErrorMessage()
        }
    }
}
