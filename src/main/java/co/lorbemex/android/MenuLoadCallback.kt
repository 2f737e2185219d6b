/*
 * Receives the result of loading the channel menu. It stores the menu on the presenter, works out
 * the single-channel flag and passes the enabled channels on for routing. On error it closes an
 * active view and shows an error message.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

internal class MenuLoadCallback(private val owner: ChannelMenuPresenter) :
    UseCase2.Callback<MenuCommandHandler.MenuPayload> {
    override fun onSuccess(payload: MenuCommandHandler.MenuPayload) {
        val menu: Menu? = payload.menu
        owner.menu = menu
        // True only when exactly one channel is enabled for the agent settings and the
        // configuration does not ask to show a single channel. A null menu makes it false.
        owner.hasSingleChannel =
            menu?.channels?.getEnabledChannels(owner.agentSettings)?.size == 1 && !owner.configuration.showSingleChannelEnabled
        val primaryChannelId = payload.menu.primaryChannelId
        if (!primaryChannelId.isNullOrEmpty() && "record_ask_user" == primaryChannelId) {
            // Nothing extra is done for the record-ask-user channel
        }
        // This step reads payload.menu again, not the local menu value, to get the channels it
        // routes.
        owner.routeChannels(payload.menu.channels.getEnabledChannels(owner.agentSettings))
    }

    override fun onError() {
        if (owner.view.isActive) {
            // The view is finished before the error message is shown, and only if the view is
            // still active.
            owner.view.finish()
            owner.view.showErrorMessage()
        }
    }
}
