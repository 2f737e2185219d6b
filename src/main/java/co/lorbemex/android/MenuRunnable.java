package co.lorbemex.android;

import java.util.List;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Once the language is known, loads the menus of the request's menu key and answers the menu
 * selected under that key (the id the repository keeps for it); an error when there is none.
 */
public final class MenuRunnable implements LanguageManager.Listener {
    public final MenuCommandHandler owner;
    public final MenuCommandHandler.MenuIdPayload request;

    public MenuRunnable(MenuCommandHandler owner, MenuCommandHandler.MenuIdPayload request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onLanguageChanged(String language) {
        final MenuRepository3 repository = owner.repository;
        final int menuId = repository.getMenuIndex(request.id);
        repository.loadMenu(language, request.id, new ResultCallback2<MenuRoot>() {
            @Override
            public void onSuccess(MenuRoot result) {
                final List path = MenuPathUseCase.findMenuPath(result.getMenus(), menuId);
                if (path == null || path.isEmpty()) {
                    owner.callback.onError();
                } else {
                    owner.callback.onSuccess(new MenuCommandHandler.MenuPayload((Menu) path.get(0)));
                }
            }

            @Override
            public void onFailure() {
                owner.callback.onError();
            }
        });
    }
}
