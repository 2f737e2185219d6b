package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

/**
 * The callback to respond result of [MenuPathUseCase]
 */
internal class MenuRequestCallback(
        private val owner: MenuPresenter,
        private val commType: String?,
        private val commId: String?,
        private val menu: Menu
) : UseCase2.Callback<MenuPathUseCase.PathResult> {

    /**
     * Shows the resolved menu path, or the menu's own name when path lookup fails, so the dialog
     * always opens.
     */
    override fun onSuccess(response: MenuPathUseCase.PathResult) {
        owner.view.showDialog(commType, response.path, commId)
    }

    override fun onError() {
        // If MenuPathUseCase failed, menu's name is used.
        owner.view.showDialog(commType, menu.name, commId)
    }
}
