/*
 * Applies a menu load result to MenuPresenter2: on success it stores the menu, refreshes the title
 * and shows the children. On error it shows a long toast and restarts the hosting activity with
 * its own intent.
 */
package co.lorbemex.android

import android.widget.Toast
import co.lorbemex.android.clean.presentation.menu.MenuFragment

/**
 * Applies a loaded menu to the menu presenter.
 */
class MenuUpdateCallback(@JvmField val presenter: MenuPresenter2) :
    UseCase2.Callback<MenuLoader.MenuResult?> {
    override fun onSuccess(result: MenuLoader.MenuResult?) {
        // The result must not be null, because !! throws on null.
        presenter.currentMenu = result!!.menu
        presenter.updateTitle()

        // Update submenus
        val menu = presenter.currentMenu
        if (menu != null) {
            val menus = menu.children
            // A null child list leaves the presenter's previous children and display unchanged.
            if (menus != null) {
                presenter.childMenus = menus
                presenter.showMenus(false)
            }
        }
    }

    override fun onError() {
        // Each access casts the presenter's view to MenuFragment, which throws if the view is any
        // other type.
        if ((presenter.view as MenuFragment).isActive) {
            var activity = (presenter.view as MenuFragment).activity
            if (activity != null) {
                Toast.makeText(
                    activity,
                    R.string.ujet_menu_updated_alert,
                    Toast.LENGTH_LONG
                ).show()
            }
            activity = (presenter.view as MenuFragment).activity
            if (activity != null) {
                // The intent is taken before finishing, so the relaunched activity gets the same
                // intent.
                val intent = activity.intent
                activity.finish()
                (presenter.view as MenuFragment).startActivity(intent)
            }
        }
    }
}
