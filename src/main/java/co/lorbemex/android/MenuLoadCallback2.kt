/*
 * Sets ChannelRouter flags from a menu load. Back navigation is allowed only when a menu root
 * exists and the first menu is a leaf. A null or empty menu list gives false. A failed load clears
 * only isFirstButtonAccepted.
 */
package co.lorbemex.android

internal class MenuLoadCallback2(private val presenter: ChannelRouter) : UseCase2.Callback<MenuLoadTask.MenuListResponse> {

    override fun onSuccess(response: MenuLoadTask.MenuListResponse) {
        presenter.isFirstButtonAccepted = response.hasMenuRoot
        presenter.allowBackNavigation = (
            presenter.isFirstButtonAccepted && response.menus?.getOrNull(0)?.isLeaf == true
        )
    }

    override fun onError() {
        presenter.isFirstButtonAccepted = false
    }
}
