package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * Decides how the chat screen reacts to the channel menu result.
 */
internal class MenuResponseCallback2(private val presenter: ChatPresenter) :
    UseCase2.Callback<MenuLoader.MenuResult> {
    override fun onSuccess(response: MenuLoader.MenuResult) {
        val menuJson = response.menu
        var subMenuAvailable = false
        val channel: Channel? = menuJson.channels.getChatChannel()
        // Checks run in order and the first match returns: disabled stops the chat service, then
        // after hours, then over capacity; only when none applies is the sub-menu availability
        // set.
        if (channel != null) {
            if (!channel.isEnabled) {
                presenter.chatServiceInteractor.stop()
                return
            }
            if (channel.isAfterHours) {
                presenter.chatEnded = true
                presenter.view.showAfterHours(null, true)
                return
            }
            if (channel.isOverCapacity) {
                presenter.view.showOverCapacity()
                return
            }
        }

        val menuItemJsons = menuJson.channels.getEnabledChannels(null)
        // An empty or null menu list means no sub-menu.
        subMenuAvailable = menuItemJsons != null && menuItemJsons.size > 0

        presenter.view.setSubMenuAvailable(subMenuAvailable)
    }

    override fun onError() {
        // On failure, resuming is cleared and the sub-menu is reported as unavailable.
        presenter.resumeOnCreate = false

        presenter.view.setSubMenuAvailable(false)
    }
}
