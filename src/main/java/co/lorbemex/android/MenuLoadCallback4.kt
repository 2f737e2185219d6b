/*
 * Handles the result of loading menus for MenuPresenter2: it either selects the root menu or shows
 * the fetched menus as children, then starts the company load when a company key is configured. On
 * error it shows a server-error toast and finishes the activity. presenter.view is cast to
 * MenuFragment throughout, so it must be one.
 */
package co.lorbemex.android

import android.widget.Toast
import co.lorbemex.android.clean.presentation.menu.MenuFragment

class MenuLoadCallback4(private val presenter: MenuPresenter2) :
    UseCase2.Callback<MenuLoadTask.MenuListResponse> {
    override fun onSuccess(response: MenuLoadTask.MenuListResponse) {
        val menus = response.menus
        // when hasMenuRoot == false, the logical child menus of the menu we are trying to fetch
        // are the fetched menus.
        val hasMenuRoot = response.hasMenuRoot
        if (hasMenuRoot) {
            // Only the first menu is used as the root; an empty list shows the disabled-menu alert
            // instead, and only while the fragment is active.
            if (menus.size > 0) {
                val parentMenu = menus[0]
                // now menu has been loaded, proceed to the next step
                presenter.onMenuSelected(parentMenu)
            } else if ((presenter.view as MenuFragment).isActive()) {
                (presenter.view as MenuFragment).showMenuDisabledAlert()
            }
        } else {
            presenter.childMenus = menus
            presenter.showMenus(false)
        }
        // Runs after either branch, including the empty-menu alert case.
        if (presenter.configuration.companyKey != null) {
            // call to get settings initiated
            presenter.useCaseHandler.executeWithCallback(
                presenter.getCompany,
                LoginInteractor.LoadRequest(true),
                CompanyLoadCallback(presenter)
            )
        }
    }

    override fun onError() {
        if ((presenter.view as MenuFragment).isActive()) {
            val view = presenter.view as MenuFragment
            val message = view.getString(R.string.ujet_error_server)
            val context = view.activity
            if (context != null && view.isActive()) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            val activity = (presenter.view as MenuFragment).activity
            if (activity != null && (presenter.view as MenuFragment).isActive()) {
                activity.finish()
            }
        }
    }
}
