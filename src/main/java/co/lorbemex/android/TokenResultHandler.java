package co.lorbemex.android;

public final class TokenResultHandler implements LanguageManager.Listener {
    public final MenuCommandHandler presenter;
    public final MenuCommandHandler.MenuParams request;

    public TokenResultHandler(MenuCommandHandler presenter, MenuCommandHandler.MenuParams request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onLanguageChanged(String language) {
        final MenuCommandHandler presenter = this.presenter;
        final MenuCommandHandler.MenuParams request = this.request;
        final MenuRepository repository = presenter.repository;
        final String menuKey = request.menuKey;
        final MenuCallback menuCallback = new MenuCallback(presenter);
        final MenuRepository3 menuRepository = (MenuRepository3) repository;
        // A menu id of 0 means the key has no known menu.
        final int menuId = menuRepository.dataSource.getMenuId(menuKey);
        if (menuId == 0) {
            menuCallback.onError();
        } else if (menuRepository.isCached) {
            menuRepository.getMenu(menuId, language, menuKey, menuCallback);
        } else {
            // Menus not cached yet are fetched first; MenuFetchCallback then resolves the menu id
            // in the requested language.
            menuRepository.dataSource.fetchMenus(language, menuKey,
                    new MenuFetchCallback(menuId, menuRepository, menuCallback, language, menuKey));
        }
    }
}
