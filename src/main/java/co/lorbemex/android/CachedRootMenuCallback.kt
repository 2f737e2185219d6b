/*
 * Sets the call presenter's callAnswered flag from cached root menu data: true only when a root
 * exists and the first menu is a leaf; errors only log.
 */
package co.lorbemex.android

internal class CachedRootMenuCallback(
	val menuState: CallPresenter,
) : EmptyUseCaseCallback<MenuLoadTask.MenuListResponse>() {

	override fun onSuccess(response: MenuLoadTask.MenuListResponse) {
		if (response.hasMenuRoot && response.menus.isNotEmpty()) {
			val menuLeaf = response.menus[0]
			menuState.callAnswered = menuLeaf.isLeaf
		} else {
			menuState.callAnswered = false
		}
	}

	override fun onError() {
		Logger2.warning("Couldn't get cached root menu data")
	}
}
