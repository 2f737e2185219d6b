package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Once the language is known, loads the menus of the request's menu key and reports the path of
 * the requested menu (MenuPathUseCase.sendMenuPath).
 */
public final class MenuPathLanguageCallback implements LanguageManager.Listener {
    public final MenuPathUseCase useCase;
    public final MenuPathUseCase.PathRequest request;

    public MenuPathLanguageCallback(MenuPathUseCase useCase, MenuPathUseCase.PathRequest request) {
        this.useCase = useCase;
        this.request = request;
    }

    @Override
    public final void onLanguageChanged(String language) {
        ((MenuRepository3) useCase.repository).loadMenu(language, request.menuKey, new ResultCallback2<MenuRoot>() {
            @Override
            public void onSuccess(MenuRoot result) {
                MenuPathUseCase.sendMenuPath(useCase, MenuPathUseCase.findMenuPath(result.getMenus(), request.menuId));
            }

            @Override
            public void onFailure() {
                useCase.callback.onError();
            }
        });
    }
}
