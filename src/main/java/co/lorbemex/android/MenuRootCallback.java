/*
 * Wraps a menu-root callback with one fallback. Success passes the menu straight through. Failure
 * starts a new repository fetch for the same category and language, and that fetch reports
 * straight to the wrapped callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenuRootCallback implements ResultCallback2<MenuRoot> {
    public final MenuRepository3 menuRepository;
    public final ResultCallback2<MenuRoot> callback;
    public final String categoryId;
    public final String language;

    public MenuRootCallback(MenuRepository3 menuRepository,
            ResultCallback2<MenuRoot> callback, String categoryId, String language) {
        this.menuRepository = menuRepository;
        this.callback = callback;
        this.categoryId = categoryId;
        this.language = language;
    }

    @Override
    public final void onSuccess(@NonNull MenuRoot result) {
        MenuRoot menu = result;
        callback.onSuccess(menu);
    }

    @Override
    public final void onFailure() {
        // The retry is given the wrapped callback rather than this one, so a second failure is not
        // retried.
        menuRepository.fetchMenu(categoryId, language, callback);
    }
}
