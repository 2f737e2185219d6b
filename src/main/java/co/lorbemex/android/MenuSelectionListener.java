package co.lorbemex.android;

import java.util.List;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Once the language is known, loads the menus and hands the one with the requested id to
 * MenuFilterCallback (its children filtered, then answered); an error when it is not among them.
 */
public final class MenuSelectionListener implements LanguageManager.Listener {
    public final MenuLoader owner;
    public final MenuLoader.MenuRequest request;

    public MenuSelectionListener(MenuLoader owner, MenuLoader.MenuRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onLanguageChanged(String language) {
        owner.menuRepository.loadMenu(language, request.language, new ResultCallback2<MenuRoot>() {
            @Override
            public void onSuccess(MenuRoot result) {
                final List path = MenuPathUseCase.findMenuPath(result.getMenus(), request.menuId);
                if (path == null || path.isEmpty()) {
                    owner.callback.onError();
                } else {
                    new MenuFilterCallback(owner, request).onSuccess(path.get(0));
                }
            }

            @Override
            public void onFailure() {
                owner.callback.onError();
            }
        });
    }
}
