package co.lorbemex.android;

import java.util.List;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * The menus of a menu key, loaded or fetched: answers the one with the wanted id to the callback,
 * an error when it is not among them.
 */
public final class MenuFetchCallback implements ResultCallback2<MenuRoot> {
    public final int menuId;
    public final MenuRepository3 repository;
    public final MenuCallback callback;
    public final String language;
    public final String menuKey;

    public MenuFetchCallback(int menuId, MenuRepository3 repository, MenuCallback callback,
                             String language, String menuKey) {
        this.menuId = menuId;
        this.repository = repository;
        this.callback = callback;
        this.language = language;
        this.menuKey = menuKey;
    }

    @Override
    public final void onSuccess(MenuRoot result) {
        final List path = MenuPathUseCase.findMenuPath(result.getMenus(), menuId);
        if (path == null || path.isEmpty()) {
            callback.onError();
        } else {
            callback.onSuccess((Menu) path.get(0));
        }
    }

    @Override
    public final void onFailure() {
        callback.onError();
    }
}
