/*
 * On a language change, reruns a menu-path lookup in the new language. It fetches the menu when
 * the repository is marked fresh and otherwise reads it from the local source; either way a
 * MenuCallback2 resolves the path for the stored request.
 */
package co.lorbemex.android;

public final class ChatSendCallback implements LanguageManager.Listener {
    public final MenuPathUseCase useCase;
    public final MenuPathUseCase.PathRequest request;

    public ChatSendCallback(MenuPathUseCase menuPathUseCase, MenuPathUseCase.PathRequest pathRequest) {
        this.useCase = menuPathUseCase;
        this.request = pathRequest;
    }

    @Override
    public final void onLanguageChanged(String language) {
        MenuPathUseCase menuPathUseCase = this.useCase;
        MenuPathUseCase.PathRequest pathRequest = this.request;
        // The use case's repository must be a MenuRepository3, otherwise the cast throws
        // ClassCastException.
        MenuRepository3 repository = (MenuRepository3) menuPathUseCase.repository;
        String menuKey = pathRequest.menuKey;
        MenuCallback2 menuCallback = new MenuCallback2(menuPathUseCase, pathRequest);
        if (repository.fresh) {
            repository.fetchMenu(language, menuKey, menuCallback);
        } else {
            repository.localSource.loadMenu(language, menuKey, new MenuRootCallback(repository, menuCallback, language, menuKey));
        }
    }
}
