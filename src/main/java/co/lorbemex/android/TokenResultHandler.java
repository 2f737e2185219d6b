/*
 * Once a language is reported, it loads the menu for the stored request's key in that language
 * through the presenter's repository, and a MenuCallback relays the result. The repository must be
 * a MenuRepository3, or the cast throws.
 */
package co.lorbemex.android;

public final class TokenResultHandler implements LanguageManager.Listener {
    public final MenuCommandHandler presenter;
    public final MenuCommandHandler.MenuIdPayload request;

    public TokenResultHandler(MenuCommandHandler presenter, MenuCommandHandler.MenuIdPayload request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onLanguageChanged(String language) {
        final MenuCommandHandler presenter = this.presenter;
        final MenuCommandHandler.MenuIdPayload request = this.request;
        final MenuRepository repository = presenter.repository;
        final String menuKey = request.id;
        final MenuCallback menuCallback = new MenuCallback(presenter);
        final MenuRepository3 menuRepository = (MenuRepository3) repository;
        final int menuId = menuRepository.getMenuIndex(menuKey);
        // An index of 0 is handled as not found: the error goes to the callback and no request is
        // made.
        if (menuId == 0) {
            menuCallback.onError();
        } else if (!menuRepository.fresh) {
            menuRepository.loadMenu(language, menuKey, new MenuFetchCallback(menuId, menuRepository, menuCallback, language, menuKey));
        } else {
            menuRepository.fetchMenu(language, menuKey,
                    new MenuFetchCallback(menuId, menuRepository, menuCallback, language, menuKey));
        }
    }
}
