/*
 * Sets the host's isAskToRecord. It is true only when the menu's primary channel id equals
 * "record_ask_user", and false for other ids, a null menu or an error. The host must be non-null
 * when either callback runs.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.MenuCommandHandler.MenuPayload

class RecordAskUserCallback(val host: ChannelRouter?) : UseCase2.Callback<MenuCommandHandler.MenuPayload> {
    override fun onSuccess(response: MenuCommandHandler.MenuPayload) {
        triggerAskUserVisibility(response.menu)
    }

    override fun onError() {
        host!!.isAskToRecord = false
    }

    private fun triggerAskUserVisibility(menu: Menu?) {
        val channelId = menu?.primaryChannelId
        host!!.isAskToRecord = channelId != null && !channelId.isEmpty() && "record_ask_user" == channelId
    }
}
